/*
 * Plain holder with a getter and setter per field and no logic of its own; code stays 0 until
 * setCode is called.
 */
package com.galvovex.home.bean;

/**
 * The server's error body, {"error": ..., "error_description": ...}; code is set locally.
 */
public class ErrorBean {

    /**
     * Not read from the error body; the code that builds the bean sets it.
     */
    private int code;
    private String error;
    private String error_description;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
