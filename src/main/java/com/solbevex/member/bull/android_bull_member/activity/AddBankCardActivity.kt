/*
 * Walks the user through adding a bank card across three panels: part1 takes the card number,
 * part2 the holder details, and part3 an SMS code. btn_commit sends a view-model request for
 * whichever panel is visible. Four LiveData observers turn each request's LOADING, SUCCESS and
 * ERROR states into button, refresh-indicator and panel changes. A successful card lookup opens
 * part2, a successful addBankCard opens part3, and a successful bindCard finishes with RESULT_OK.
 * The steps must run in that order, because part3 reads the data from bankBindData's last value
 * and upBean is filled across the steps.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.RegexUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.repository.BankCardRepository
import com.solbevex.member.bull.android_bull_member.utils.VerifyCodeCountDown
import com.solbevex.member.bull.android_bull_member.viewmodel.MyBankCardViewModel
import com.solbevex.member.bull.mvvm.BaseTitleActivity
import com.mirovo.basemvvm.utils.gone
import com.mirovo.basemvvm.utils.isVisible
import com.mirovo.basemvvm.utils.textFrom
import com.mirovo.basemvvm.utils.visible
import kotlinx.android.synthetic.main.activity_add_bank_card.*

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

class AddBankCardActivity : BaseTitleActivity<MyBankCardViewModel>() {

    /**
     * Request body shared across the steps. Every field starts null. cardNo is first taken from
     * the lookup result, then replaced in bindBankCard with the raw, untrimmed input text.
     */
    private val upBean = BankCardRepository.BindCardBean(null, null, null, null, null, null, null, null)

    override fun getLayoutRes(titleTextView: TextView): Int {
        titleTextView.textFrom("添加银行卡")
        return R.layout.activity_add_bank_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pull-to-refresh is disabled, so the indicator only appears through startRefresh while a
        // request is in flight.
        stopRefresh()
        swipeRefreshLayout.isEnabled = false
    }

    override fun initViewModel() {
        // Card-number lookup. During LOADING the keyboard is hidden and the button disabled, so a
        // second query cannot be sent meanwhile. SUCCESS relies on data being non-null because of
        // the !! operator.
        mViewModel.bankInfoData.observe(this, Observer {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        btn_commit.isEnabled = true
                        showAddBankUi(it.data!!)
                        stopRefresh()
                    }
                    Status.LOADING -> {
                        UIUtil.hideKeyboard(this)
                        btn_commit.isEnabled = false
                        startRefresh(false)
                    }
                    Status.ERROR -> {
                        btn_commit.isEnabled = true
                        showMessageToast(it.message)
                        stopRefresh()
                    }
                }
            }
        })
        // Result of addBankCard. Its SUCCESS value is later read back and passed to bindCard from
        // part3.
        mViewModel.bankBindData.observe(this, Observer {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        btn_commit.isEnabled = true
                        showBindPhoneUi()
                        stopRefresh()
                    }
                    Status.LOADING -> {
                        btn_commit.isEnabled = false
                        startRefresh(false)
                    }
                    Status.ERROR -> {
                        btn_commit.isEnabled = true
                        showMessageToast(it.message)
                        stopRefresh()
                    }
                }
            }
        })
        // Final bind step. Only its SUCCESS leaves the activity, through toNextActivity.
        mViewModel.bankBindSuccessData.observe(this, Observer {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        btn_commit.isEnabled = true
                        toNextActivity(true)
                        stopRefresh()
                    }
                    Status.LOADING -> {
                        btn_commit.isEnabled = false
                        startRefresh(false)
                    }
                    Status.ERROR -> {
                        btn_commit.isEnabled = true
                        showMessageToast(it.message)
                        stopRefresh()
                    }
                }
            }
        })
        // SUCCESS starts a 60000 ms countdown on tv_send_verify. ERROR re-enables the button so
        // the user can request the code again.
        mViewModel.envSendVerifyCode.observe(this, Observer {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        stopRefresh()
                        tv_send_verify.isEnabled = false
                        VerifyCodeCountDown(60000, tv_send_verify).start()
                    }
                    Status.LOADING -> {
                        tv_send_verify.isEnabled = false
                        startRefresh(false)
                    }
                    Status.ERROR -> {
                        stopRefresh()
                        tv_send_verify.isEnabled = true
                    }
                }
            }
        })
    }

    private fun toNextActivity(hasData: Boolean) {
        // RESULT_OK reaches the caller that opened this screen through start with request code
        // 100.
        setResult(Activity.RESULT_OK)
        BindCardResultActivity.start(this, hasData)
        finish()
    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Shared between onTextChanged, which sets it, and afterTextChanged, which reads it.
        // Spaces are added only while the user types forward.
        var isAddText = false
        inputCardNumEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // While typing forward, insert a space after each group of four digits
                if (isAddText) {
                    s?.let {
                        if (it.isNotBlank()) {
                            var str = it.toString()
                            when (str.length) {
                                // Lengths 4, 9 and 14 are the points right after a full group of
                                // four digits. For example, "1234" becomes "1234 " and "1234 5678"
                                // becomes "1234 5678 ". Setting the text triggers the watcher
                                // again, but the new lengths are 5, 10 and 15, so no second space
                                // is added. Digits typed after the fourth group get no separator.
                                4, 9, 14 -> {
                                    str += " "
                                    inputCardNumEt.textFrom(str)
                                    inputCardNumEt.setSelection(str.length)
                                }
                                else -> {

                                }
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // This is true when the new text reaches past the edit offset. When Backspace
                    // turns "1234 " into "1234", start is 4 and the length is 4, so it is false
                    // and the space is not put back. That lets the user delete through a
                    // separator.
                    isAddText = s.toString().length > start
                }
            }

        })
        // The screen always opens on the card-number panel.
        part1.visible()
        part2.gone()
        part3.gone()
    }

    override fun onRefresh() {
    }

    override fun onErrorByLiveData(errorMsg: String?, errorCode: Int) {
        super.onErrorByLiveData(errorMsg, errorCode)
    }

    override fun getClickView(): List<View>? {
        return listOf(btn_commit, tv_send_verify, clearEtTv)
    }

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view) {
            btn_commit -> {
                // The same button does a different job on each panel. Panels are checked in the
                // order part1, part2, part3, and only one is visible at a time.
                when {
                    part1.isVisible() -> {
                        mViewModel.queryBankInfoByNumber(inputCardNumEt.text.toString().trim())
                    }
                    part2.isVisible() -> {
                        bindBankCard()
                    }
                    part3.isVisible() -> {
                        // The data is null if addBankCard has not succeeded. The code text is sent
                        // untrimmed, unlike in bindBankCard.
                        mViewModel.bindCard(mViewModel.bankBindData.value?.data, userCodelEt.text.toString())
                    }
                }
            }
            tv_send_verify -> {
                sendVerifyCode()
            }
            clearEtTv -> {
                inputCardNumEt.setText(null)
            }
        }
    }

    private fun sendVerifyCode() {
        val phoneStr = userPhoneEt.text.toString().trim()
        // A malformed number stops the request before it is sent. The button is only disabled once
        // the number passes the check.
        if (!RegexUtils.isMobileSimple(phoneStr)) {
            showMessageToast("请输入正确的手机号")
            return
        }
        tv_send_verify.isEnabled = false
        mViewModel.sendVerifyCode(phoneStr)
    }

    private fun showAddBankUi(data: ApiBankCardBO) {
        part1.gone()
        part3.gone()
        part2.visible()
        bankNameTv.textFrom(data.bankName)
        bankTypeTv.textFrom(data.type)

        // Kept from the lookup result so the bean holds the card number that was queried.
        upBean.cardNo = data.cardNo
    }

    private fun showBindPhoneUi() {
        part1.gone()
        part2.gone()
        part3.visible()
        phoneNumberTv.textFrom(userPhoneEt.text)
        // Starts the same 60-second countdown as a verify-code SUCCESS, as soon as part3 appears,
        // unless a countdown is still running and holding the button disabled.
        if (tv_send_verify.isEnabled) {
            tv_send_verify.isEnabled = false
            VerifyCodeCountDown(60000, tv_send_verify).start()
        }
    }

    private fun bindBankCard() {
        upBean.apply {
            name = userNameEt.text.toString().trim()
            idCard = userCardEt.text.toString().trim()
            mobile = userPhoneEt.text.toString().trim()
            validCode = userCodelEt.text.toString().trim()
            cardNo = inputCardNumEt.text.toString()
            backCode = safeCodeEt.text.toString()
            // The expiry is read as month/year. "12/25" splits into ["12","25"], which sets
            // validMonth "12" and validYear "25". Blank input skips every check and leaves both
            // fields as they were. "1/2/3" passes, because only the first two parts are read.
            val validDate = yearAndMonthEt.text.toString()
            if (validDate.isNotBlank()) {
                if (!validDate.contains("/")) {
                    val toast = Toast.makeText(
                            this@AddBankCardActivity, "请按照格式输入有效期", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                val mValidDate = validDate.split("/")
                // "12/" splits into ["12",""], so the blank year shows the format toast.
                if (mValidDate[0].isBlank() || mValidDate[1].isBlank()) {
                    val toast = Toast.makeText(
                            this@AddBankCardActivity, "请按照格式输入有效期", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (!TextUtils.isDigitsOnly(mValidDate[0]) || !TextUtils.isDigitsOnly(mValidDate[1])) {
                    val toast = Toast.makeText(
                            this@AddBankCardActivity, "请按照格式输入有效期", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                validYear = mValidDate[1]
                validMonth = mValidDate[0]
            }
            // Inside apply, this is upBean, so the filled bean is what gets submitted.
            mViewModel.addBankCard(this)
        }
    }

    override fun onBackPressed() {
        // From part3, Back returns to part2 and clears the entered code instead of closing the
        // screen.
        if (part3.isVisible()) {
            userCodelEt.setText(null)
            part3.gone()
            part2.visible()
            UIUtil.hideKeyboard(this)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        fun start(activity: Activity?) {
            // Does nothing when activity is null. Request code 100 is what the caller matches when
            // the result comes back.
            activity?.startActivityForResult(
                    Intent(activity, AddBankCardActivity::class.java),
                    100
            )
        }
    }
}
