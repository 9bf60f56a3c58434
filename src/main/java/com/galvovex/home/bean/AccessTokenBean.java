/*
 * Holds an access token and its lifetime, read from a server response by AccessTokenParser, which
 * the xUtils HttpResponse annotation names as this type's parser.
 */
package com.galvovex.home.bean;

import com.galvovex.home.parser.AccessTokenParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = AccessTokenParser.class)
public class AccessTokenBean {

    private String access_token;
    /**
     * Seconds the token stays valid.
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
