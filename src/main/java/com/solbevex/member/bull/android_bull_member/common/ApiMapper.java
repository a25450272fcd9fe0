/*
 * Turns server response wrappers into their payload for use in RxJava map or flatMap stages, and
 * turns an unsuccessful response into an ApiException. An exception thrown inside these functions
 * reaches the stream as its error signal. The variants differ in the error text: create uses only
 * the error description, the Single-style ones fall back to the error code when the description is
 * null, and createCompletable passes both.
 */
package com.solbevex.member.bull.android_bull_member.common;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import java.util.List;

public class ApiMapper {

    public static final String TAG = "ApiMapper";

    public static <T> Function<ApiResponse<T>, T> create() {

        return response -> {
            if (!response.isSuccess()) {
                throw new ApiException(response.getErrorDescription());
            }
            return response.getData();
        };
    }

    public static Function<ApiResponse, Completable> createCompletable() {
        return response -> {
            if (response.isSuccess()) {
                return Completable.complete();
            }
            // Returns an error Completable instead of throwing, so a flatMapCompletable stage
            // fails without the exception escaping the function.
            return Completable.error(new ApiException(response.getError(),
                    response.getErrorDescription()));
        };
    }

    public static <T> Function<ApiResponse<T>, T> createSingle() {
        return response -> {
            if (!response.isSuccess()) {
                String errorMsg = response.getErrorDescription();
                // A missing description falls back to the raw error value, so the exception still
                // carries some text.
                if (errorMsg == null) {
                    errorMsg = response.getError();
                }
                throw new ApiException(errorMsg);
            }
            return response.getData();
        };
    }

    public static Function<ApiResponse<Object>, Object> createNullSingle() {
        return response -> {
            if (!response.isSuccess()) {
                String errorMsg = response.getErrorDescription();
                if (errorMsg == null) {
                    errorMsg = response.getError();
                }
                throw new ApiException(errorMsg);
            }
            // A fresh placeholder object is emitted because RxJava 2 does not allow null items, so
            // callers can only tell that the call succeeded.
            return new Object();
        };
    }

    public static <T> Function<PageApiResponse<T>, List<T>> createPageSingle() {
        return response -> {
            if (!response.isSuccess()) {
                String errorMsg = response.getErrorDescription();
                if (errorMsg == null) {
                    errorMsg = response.getError();
                }
                throw new ApiException(errorMsg);
            }
            // Only the page's content list is passed on, so other page fields in the wrapper are
            // dropped.
            return response.getContent();
        };
    }

}
