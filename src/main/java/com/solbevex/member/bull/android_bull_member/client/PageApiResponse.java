package com.solbevex.member.bull.android_bull_member.client;

import java.util.List;

/**
 * The envelope of a page of items: success, or an error code with its description, and content.
 */
public class PageApiResponse<T> {
    private boolean success;
    private String error;
    private String errorDescription;
    private List<T> content;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public List<T> getContent() {
        return content;
    }
}
