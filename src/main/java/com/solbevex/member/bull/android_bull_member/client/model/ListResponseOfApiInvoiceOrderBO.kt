package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * The orders behind an invoice, as the backend lists them (a bare list, not the envelope).
 */
class ListResponseOfApiInvoiceOrderBO(
    @SerializedName("items")
    var items: List<ApiInvoiceOrderBO>? = null
) {
    @SerializedName("errorDescription")
    var errorDescription: String? = null
}
