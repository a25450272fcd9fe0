/*
 * Shows the payment methods supplied by PaymentBottomDialogViewModel as a single-choice list, and
 * passes the chosen PaymentVO to a caller through pay. Both the payments stream and the bank-card
 * stream feed into setNewDatas. That method drops ignored marks and writes a description onto the
 * "quik_pay" row based on the first bank card. Tapping that row's description, or paying with
 * "quik_pay" when no card exists, opens MyBankCardActivity for a result, and a returned card goes
 * to myBankCardSelected. The public fields should be set before initUi and initData, since those
 * read them.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.MyBankCardActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.PaymentBottomDialogViewModel
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO
import com.solbevex.member.bull.mvvm.BaseFragment
import com.mirovo.basemvvm.view.LoadingViewSwitcher
import kotlinx.android.synthetic.main.fragment_recharge.*
import java.math.BigDecimal

class RechargeFragment : BaseFragment<PaymentBottomDialogViewModel>() {
    /**
     * Marks of payment methods to hide from the list; null keeps every method.
     */
    var ignore: Array<String>? = null
    /**
     * When non-null it is shown in ll_cost and passed to loadPayments; when null ll_cost is
     * hidden.
     */
    var totalCost: BigDecimal? = null
    /**
     * False skips loadPayments, so rows come only from setNewDataPreAdapter; the bank card list is
     * still requested.
     */
    var isNeedLoadData = true

    companion object {
        private const val REQUEST_CODE_SELECTED_BANK_CARD = 100
    }

    override fun getLayoutResOrView(): Any? {
        return R.layout.fragment_recharge
    }

    override fun initViewModel() {
        // Only this stream switches the loading view, so the spinner and error screen reflect the
        // payment list alone.
        mViewModel.payments.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    fgRechargeLoadingView.showView(LoadingViewSwitcher.ViewType.ContentView)
                    setNewDatas()
                }
                Status.ERROR -> {
                    fgRechargeLoadingView.showView(LoadingViewSwitcher.ViewType.ErrorView)
                }
                Status.LOADING -> {
                    fgRechargeLoadingView.showView(LoadingViewSwitcher.ViewType.LoadingView)
                }
            }
        })

        // Successful bank card data re-decorates whatever list is current; other statuses are
        // ignored.
        mViewModel.bankListCardData.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    setNewDatas()
                }
            }

        })
    }

    private fun setNewDatas() {
        // Falls back to the adapter's rows when the view model holds no payments, for example
        // after setNewDataPreAdapter. With ignore = ["a"] and marks a and quik_pay, only quik_pay
        // remains.
        var data = mViewModel.payments.value?.data ?: rechargeAdapter.data
        //如果忽略支付方式 则数据就要重新组合
        ignore?.let {
            data = data.filter {

                !ignore!!.contains(it.mark)
            }
        }

        // If the card list itself is null, descriptions are left unchanged.
        mViewModel.bankListCardData.value?.data?.run {
            if (this.isNotEmpty()) {
                data.forEach {
                    if (it.mark == "quik_pay") {
                        // Uses the first card only. For example, cardNo "6222001234" with bankName
                        // B gives "B(1234) >".
                        it.description =
                                "${this[0].bankName}(${this[0].cardNo.substring(
                                        this[0].cardNo.length - 4,
                                        this[0].cardNo.length
                                )}) >"
                        it.bankCardBo = this[0]
                    }
                }
            } else {
                // With no cards, the quick-pay row shows a prompt to add a card instead.
                data.forEach {
                    if (it.mark == "quik_pay") {
                        it.description = "添加银行卡 >"
                    }
                }
            }
        }

        rechargeAdapter.setNewData(data)

    }

    /**
     * Created when the fragment is constructed, so pay and setNewDataPreAdapter can use it.
     */
    val rechargeAdapter = RechargeAdapter()

    override fun initUi(savedInstanceState: Bundle?) {

        fgRechargeRcv.adapter = rechargeAdapter

        if (totalCost != null) {
            tv_cost.text = totalCost?.prettyPriceWithCurrencySign()
            ll_cost.visible()
        } else {
            ll_cost.gone()
        }
        // Tapping the quick-pay description opens the card picker under the same request code that
        // onActivityResult handles.
        rechargeAdapter.onSelectedBankCardListener = {
            MyBankCardActivity.startForResult(this, REQUEST_CODE_SELECTED_BANK_CARD)
        }
    }

    /**
     * Invokes call only when a method is checked and, for "quik_pay", a non-empty card list is
     * loaded; otherwise it toasts or opens the card picker and returns without calling.
     */
    fun pay(call: (PaymentVO) -> Unit) {
        val checkedItem = rechargeAdapter.checkedPayment
        if (checkedItem == null) {
            Toast.makeText(requireActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show()
            return
        }

        //如果是选择了银行卡支付
        if (rechargeAdapter.checkedPayment?.mark == "quik_pay") {
            if (mViewModel.bankListCardData.value?.data == null)
                return MyBankCardActivity.startForResult(
                        this,
                        REQUEST_CODE_SELECTED_BANK_CARD
                )
            if (mViewModel.bankListCardData.value!!.data!!.isEmpty())
                return MyBankCardActivity.startForResult(
                        this,
                        REQUEST_CODE_SELECTED_BANK_CARD
                )
        }

        if (rechargeAdapter.checkedPayment != null)
            call.invoke(checkedItem)
    }

    /**
     * Payments load only when isNeedLoadData is set, while bank cards are always requested.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (isNeedLoadData)
            mViewModel.loadPayments(totalCost)
        mViewModel.getMyBankCardList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECTED_BANK_CARD -> onSelectedBank(resultCode, data)
        }
    }

    /**
     * Ignores cancelled results and any extra that is not an ApiBankCardBO.
     */
    private fun onSelectedBank(resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            val bankCard =
                    data?.getSerializableExtra("RESULT_SELECTED_BANK") as? ApiBankCardBO
                            ?: return
            mViewModel.myBankCardSelected(bankCard)
        }
    }

    /**
     * Keeps at most one row checked through PaymentVO.isChecked.
     */
    class RechargeAdapter :
            BaseQuickAdapter<PaymentVO, BaseViewHolder>(R.layout.item_payment) {

        var onSelectedBankCardListener: (() -> Unit)? = null

        /**
         * Scans the rows and returns the first checked one, or null.
         */
        val checkedPayment: PaymentVO?
            get() {
                data.forEach {
                    if (it.isChecked)
                        return it
                }
                return null
            }

        init {
            // Checks the tapped row, unchecks all others, then redraws every row.
            setOnItemClickListener { _, _, position ->
                getItem(position)?.run {
                    data.forEachIndexed { index, item ->
                        item.isChecked = index == position
                    }
                    notifyDataSetChanged()
                }
            }
        }

        @SuppressLint("SetTextI18n")

        override fun convert(helper: BaseViewHolder, item: PaymentVO) {
            helper.getView<View>(R.id.item_container).isEnabled = item.enabled
            helper.setText(R.id.tv_payment_name, item.name)
            helper.setText(R.id.tv_description, item.description)
            helper.setImageResource(R.id.iv_icon, item.iconRes)
            helper.setChecked(R.id.check_box, item.isChecked)

            // Rows are recycled, so other rows clear the listener to stop a reused view from
            // opening the picker.
            if (item.mark == "quik_pay") {
                helper.getView<View>(R.id.tv_description).setOnClickListener {
                    onSelectedBankCardListener?.invoke()
                }
            } else
                helper.getView<View>(R.id.tv_description).setOnClickListener(null)
        }
    }

    /**
     * Replaces the rows first so that setNewDatas, with no view model payments, filters and
     * decorates these rows.
     */
    fun setNewDataPreAdapter(payments: List<PaymentVO>?) {
        rechargeAdapter.setNewData(payments)
        setNewDatas()
    }

}
