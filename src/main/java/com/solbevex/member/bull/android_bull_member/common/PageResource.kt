/*
 * Extends Resource with paging flags: isFirst marks a result for the first page, and isLast marks
 * that no further page follows. Only the three-argument success sets isLast. Every other factory
 * leaves isLast false, and only loading can set isFirst.
 */
package com.solbevex.member.bull.android_bull_member.common

class PageResource<T>(
    status: Status,
    data: T?,
    message: String?,
    exception: Throwable?,
    var isFirst: Boolean = false,
    var isLast: Boolean = false
) : Resource<T>(status, data, message, exception) {

    companion object {

        fun <T> loading(isFirst: Boolean = false): PageResource<T> {
            return PageResource(Status.LOADING, null, null, null, isFirst = isFirst)
        }

        fun <T> success(data: T?, isFirst: Boolean, isLast: Boolean): PageResource<T> {
            return PageResource(Status.SUCCESS, data, null, null, isFirst = isFirst, isLast = isLast)
        }

        fun <T> success(): PageResource<T> {
            return PageResource(Status.SUCCESS, null, null, null)
        }

        fun <T> error(): PageResource<T> {
            return PageResource(Status.ERROR, null, null, null)
        }

        fun <T> error(message: String?): PageResource<T> {
            return PageResource(Status.ERROR, null, message = message, exception = null)
        }

        /**
         * This overload keeps the failing exception, so callers can check isApiException or
         * isLoginException.
         */
        fun <T> error(message: String?, exception: Throwable?): PageResource<T> {
            return PageResource(Status.ERROR, null, message = message, exception = exception)
        }

    }

}
