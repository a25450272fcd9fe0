package com.solbevex.member.bull.android_bull_member.common

/**
 * A business error the backend answered with success=false; the message is its description.
 */
class ApiException(message: String?) : RuntimeException(message) {

    var error: String? = null

    constructor(error: String?, description: String?) : this(description ?: error) {
        this.error = error
    }
}
