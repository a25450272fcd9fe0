/*
 * Requests one invoice for the orders the caller chose: the user picks a personal or company
 * title, fills the title name, the tax number (company only) and the email, may add remarks through
 * InvoiceMoreActivity, and submits. The backend checks the form; its message is shown when it
 * refuses. A saved invoice closes the screen with RESULT_OK so the caller refreshes.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceSaveVO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.MakeInvoiceViewModel
import kotlinx.android.synthetic.main.activity_make_invoice.*
import org.jetbrains.anko.toast

class MakeInvoiceActivity : BaseActivity() {
    companion object {
        private const val EXTRA_ORDER_IDS = "EXTRA_ORDER_IDS"
        private const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
        private const val EXTRA_CONTENT = "EXTRA_CONTENT"
        /**
         * Used only to match InvoiceMoreActivity's result in onActivityResult.
         */
        private const val REQUEST_MORE = 1

        /** orderIds: "<id>-<type>" per order, comma separated, e.g. "5-1,9-2". */
        fun launchForResult(activity: Activity, orderIds: String, totalCost: String, goods: String, requestCode: Int) {
            // totalCost and goods are only displayed; only orderIds is submitted.
            activity.startActivityForResult(Intent(activity, MakeInvoiceActivity::class.java)
                .putExtra(EXTRA_ORDER_IDS, orderIds).putExtra(EXTRA_AMOUNT, totalCost).putExtra(EXTRA_CONTENT, goods), requestCode)
        }
    }

    private lateinit var viewModel: MakeInvoiceViewModel
    /**
     * Starts empty, takes what InvoiceMoreActivity returns, and is handed back when that screen is
     * reopened so the earlier text can be edited.
     */
    private var remark = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_invoice)
        viewModel = initViewModel(MakeInvoiceViewModel::class.java)
        tv_amount.text = intent.getStringExtra(EXTRA_AMOUNT)
        tv_content.text = intent.getStringExtra(EXTRA_CONTENT)
        // The tax number row is shown only for a company title.
        rg_title_type.setOnCheckedChangeListener { _, id ->
            if (id == R.id.rb_company) ll_tax_num.visible() else ll_tax_num.gone()
        }
        ll_more.antiQuickClick { InvoiceMoreActivity.launchForResult(this, remark, REQUEST_MORE) }
        btn_commit.antiQuickClick { commit() }
        viewModel.envMakeInvoice.observe(this, Observer { onMakeInvoice(it) })
    }

    private fun commit() {
        // Read at submit time, so the title type and tax number follow the radio button even if
        // the hidden field still holds text.
        val company = rg_title_type.checkedRadioButtonId == R.id.rb_company
        viewModel.makeInvoice(ApiInvoiceSaveVO().apply {
            orderIds = intent.getStringExtra(EXTRA_ORDER_IDS)
            // 2 for a company title, 1 for a personal one.
            titleType = if (company) 2 else 1
            titleName = edt_title_name.text.toString().trim()
            // Sent as null for a personal title, so text left in the hidden field is dropped.
            taxNum = if (company) edt_tax_num.text.toString().trim() else null
            email = edt_email.text.toString().trim()
            // Qualified because the VO being built has its own remark property, which would
            // otherwise shadow the field.
            remark = this@MakeInvoiceActivity.remark
        })
    }

    private fun onMakeInvoice(v: Resource<Any>?) {
        v ?: return
        when (v.status) {
            // Disabled while the request runs, so repeated taps cannot submit twice.
            Status.LOADING -> btn_commit.isEnabled = false
            Status.SUCCESS -> {
                toast("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
            Status.ERROR -> {
                // Re-enabled on a refusal; the backend message is shown only when present.
                btn_commit.isEnabled = true
                v.message?.let { toast(it) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel or null data keeps the current remark.
        if (requestCode == REQUEST_MORE && resultCode == Activity.RESULT_OK && data != null) {
            // A null from resolve clears the remark to empty.
            remark = InvoiceMoreActivity.resolve(data) ?: ""
            tv_more.text = remark
        }
    }
}
