/*
 * Lets the user change the phone number bound to their account by verifying a code sent to the new
 * number. onCreate builds the view model, wires the buttons, subscribes to three LiveData streams
 * (verify-code sending, user info, phone change), and then asks for the user info. Each stream
 * delivers a Resource whose LOADING, SUCCESS or ERROR status drives button enabling, progress and
 * messages. One VerifyCodeCountDown at a time is kept in countDown, which drives the resend view.
 * It is cancelled when the activity is destroyed.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.os.Bundle

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.maskPhone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.VerifyCodeCountDown
import com.solbevex.member.bull.android_bull_member.viewmodel.ChangePhoneViewModel

import kotlinx.android.synthetic.main.activity_change_phone.*

import org.jetbrains.anko.textResource
import org.jetbrains.anko.toast

class ChangePhoneActivity : BaseActivity() {
    /**
     * Assigned first in onCreate, because both initView's click handlers and initEvent's observers
     * reach it.
     */
    private lateinit var viewModel: ChangePhoneViewModel

    /**
     * Null until a countdown is needed. A successful send replaces it, and onDestroy cancels it.
     */
    private var countDown: VerifyCodeCountDown? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        viewModel = initViewModel(ChangePhoneViewModel::class.java)
        initView()
        initEvent()
        // Requested only after the observers are attached, so its states reach onUserInfoChanged.
        viewModel.loadUserInfo()
    }

    private fun initEvent() {
        viewModel.envSendVerifyCode.observe(this, Observer { v ->
            onSendVerifyCode(v)
        })
        viewModel.userInfo.observe(this, Observer { v ->
            onUserInfoChanged(v)
        })
        viewModel.envModifyPhone.observe(this, Observer { v ->
            onModifyPhone(v)
        })
    }

    private fun onModifyPhone(v: Resource<Any>?) {
        // A null emission is ignored.
        v ?: return
        when (v.status) {
            Status.LOADING -> {
                // Disabled while the request runs, so repeated taps cannot send a second change.
                btn_commit.isEnabled = false
            }
            Status.SUCCESS -> {
                toast("修改成功")
                finish()
            }
            Status.ERROR -> {
                btn_commit.isEnabled = true
                // Only API exceptions show their message. Other failures just re-enable the
                // button, with no toast.
                if (v.isApiException) {
                    v.message?.let { toast(it) }
                }
            }
        }
    }

    private fun onUserInfoChanged(v: Resource<ApiUserInfoBO>?) {
        v ?: return
        when (v.status) {
            Status.LOADING -> {
                appbar.showProgress()
            }
            Status.SUCCESS -> {
                appbar.hideProgress()
                val data = v.data
                if (data != null) {
                    // The form is revealed and the commit button enabled only when openMarks
                    // contains "mobile". Otherwise the layout's initial state stays.
                    if (data.openMarks.contains("mobile")) {
                        content_container.visible()
                        val phone = data.mobile
                        // The current number is masked before it is formatted into the tips
                        // string.
                        tv_change_phone_tips.text = getString(R.string.change_phone_tips, phone?.maskPhone())

                        btn_commit.isEnabled = true

                        // Called only after the content is shown, so a countdown is never resumed
                        // on a hidden form.
                        loadLastCountDown()
                    }
                }
            }
            Status.ERROR -> {
                appbar.hideProgress()
                empty_view.error()
            }
        }
    }

    // Resume a countdown still running from an earlier verify code request
    private fun loadLastCountDown() {
        val sp = SPUtils.getInstance()
        // The stored value is an absolute deadline in milliseconds, so subtracting now gives the
        // time left. For example, a stored now+25000 leaves 25000 ms. A missing key reads 0 and
        // gives a negative result, so no countdown starts.
        val time = sp.getLong("KEY_VERIFY_CODE_TIME", 0L) - System.currentTimeMillis()
        if (0 < time) {
            tv_get_verify.isEnabled = false
            countDown = VerifyCodeCountDown(time, tv_get_verify)
            countDown?.start()
        }
    }

    private fun onSendVerifyCode(v: Resource<Any>?) {
        v ?: return
        when (v.status) {
            Status.LOADING -> {
                tv_get_verify.isEnabled = false
                tv_get_verify.textResource = R.string.change_phone_verify_code_sending
            }
            Status.SUCCESS -> {
                tv_get_verify.isEnabled = false
                countDown?.cancel()
                // Any earlier countdown is cancelled first, so two timers never drive
                // tv_get_verify. Each new one always runs 60000 ms.
                countDown = VerifyCodeCountDown(60000, tv_get_verify)
                countDown?.start()
            }
            Status.ERROR -> {
                tv_get_verify.isEnabled = true
                // On failure the view is re-enabled and shows the resend text, so the user can
                // retry at once.
                tv_get_verify.textResource = R.string.change_phone_resend_verify_code
            }
        }
    }

    private fun initView() {
        // antiQuickClick gives a click stream. The subscription is added to disposables so it is
        // collected with the activity's other subscriptions.
        tv_get_verify.antiQuickClick()
                .subscribe {
                    getVerifyCode()
                }
                .addTo(disposables)

        btn_commit.antiQuickClick()
                .subscribe {
                    changePhone()
                }
                .addTo(disposables)
    }

    private fun changePhone() {
        val phone = edt_phone.text.toString().trim()
        // The number must pass RegexUtils.isMobileSimple. Otherwise the error is shown on the
        // field and nothing is sent.
        if (!RegexUtils.isMobileSimple(phone)) {
            edt_phone.error = "请输入正确的手机号"
            return
        }
        val verifyCode = edt_verify_code.text.toString().trim()
        // The trimmed code only needs at least 4 characters. No upper length or digit check is
        // made here.
        if (verifyCode.length < 4) {
            edt_verify_code.error = "请输入正确的验证码"
            return
        }
        viewModel.modifyPhone(phone, verifyCode)
    }

    private fun getVerifyCode() {
        val phone = edt_phone.text.toString().trim()
        if (!RegexUtils.isMobileSimple(phone)) {
            edt_phone.error = "请输入正确的手机号"
            return
        }

        // The code is requested for the number typed into edt_phone, the same field changePhone
        // later submits.
        viewModel.getVerifyCode(phone)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown from updating tv_get_verify after the activity is gone.
        countDown?.cancel()
    }
}
