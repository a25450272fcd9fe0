/*
 * Shows one invoice with the orders it covers. onCreate sets up the list, passes the view model's
 * invoice data and onRefreshUI to bindRefreshData, then starts a refresh. onRefreshStart loads the
 * invoice whose id came in the launch intent, and onRefreshUI fills the status, title, tax number,
 * order-type labels, amount, times and email from the result. Tapping a row opens
 * ViewDetailInvoiceActivity, and the PDF row opens the first invoice URL.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.InvoiceRowAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.InvoiceDetailViewModel
import kotlinx.android.synthetic.main.activity_invoice_detail.*

class InvoiceDetailActivity : RefreshActivity() {
    // Set in onCreate from the launch intent; getLongExtra yields 0 when the extra is absent.
    var invoiceId: Long? = null
    private lateinit var viewModel: InvoiceDetailViewModel
    private lateinit var invoiceRowAdapter: InvoiceRowAdapter

    companion object {
        const val EXTRA_INVOICE_ID = "EXTRA_INVOICE_ID"
        const val EXTRA_INVOICE_TYPE = "EXTRA_INVOICE_TYPE"
        /**
         * Stores the id under EXTRA_INVOICE_ID, the key onCreate reads and the row click forwards.
         */
        fun launch(context: Context, orderId: Long) {
            context.startActivity(Intent(context, InvoiceDetailActivity::class.java)
                    .apply {
                        putExtra(EXTRA_INVOICE_ID, orderId)
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_detail)
        viewModel = initViewModel(InvoiceDetailViewModel::class.java)
        invoiceId = intent.getLongExtra(EXTRA_INVOICE_ID, 0)
        // Must run before onRefreshUI is ever called, because onRefreshUI writes to
        // invoiceRowAdapter, a lateinit field set in initView.
        initView()
        bindRefreshData(
                viewModel.invoice,
                ::onRefreshUI
        )
        startRefresh()
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        invoiceId?.let { viewModel.loadInvoiceDetail(it) }
    }

    private fun initView() {
        invoiceRowAdapter = InvoiceRowAdapter()
        recycler_view.adapter = invoiceRowAdapter
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        invoiceRowAdapter.setOnItemClickListener { adapter, view, position ->
            val invoice = invoiceRowAdapter.getItem(position)!!
            val intent = Intent(this, ViewDetailInvoiceActivity::class.java)
            intent.putExtra(EXTRA_INVOICE_ID, invoiceId)
            intent.putExtra(EXTRA_INVOICE_TYPE, invoice.type!!)
            startActivity(intent)
        }
    }

    fun onRefreshUI(invoice: ApiInvoiceBO?) {
        invoice?.let {
            // Only "1" and "2" change the status area; any other value leaves the status text,
            // time and arrow as they were.
            if (it.invoiceType != null) {
                when (it.invoiceType) {
                    "1" -> {
                        txt_status.text = "电子发票开票中"
                        txt_time.visibility = View.GONE
                        img_right.visibility = View.GONE

                    }
                    "2" -> {
                        txt_status.text = "电子发票已开票"
                        txt_time.visibility = View.VISIBLE
                        img_right.visibility = View.VISIBLE
                        it.finishTime?.let {
                            txt_time.setText(ProUtils.setMyTime(it.getTime()))
                        }
                        // This listener is set only in this branch. Inside it, it still names the
                        // invoice and the tapped view is ignored. It opens the first invoiceUrl
                        // entry only when that entry is non-empty.
                        showPdfRl.setOnClickListener { _ ->
                            it.invoiceUrl?.takeIf { urls -> urls.isNotEmpty() }?.let {
                                val url = it.get(0)
                                if (url.isNotEmpty()) {
                                    ShowPdfActivity.start(this, url)
                                }
                            }

                        }
                    }
                }
            }

            // A null or empty order list leaves the adapter's current rows in place instead of
            // clearing them.
            it.invoiceOrderListDetail?.takeIf { rows -> rows.isNotEmpty() }?.let { rows ->
                invoiceRowAdapter.replaceData(rows)
            }
            edt_invoice_title.text = it.titleName
            if (!TextUtils.isEmpty(it.taxNum)) {
                edt_invoice_num.text = it.taxNum
            } else {
                // No code here shows these rows again, so they stay hidden on later refreshes.
                ll_invoiceCode.visibility = View.GONE
                view_invoiceCode.visibility = View.GONE
            }

            // Labels are appended in the fixed order 1, 2, 3, each followed by two spaces. For
            // example, invoiceTypes [3, 1] gives the label for 1 and then the label for 3.
            var order_type_name = ""
            if (it.invoiceTypes.contains(1)) {
                order_type_name = "*停车费*  "
            }
            if (it.invoiceTypes.contains(2)) {
                order_type_name += "*预订费*  "
            }
            if (it.invoiceTypes.contains(3)) {
                order_type_name += "*月卡费*  "
            }
            tv_order_type.text = order_type_name
            // The formatted amount is inserted into a string resource and parsed by Html.fromHtml,
            // so any markup in that resource is rendered.
            txt_price.text = Html.fromHtml(getString(R.string.invoice_history_item_money, it.money.prettyPriceFormat()))
            txt_more.text = ProUtils.setMyTime(it.createTime.getTime())
            edt_email.text = it.email
        }
    }
}
