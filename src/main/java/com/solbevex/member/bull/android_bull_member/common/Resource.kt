/*
 * Holds one state of LOADING, SUCCESS or ERROR, together with optional data, message and
 * exception. The factories leave data null except for success(data). Because every field is var, a
 * holder can be changed after it is created. The two exception checks classify the stored
 * exception by its type.
 */
package com.solbevex.member.bull.android_bull_member.common

import javax.security.auth.login.LoginException

open class Resource<T>(
    var status: Status,
    var data: T?,
    var message: String?,
    var exception: Throwable? = null
) {

    fun isLoading(): Boolean {
        return status == Status.LOADING
    }

    fun isSuccess(): Boolean {
        return status == Status.SUCCESS
    }

    /**
     * Both checks are false when exception is null.
     */
    val isApiException: Boolean
        get() = exception is ApiException

    /**
     * Only javax.security.auth.login.LoginException and its subclasses match, as the import shows.
     */
    val isLoginException: Boolean
        get() = exception is LoginException

    companion object {

        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING, null, null)
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> success(): Resource<T> {
            return Resource(Status.SUCCESS, null, null)
        }

        fun <T> error(): Resource<T> {
            return Resource(Status.ERROR, null, null)
        }

        fun <T> error(message: String?): Resource<T> {
            return Resource(Status.ERROR, null, message = message)
        }

        fun <T> error(message: String?, exception: Throwable?): Resource<T> {
            return Resource(Status.ERROR, null, message = message, exception = exception)
        }

    }
}
