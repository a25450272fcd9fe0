/*
 * Extends the invoice order model with a mutable checked flag, initially false.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceOrderBO

/**
 * 发票订单包装
 */
class InvoiceOrderVO: ApiInvoiceOrderBO() {
    var checked = false
}
