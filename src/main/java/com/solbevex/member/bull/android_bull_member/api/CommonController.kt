/*
 * Empty open base for InvoiceController, holding only a private log tag.
 */
package com.solbevex.member.bull.android_bull_member.api

open class CommonController {
    private val TAG = "CommonController"
}
