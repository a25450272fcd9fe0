package com.solbevex.member.bull.android_bull_member.client;

/**
 * The envelope of every backend reply: success, or an error code with its description, and data.
 */
public class ApiResponse<T> {
    private boolean success;
    private String error;
    private String errorDescription;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public T getData() {
        return data;
    }
}
