/*
 * Shows the user's orders in a paged, checkable list so they can pick up to thirty of them and
 * request one invoice. onCreate builds the view model and the list, then startRefresh leads to
 * onRefreshStart, which reloads the view model. PageKnife binds the view model's orderList to the
 * adapter and calls loadMore when the next page is needed. The adapter's check-change callback
 * keeps the footer totals and the invoice button in step with the selection. The invoice button
 * goes through a confirm dialog to MakeInvoiceActivity, and an OK result from it refreshes the
 * list again.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.InvoiceAdapter
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.dialog.PopupListDialog
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.isEmpty
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.factory.DialogFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.InvoiceListViewModel
import com.solbevex.member.bull.android_bull_member.vo.InvoiceOrderVO

import kotlinx.android.synthetic.main.activity_invoice_list.*

import java.math.BigDecimal

/**
 * 申请开发票
 */
class InvoiceListActivity : RefreshActivity() {
    companion object {
        /**
         * Request code that onActivityResult checks to know a result came back from
         * MakeInvoiceActivity.
         */
        private const val REQUEST_MAKE_INVOICE = 1001
        var TAG = "InvoiceListActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When assertLogin returns false, onCreate stops here, so no layout, view model or list is
        // set up.
        if (!assertLogin()) return

        setContentView(R.layout.activity_invoice_list)

        // The view model must exist before initView and startRefresh, because initView passes
        // viewModel.orderList to PageKnife and onRefreshStart calls viewModel.refresh.
        viewModel = initViewModel(InvoiceListViewModel::class.java)

        initView()
        startRefresh()
    }

    private lateinit var viewModel: InvoiceListViewModel
    private lateinit var invoiceAdapter: InvoiceAdapter

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        invoiceAdapter = InvoiceAdapter()
        recycler_view.adapter = invoiceAdapter
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        invoiceAdapter.setCheckedEnable(true)
        // The callback receives the list of checked records. The footer is hidden whenever the
        // adapter has no items. The total, the count and the button's enabled state come from the
        // checked records, so two checked orders show "共2个订单" and enable the button.
        invoiceAdapter.setOnItemCheckChangeListener {
            if (invoiceAdapter.isEmpty()) {
                rl_footer.gone()
            } else {
                rl_footer.visible()
            }

            cb_check_all.isChecked = invoiceAdapter.isAllCheck()
            tv_total_cost.text = invoiceAdapter.getTotalCost(it).prettyPriceWithCurrencySign()
            tv_record_counts.text = "共${it.size}个订单"
            btn_make_invoice.isEnabled = it.isNotEmpty()

            cb_check_all.isChecked = invoiceAdapter.isAllCheck()

        }

        // 筛选订单条件
        order_type.clicks().subscribe(
            { showPopupSelect() })
            .addTo(disposables)
        // 返回
        appbar_back.clicks().subscribe(
            {
                onBackPressed()
            }).addTo(disposables)

        // Only changes the label to match the state, showing "清空" while checked and "全选" while
        // not.
        cb_check_all.checkedChanges().subscribe(
            {
                cb_check_all.text = if (it) "清空" else "全选"
            }).addTo(disposables)

        fl_check_all.clicks().subscribe(
            {
                // Passes the opposite of the current check state, so each tap on the frame
                // switches between checking every order and clearing them all.
                this.invoiceAdapter.checkAll(!cb_check_all.isChecked)
            }).addTo(disposables)

        // 开票历史
        appbar_right_text.antiQuickClick().subscribe(
            {
                startActivity(Intent(this@InvoiceListActivity, InvoiceHistoryActivity::class.java))
            }
        ).addTo(disposables)

