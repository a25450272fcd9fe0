/*
 * Presents a bottom-anchored dialog that hosts a RechargeFragment, which does the payment work,
 * and can show the amount due above it. newInstance stores the arguments, initUi copies them onto
 * the fragment before attaching it, and initData reads them back to show or hide the cost row. The
 * caller supplies a callback through show. Tapping the pay button asks the fragment to pay, and
 * once it reports a PaymentVO the dialog dismisses and hands that result to the callback.
 */
package com.solbevex.member.bull.android_bull_member.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.fragment.RechargeFragment
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO
import com.solbevex.member.bull.mvvm.BaseDialog
import com.mirovo.basemvvm.utils.gone
import com.mirovo.basemvvm.utils.visible
import java.math.BigDecimal

class PaymentBottomDialog : BaseDialog() {
    /**
     * Set only by show. It lives in memory rather than in arguments, and when it is null a
     * completed payment just dismisses the dialog.
     */
    private var callback: ((PaymentVO) -> Unit)? = null

    private val rechargeFragment = RechargeFragment()

    companion object {
        fun newInstance(
            totalCost: BigDecimal? = null,
            ignoreList: Array<String>? = null
        ) = PaymentBottomDialog().apply {
            arguments = Bundle().apply {
                putSerializable("ARG_TOTAL_COST", totalCost)
                putStringArray("ARG_IGNORE", ignoreList)
            }
        }

        // Wraps a single ignored entry in a one-element array. The explicit cast on null picks the
        // array overload, because a bare null would match both overloads.
        fun newInstance(
            totalCost: BigDecimal? = null,
            ignore: String? = null
        ) = if (ignore == null) newInstance(
            totalCost,
            null as Array<String>?
        ) else newInstance(totalCost, arrayOf(ignore))

    }


    override fun getLayoutResOrView() = R.layout.dialog_recharge

    override fun initUi(savedInstanceState: Bundle?) {
        // Copied before the fragment is added, so it has its inputs when it starts. A missing
        // argument leaves the field null.
        rechargeFragment.totalCost = arguments?.getSerializable("ARG_TOTAL_COST") as BigDecimal?
        rechargeFragment.ignore = arguments?.getStringArray("ARG_IGNORE")
        childFragmentManager.beginTransaction()
            .add(R.id.rechargeFragmentFl, rechargeFragment)
            .commit()
    }

    override fun initData(savedInstanceState: Bundle?) {
        view!!.findViewById<LinearLayout>(R.id.ll_cost).apply {
            // A non-null total, for example 12.5, fills tv_cost with its currency-formatted text
            // and shows ll_cost. A null total hides the whole row.
            if (rechargeFragment.totalCost != null) {
                view!!.findViewById<TextView>(R.id.tv_cost).text =
                    rechargeFragment.totalCost?.prettyPriceWithCurrencySign()
                visible()
            } else {
                gone()
            }
        }
    }

    override fun onRootViewLayoutParams(lp: FrameLayout.LayoutParams) {
        lp.gravity = Gravity.BOTTOM
    }

    fun show(childFragmentManager: FragmentManager, callback: ((PaymentVO) -> Unit)?) {
        this.callback = callback
        show(childFragmentManager, "PaymentBottomDialog")
    }

    override fun getClickView(): List<View>? =
        listOf(view!!.findViewById<TextView>(R.id.btn_pay))

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view) {
            // Only the pay button is registered in getClickView. The dialog is dismissed first,
            // then the callback receives the PaymentVO passed back by the fragment.
            this.view!!.findViewById<TextView>(R.id.btn_pay) -> rechargeFragment.pay {
                dismiss()
                callback?.invoke(it)
            }
        }
    }
}
