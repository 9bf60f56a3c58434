/*
 * Immutable pair of an int code and a String message, both set only through the constructor.
 */
package com.galvovex.home.model;

public class IntStringPair {

    private int code;
    private String message;

    public IntStringPair(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
