// Stand-in for the Umeng share SDK's platform list, which no registry serves: the platforms the
// app offers, each with the package of its client app (none for SMS and email, which use the
// phone's own composer).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    SMS(null),
    EMAIL(null);

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /**
     * The package of the platform's client app, or null for SMS and EMAIL.
     */
    public String getClientPackage() {
        return clientPackage;
    }
}