        btn_make_invoice.antiQuickClick().subscribe(
            {
                // 开具发票
                makeInvoice()
            }).addTo(disposables)
        // 绑定分页数据
        PageKnife.bindPageData(
            this, viewModel.orderList, invoiceAdapter, recycler_view,
            refresh_layout, empty_view, ::loadMore
        )
    }

    /**
     * Passes the time value of the item that PageKnife hands over to viewModel.loadMore.
     */
    private fun loadMore(item: InvoiceOrderVO) {
        viewModel.loadMore(item.time.time)
    }

    /**
     * The position of each label becomes viewModel.type, so "全部" is 0 and "开办月卡费" is 3, and the
     * order of these entries must match what the view model expects.
     */
    private fun showPopupSelect() {
        val items = ArrayList<String>()
        items.add("全部")
        items.add("缴纳停车费")
        items.add("预约车位费")
        items.add("开办月卡费")

        val popupListDialog = PopupListDialog(items, order_type, bgView)
        // Marks the filter that is currently active.
        popupListDialog.oldSelectItem = viewModel.type
        recycler_view.scrollToPosition(0)
        popupListDialog.setOnItemClickListener { _, index, _ ->
            viewModel.type = index
            onRefreshStart()
            order_type?.text = items[index]
        }

        // Resets the filter label's text colour to colorPrimary when the popup closes.
        popupListDialog.setOnDismissListener {
            order_type?.run {
                setTextColor(ContextCompat.getColor(this@InvoiceListActivity, R.color.colorPrimary))
            }
        }
        popupListDialog.show()
    }

    private fun makeInvoice() {
        val checkedRecords: ArrayList<InvoiceOrderVO> = invoiceAdapter.checkedRecords
        if (checkedRecords.isEmpty()) {
            Toast.makeText(this, "请选择需要开发票的订单", Toast.LENGTH_SHORT).show()
            return
        }

        // A selection of 31 or more orders shows this toast and goes no further.
        if (checkedRecords.size > 30) {
            Toast.makeText(this, "最多选择三十个订单开票", Toast.LENGTH_SHORT).show()
            return
        }
        val totalCost = invoiceAdapter.getTotalCost(checkedRecords).prettyPriceFormat()

        // The message is filled with the count and the formatted total. makeInvoice(records) runs
        // only if the user confirms.
        DialogFactory.confirm(this, getString(R.string.invoice_list_make_invoice_confirm_msg,checkedRecords.size,totalCost)) {
            makeInvoice(checkedRecords)
        }
    }

    /**
     * Builds the launch arguments for MakeInvoiceActivity from the chosen records. An empty list
     * returns without doing anything.
     */
    private fun makeInvoice(records: List<InvoiceOrderVO>) {
        if (records.isEmpty()) {
            return
        }

        // Joins "<id>-<type>" with commas, so parking order 5 and booking order 9 become "5-1,9-2".
        val orderIds = records.joinToString(",") {
            "${it.id}-${it.type}"
        }

        // Adds up the prices as BigDecimal, starting from zero. This total is worked out from the
        // records themselves, not from adapter.getTotalCost.
        val totalCost = records.fold(BigDecimal.ZERO) { acc, next ->
            acc.add(next.price)
        }

        // 每种费用类型只列出一次
        var type = ArrayList<Int>()
        var goods = ""
        // The label for a type is added only on its first occurrence. For example, types 1, 1, 3
        // give "*停车费*  *月卡费*  ". Type values other than 1, 2 and 3 add nothing.
        records.forEach {
            if (it.type == 1 && !type.contains(1)) {
                type.add(1)
                goods += "*停车费*  "
            }
            if (it.type == 2 && !type.contains(2)) {
                type.add(2)
                goods += "*预订费*  "
            }
            if (it.type == 3 && !type.contains(3)) {
                type.add(3)
                goods += "*月卡费*  "
            }
        }

        MakeInvoiceActivity.launchForResult(
            this@InvoiceListActivity,
            orderIds = orderIds,
            totalCost = totalCost.prettyPriceFormat(),
            goods = goods,
            requestCode = REQUEST_MAKE_INVOICE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded only when MakeInvoiceActivity returns OK for this request. A
        // cancelled result leaves the list and its checks unchanged.
        if (requestCode == REQUEST_MAKE_INVOICE && resultCode == Activity.RESULT_OK) {
            startRefresh()
        }
    }


}
