/*
 * Shows one booking record, chosen by the id passed in the launching intent, and offers an appeal
 * and, for paid records in status 20, an invoice. Each refresh asks the view model to load the
 * record, and the observed LiveData result fills every field in onBookRecordChanged. The loaded
 * record and its order code are kept in fields so the appeal and invoice buttons can use them
 * later. A refresh is started in onCreate, on every resume and after the invoice screen returns
 * OK, so the first display starts one from both onCreate and onResume.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.Constants
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.setResource
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.BookRecordDetailViewModel
import kotlinx.android.synthetic.main.activity_book_record_detail.*

class BookRecordDetailActivity : RefreshActivity() {

    private lateinit var viewModel: BookRecordDetailViewModel

    private var orderCode: String? = null
    private var recordId: Long = 0
    private var record: ApiBookRecordBO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_record_detail)
        viewModel = initViewModel(BookRecordDetailViewModel::class.java)
        // A missing extra gives 0 as the id.
        recordId = intent.getLongExtra(EXTRA_RECORD_ID, 0)
        initView()
        initEvent()
        startRefresh()
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        viewModel.loadBookRecord(recordId)
    }

    private fun initEvent() {
        // The observer follows this activity's lifecycle, so updates arrive only while it is
        // active.
        viewModel.bookRecord.observe(this, Observer { onBookRecordChanged(it) })
    }

    private fun onBookRecordChanged(resource: Resource<ApiBookRecordBO>?) {
        if (resource == null) return
        // The app bar gets the whole resource before the data check, so it also sees states that
        // carry no data.
        appbar.setResource(resource)
        resource.data?.let {
            record = it
            // The content area appears only once a record is present.
            content_container.visible()
            tv_plate.text = it.numberPlate
            tv_lot_code.text = "泊位号-${it.lotCode}"
            tv_park_name.text = it.carParkName
            orderCode = it.orderCode
            // The status is mapped to display text through Constants.BOOK_RECORD_STATUS.
            tv_record_status.text = Constants.BOOK_RECORD_STATUS[it.status]
            tv_order_code.text = orderCode
            tv_arrival_time.text = it.finishTime.prettyFullFormat()
            tv_book_time.text = it.createTime.prettyFullFormat()
            tv_un_lock_time.text = it.unlockTime?.prettyFullFormat()
            // The cancel-time row shows only when the record has a cancel time.
            if (it.cancelTime == null) {
                rl_cancel_time.gone()
            } else {
                rl_cancel_time.visible()
                tv_cancel_time.text = it.cancelTime?.prettyFullFormat()
            }
            // The same price fills the cost, booking-cost and paid fields.
            tv_cost.text = "¥ ${it.price.prettyPriceFormat()}"
            // status 40 shows the money-back notice
            if (it.status == 40) {
                tv_money_back.visible()
            }
            tv_book_cost.text = "¥ ${it.price.prettyPriceFormat()}"
            tv_pay_cost.text = "¥ ${it.price.prettyPriceFormat()}"
            // an invoice can be made for a paid record in status 20
            if (it.price.toDouble() > 0 && it.status == 20) {
                tv_make_invoice.visible()
            }
        }
    }

    private fun initView() {
        // The subscription goes into disposables with the activity's other subscriptions;
        // orderCode stays null until a record has loaded.
        tv_make_appeal.antiQuickClick()
                .subscribe {
                    FeedbackActivity.launch(
                            this,
                            FeedbackActivity.TYPE_ORDER,
                            orderCode
                    )
                }
                .addTo(disposables)

        tv_make_invoice.antiQuickClick {
            // Nothing opens before a record has loaded; the id gets a "-2" suffix, so id 15 is
            // sent as "15-2".
            record?.let {
                MakeInvoiceActivity.launchForResult(
                        this,
                        "${it.id}-2",
                        it.price.toString(),
                        "*预订费*  ",
                        REQUEST_MAKE_INVOICE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the invoice screen reloads the record, so the shown fields
        // match the updated record.
        if (requestCode == REQUEST_MAKE_INVOICE && resultCode == Activity.RESULT_OK) {
            startRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        startRefresh()
    }

    companion object {

        const val EXTRA_RECORD_ID = "EXTRA_RECORD_ID"

        const val REQUEST_MAKE_INVOICE = 1001

        /**
         * The record id travels as EXTRA_RECORD_ID, which onCreate reads back.
         */
        fun launch(context: Context, recordId: Long) {
            val intent = Intent(context, BookRecordDetailActivity::class.java)
            intent.putExtra(EXTRA_RECORD_ID, recordId)
            context.startActivity(intent)
        }
    }
}
