// Stand-in for the Rong IM SDK, which no registry serves: the body of a message, optionally
// carrying its sender's user info.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    /**
     * The sender's info when the sending client attached it, otherwise null.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
