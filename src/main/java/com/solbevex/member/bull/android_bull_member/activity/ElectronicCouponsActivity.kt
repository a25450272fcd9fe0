/*
 * Screen for using electronic coupons in one of two modes. It can transfer coupons to a named
 * account, or exchange them using the text in accountExchangeTv. A launch extra picks the mode,
 * and the user can switch it with two tabs. currentPage holds the mode and drives both commit()
 * and showSuccessUi(): the tab methods set it to PAGE_TRANSFER or PAGE_EXCHANGE, and a successful
 * result sets the matching success value. initViewModel observes three view-model streams, each
 * toggling the app bar progress; the two action streams also lock btn_compile while loading. After
 * a success, btn_compile reads 完成 and pressing it leaves the screen.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.view.View
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.viewmodel.ElectronicCouponsViewModel
import com.solbevex.member.bull.mvvm.BaseActivity
import com.mirovo.basemvvm.utils.getResColor
import com.mirovo.basemvvm.utils.textFrom
import kotlinx.android.synthetic.main.activity_electronic_coupons.*

import java.math.BigDecimal

class ElectronicCouponsActivity : BaseActivity<ElectronicCouponsViewModel>() {

    /**
     * Starts at PAGE_TRANSFER (0), but initUi always overwrites it by calling one of the tab
     * methods.
     */
    private var currentPage: Int = 0

    /**
     * Read from the launch intent on first access. A missing extra gives false, which opens the
     * transfer tab, while start() defaults the extra to true.
     */
    private val isShowRedeem: Boolean by lazy {
        intent.getBooleanExtra(KEY_IS_SHOW_REDEEM, false)
    }

    override fun getLayoutResOrView(): Any? = R.layout.activity_electronic_coupons

    @SuppressLint("SetTextI18n")
    override fun initViewModel() {
        // With no logged-in user no observers are attached, so no result below reaches the UI.
        if (!assertLogin()) return
        mViewModel.userInfo.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    appbar.hideProgress()
                    showUserInfo(it.data)
                }
                Status.ERROR -> {
                    appbar.hideProgress()
                    toastError(it)
                }
                Status.LOADING -> {
                    appbar.showProgress()
                }
            }
        })

        // Re-enabling the button on both success and error undoes the lock applied while loading,
        // so a failed transfer can be retried.
        mViewModel.transferData.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    appbar.hideProgress()
                    btn_compile.isEnabled = true
                    Toast.makeText(this@ElectronicCouponsActivity, "转账成功", Toast.LENGTH_SHORT).show()
                    currentPage = PAGE_TRANSFER_SUCCESS
                    // The amount is re-read from the input field, not from the response, so the
                    // typed text "12.50" becomes BigDecimal 12.50 for display.
                    showSuccessUi(BigDecimal(accountMoneyTv.text.toString()))
                }
                Status.ERROR -> {
                    appbar.hideProgress()
                    btn_compile.isEnabled = true
                    toastError(it)
                }
                Status.LOADING -> {
                    appbar.showProgress()
                    btn_compile.isEnabled = false
                }
            }
        })
        mViewModel.exchangeData.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    appbar.hideProgress()
                    btn_compile.isEnabled = true
                    Toast.makeText(this@ElectronicCouponsActivity, "兑换成功", Toast.LENGTH_SHORT).show()
                    currentPage = PAGE_EXCHANGE_SUCCESS
                    // Here the amount comes from the response data, which may be null;
                    // showSuccessUi formats it through a null-safe call.
                    showSuccessUi(it.data)
                }
                Status.ERROR -> {
                    appbar.hideProgress()
                    btn_compile.isEnabled = true
                    toastError(it)
                }
                Status.LOADING -> {
                    appbar.showProgress()
                    btn_compile.isEnabled = false
                }
            }
        })
    }

    /**
     * Chooses the starting tab from the launch extra; each branch also sets currentPage.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        if (isShowRedeem) {
            showExchangeUi()
        } else {
            showTransferUi()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.loadMyElectronicCoupons()
    }

    /**
     * Clicks on these views are routed to onSingleClick.
     */
    override fun getClickView(): List<View>? = listOf(
            appbar_back,
            tv_tab_overdue,
            tv_tab_complete,
            btn_compile,
            electronicDetailTv
    )

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view) {
            appbar_back -> {
                onBackPressed()
            }
            electronicDetailTv -> {
                ElectronicCouponsDetailActivity.start(this)
            }
            tv_tab_overdue -> {
                showTransferUi()
            }
            tv_tab_complete -> {
                showExchangeUi()
            }
            btn_compile -> {
                commit()
            }
        }
    }

    /**
     * Dispatches on currentPage. The two input modes send the field text as-is to the view model.
     * Any success page (2 or 3) falls to else and goes back, which is why the button is relabelled
     * 完成 after success.
     */
    private fun commit() {
        when (currentPage) {
            PAGE_TRANSFER -> {
                mViewModel.transferUsingGET(
                        accountNameTv.text.toString(),
                        accountMoneyTv.text.toString()
                )
            }
            PAGE_EXCHANGE -> {
                mViewModel.exchangeUsingGET(
                        accountExchangeTv.text.toString()
                )
            }
            else -> {
                onBackPressed()
            }
        }
    }

    /**
     * Hides zhGroup, which showTransferUi shows, and moves focus to the single exchange field.
     */
    private fun showExchangeUi() {
        currentPage = PAGE_EXCHANGE
        tv_tab_complete.isSelected = true
        tv_tab_overdue.isSelected = false
        zhGroup.visibility = View.GONE
        accountExchangeTv.visibility = View.VISIBLE
        accountExchangeTv.requestFocus()
    }

    /**
     * Mirror of showExchangeUi: selects the other tab, shows zhGroup and focuses the account name
     * field.
     */
    private fun showTransferUi() {
        currentPage = PAGE_TRANSFER
        tv_tab_overdue.isSelected = true
        tv_tab_complete.isSelected = false
        zhGroup.visibility = View.VISIBLE
        accountExchangeTv.visibility = View.GONE
        accountNameTv.requestFocus()
    }

    /**
     * A null user or null balance shows as zero through the BigDecimal(0) fallback.
     */
    private fun showUserInfo(data: ApiUserInfoBO?) {
        //电子券余额
        electronicMoneyTv.textFrom(
                prettyPriceWithCurrencySign(
                        data?.electronicCouponBalance ?: BigDecimal(0)
                )
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showSuccessUi(money: BigDecimal?) {
        btn_compile.textFrom("完成")
        electronicDetailGroup.visibility = View.INVISIBLE
        menuTitleLl.visibility = View.INVISIBLE
        zhGroup.visibility = View.INVISIBLE
        accountExchangeTv.visibility = View.INVISIBLE
        successTv.visibility = View.VISIBLE
        successIv.visibility = View.VISIBLE
        resultLl.visibility = View.VISIBLE
        // Only the two success values set result texts. For currentPage 0 or 1 the result views
        // would keep whatever they held.
        when (currentPage) {
            PAGE_EXCHANGE_SUCCESS -> {
                successTv.textFrom("兑换成功")
                resultTv.textFrom("兑换成功")
                // Exchange shows a plus sign in the accent colour, and transfer shows a minus sign
                // in the primary colour.
                resultMoneyTv.textFrom("+${money?.prettyPriceFormat()}")
                resultMoneyTv.setTextColor(getResColor(R.color.colorAccent))
            }
            PAGE_TRANSFER_SUCCESS -> {
                successTv.textFrom("转账成功")
                // accountNameTv still holds the typed name here, because the success layout only
                // hides it.
                resultTv.textFrom("转给${accountNameTv.text}")
                resultMoneyTv.textFrom("-${money?.prettyPriceFormat()}")
                resultMoneyTv.setTextColor(getResColor(R.color.colorPrimary))
            }
        }
    }

    companion object {

        private const val KEY_IS_SHOW_REDEEM = "KEY_IS_SHOW_REDEEM"

        /**
         * Values of currentPage: 0 and 1 are the editable tabs, and 2 and 3 are the success
         * states.
         */
        private const val PAGE_TRANSFER = 0
        private const val PAGE_EXCHANGE = 1
        private const val PAGE_EXCHANGE_SUCCESS = 2
        private const val PAGE_TRANSFER_SUCCESS = 3

        /**
         * A null activity does nothing. Passing 0 for both animation resources starts the screen
         * with no transition animation.
         */
        fun start(activity: Activity?, isShowRedeem: Boolean = true) {
            activity?.apply {
                val starter = Intent(this, ElectronicCouponsActivity::class.java).apply {
                    putExtra(KEY_IS_SHOW_REDEEM, isShowRedeem)
                }
                val options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0)
                ActivityCompat.startActivity(this, starter, options.toBundle())
            }
        }
    }
}
