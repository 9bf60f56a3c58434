// Stand-in for the Umeng push SDK's message, which no registry serves: carries the custom text of
// a pushed message.
package com.umeng.message.entity;

public class UMessage {

    /**
     * The custom (pass-through) content, for this app a JSON object as text.
     */
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
