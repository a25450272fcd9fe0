/*
 * Shows the user's bank cards in a list and works in one of two modes, chosen by the
 * IS_SELECTED_BANK extra. In selection mode, tapping a card sends it back to the caller as a
 * Serializable result and closes the screen. In browse mode, a long press asks the user to confirm
 * and then unbinds the card through the view model. The view model's list and unbind LiveData
 * drive the loading switcher, and a successful unbind reloads the list.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.BankListAdapter
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.viewmodel.MyBankCardViewModel
import com.solbevex.member.bull.mvvm.BaseTitleActivity
import com.mirovo.basemvvm.utils.navigateTo
import com.mirovo.basemvvm.utils.textFrom
import com.mirovo.basemvvm.view.LoadingViewSwitcher.ViewType
import kotlinx.android.synthetic.main.activity_my_bank_card.*

import java.io.Serializable

/**
 * 简述 : 我的银行卡设计成具有选择返回功能/
 */
class MyBankCardActivity : BaseTitleActivity<MyBankCardViewModel>() {

    private val bankAdapter = BankListAdapter()

    /**
     * Read lazily so the intent is only queried once the UI needs it. A missing extra gives false,
     * which is the browse mode that start() opens.
     */
    private val isSelectedBankCard: Boolean by lazy {
        intent.getBooleanExtra(IS_SELECTED_BANK, false)
    }

    override fun getLayoutRes(titleTextView: TextView): Int {
        titleTextView.textFrom("银行卡")
        return R.layout.activity_my_bank_card
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViewModel() {
        mViewModel.apply {
            // Refresh always stops as ContentView first, then a null or empty list switches to
            // EmptyView. For example, a list of 0 cards ends on EmptyView and leaves the adapter
            // untouched.
            bankListCardData.observe(this@MyBankCardActivity, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        stopRefresh(ViewType.ContentView)
                        var viewType = ViewType.ContentView
                        val data = it.data
                        if (data != null && data.isNotEmpty()) {
                            bankAdapter.refreshList(data)
                        } else {
                            viewType = ViewType.EmptyView
                        }
                        loadingSwitcher.showView(viewType)
                    }
                    // A list error only shows the error view, and LOADING is ignored here.
                    Status.ERROR -> {
                        stopRefresh(ViewType.ErrorView)
                    }
                    else -> {}
                }
            })
            unBindBankCard.observe(this@MyBankCardActivity, Observer {
                when (it?.status) {
                    // Unbinding reuses the refresh indicator as its progress display.
                    Status.LOADING -> {
                        startRefresh()
                    }
                    Status.SUCCESS -> {
                        stopRefresh()
                        Toast.makeText(this@MyBankCardActivity, "银行卡解绑成功", Toast.LENGTH_SHORT).show()
                        // Refetches the list so the unbound card disappears from the adapter.
                        getMyBankCardList()
                    }
                    Status.ERROR -> {
                        toastError(this@MyBankCardActivity, it)
                        stopRefresh()
                    }
                    else -> {}
                }
            })
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        bankCardRcv.run {
            adapter = bankAdapter
        }

        // The mode is checked once here, so only one of the two listeners is ever installed.
        if (isSelectedBankCard) {
            // Selection mode: return the tapped card to the caller
            bankAdapter.setOnItemClickListener { _, _, itemData ->
                val intent = Intent()
                // The caller reads the card back under RESULT_SELECTED_BANK in its
                // onActivityResult.
                intent.putExtra(RESULT_SELECTED_BANK, itemData as Serializable)
                setResult(Activity.RESULT_OK, intent)
                // Closes the screen after the result is set, so the caller receives RESULT_OK with
                // the card.
                onBackPressed()
            }
        } else {
            // The dialog callback dismisses itself before unbinding, and the unBindBankCard
            // observer handles success and failure.
            bankAdapter.onLongClickListener = { bankBo ->
                HintDialog.show(
                        this@MyBankCardActivity,
                        "是否确定要解绑该银行卡"
                ) {
                    it.dismiss()
                    mViewModel.unBindBankCard(bankBo)
                }
            }
        }
    }

    override fun onRefresh() {
        // The list is only fetched from here, so every reload goes through the base class's
        // refresh.
        mViewModel.getMyBankCardList()
    }

    override fun getClickView(): List<View>? {
        return listOf(btn_commit)
    }

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view) {
            // The add button opens the screen for adding a new card.
            btn_commit -> AddBankCardActivity.start(this@MyBankCardActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads the list, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            startRefresh()
        }
    }

    companion object {
        const val IS_SELECTED_BANK = "IS_SELECTED_BANK"
        const val RESULT_SELECTED_BANK = "RESULT_SELECTED_BANK"
        /**
         * A null activity is ignored, so no screen opens.
         */
        fun start(activity: Activity?) {
            if (null != activity) {
                activity.navigateTo(MyBankCardActivity::class.java)
            }
        }

        /**
         * The result is delivered to this fragment's onActivityResult under requestCode, carrying
         * the chosen card as RESULT_SELECTED_BANK.
         */
        fun startForResult(activity: Fragment?, requestCode: Int) {
            if (null != activity) {
                val intent = Intent(activity.context, MyBankCardActivity::class.java)
                intent.putExtra(IS_SELECTED_BANK, true)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
