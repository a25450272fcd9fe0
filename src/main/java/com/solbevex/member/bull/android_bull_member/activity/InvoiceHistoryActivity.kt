/*
 * Shows the invoice history as a paged list. PageKnife.bindPageData ties the view model's
 * historyInvoiceList to the adapter, list, refresh layout and empty view, and it receives loadMore
 * for fetching further pages. A refresh calls viewModel.refresh. Tapping a row opens
 * InvoiceDetailActivity for that invoice's id.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.InvoiceHistoryAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.viewmodel.InvoiceHistoryViewModel
import kotlinx.android.synthetic.main.activity_invoic_history.*

class InvoiceHistoryActivity : RefreshActivity() {
    private lateinit var viewModel: InvoiceHistoryViewModel
    private lateinit var invoiceHistoryAdapter: InvoiceHistoryAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoic_history)
        viewModel = initViewModel(InvoiceHistoryViewModel::class.java)
        // Runs before startRefresh, so the adapter and page binding are in place before the first
        // refresh is requested.
        initView()
        startRefresh()
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(apiInvoiceBO: ApiInvoiceBO) {
        // Requests more data using the given invoice's createTime in milliseconds, as returned by
        // getTime.
        viewModel.loadMore(apiInvoiceBO.createTime.getTime())
    }

    private fun initView() {
        invoiceHistoryAdapter = InvoiceHistoryAdapter()
        recycler_view.adapter = invoiceHistoryAdapter
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        invoiceHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            val invoice= invoiceHistoryAdapter.getItem(position) as ApiInvoiceBO
            InvoiceDetailActivity.launch(this@InvoiceHistoryActivity,invoice.id)
        }
        PageKnife.bindPageData(
                this,
                viewModel.historyInvoiceList,
                invoiceHistoryAdapter,
                recycler_view,
                refresh_layout,
                empty_view,
                ::loadMore
        )
    }
}
