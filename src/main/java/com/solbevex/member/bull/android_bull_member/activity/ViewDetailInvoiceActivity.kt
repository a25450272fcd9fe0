/*
 * Shows the orders behind one invoice in a list. onCreate reads the invoice id and type from the
 * launching intent and asks the presenter to load the orders. The presenter's listBean LiveData,
 * observed in initViewModel, hands each response to setData. setData appends the rows to
 * arrayList, creates the list adapter on the first non-empty response and refreshes it after that.
 * Pull-to-refresh is stopped right after the request and onRefresh does nothing, so the list is
 * loaded only once.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ViewDetailInvoiceAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.client.model.ListResponseOfApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.viewmodel.ViewDetailInvoicePresenter
import com.solbevex.member.bull.mvvm.BaseTitleActivity
import com.mirovo.basemvvm.utils.textFrom
import kotlinx.android.synthetic.main.activity_view_detail_invoice.*

class ViewDetailInvoiceActivity : BaseTitleActivity<ViewDetailInvoicePresenter>() {

    // Backing list shared with the adapter; each response is appended to it and it is never
    // cleared.
    private var arrayList: MutableList<ApiInvoiceOrderBO> = mutableListOf()
    private var dapter: ViewDetailInvoiceAdapter? = null
    var id:Long? = null
    var type:Int? = null


    override fun getLayoutRes(titleTextView: TextView): Int {
        titleTextView.textFrom(R.string.invoice_detail_title)
        return R.layout.activity_view_detail_invoice
    }

    override fun initViewModel() {
        mViewModel.listBean.observe(this, android.arch.lifecycle.Observer {
            it?.apply {
                setData(this)
            }
        })
    }

    override fun initUi(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.apply {
            // Missing extras read as 0, so id and type are never null after this block and
            // initData always sends a request.
            id = getLongExtra("EXTRA_INVOICE_ID", 0)
            this@ViewDetailInvoiceActivity.type = getIntExtra("EXTRA_INVOICE_TYPE", 0)
        }
        initData()
        stopRefresh()
    }

    private fun initData() {
        id?.apply {
            mViewModel.getFindInvoiceOrderUsing(this,type!!)
        }
    }

    override fun onRefresh() {

    }

    // Responses with null or empty items are ignored, which leaves both the list and the
    // empty view as they were.
    fun setData(bean: ListResponseOfApiInvoiceOrderBO) {
        bean.items?.apply {
            if (isNotEmpty()) {
                arrayList.addAll(this)
                val adapter = dapter
                if (adapter == null) {
                    dapter = ViewDetailInvoiceAdapter(
                            this@ViewDetailInvoiceActivity,
                            arrayList
                    )
                    listview?.adapter = dapter
                } else {
                    adapter.refreshData(arrayList)
                }
                if (arrayList.size > 0) {
                    lll_empty?.visibility = View.GONE
                } else {
                    lll_empty?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

}
