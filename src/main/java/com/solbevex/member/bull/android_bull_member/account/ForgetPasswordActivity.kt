/*
 * Lets the user reset a forgotten password, or set one when a phone number is passed in, using a
 * code sent by SMS to that phone. Input widgets are watched through RxBinding subscriptions, which
 * validate input and call ForgetPasswordViewModel. The view model's two LiveData streams come back
 * through onSendVerifyCode and onModifyPassword, which switch buttons, the progress bar and
 * toasts. A VerifyCodeCountDown kept in countDown holds the send button disabled while it runs.
 * initData resumes that countdown from a deadline stored in SPUtils under "KEY_VERIFY_CODE_TIME".
 */
package com.solbevex.member.bull.android_bull_member.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.arch.lifecycle.Observer
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.triggerHide
import com.solbevex.member.bull.android_bull_member.utils.VerifyCodeCountDown
import com.solbevex.member.bull.android_bull_member.viewmodel.ForgetPasswordViewModel

import kotlinx.android.synthetic.main.activity_forget.*

/**
 * 忘记密码界面
 */
class ForgetPasswordActivity: BaseActivity() {
    /**
     * 验证码定时器
     */
    private var countDown: VerifyCodeCountDown? = null
    /**
     * viewmodel
     */
    private lateinit  var viewModel: ForgetPasswordViewModel

    // Non-null only when launch was given a phone. It then locks the phone field, retitles the app
    // bar and chooses the success toast text.
    private var phone : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        viewModel = initViewModel(ForgetPasswordViewModel::class.java)
        this.phone =  intent.getStringExtra(EXTRA_PHONE)
        if(this.phone != null){
            this.findViewById<EditText>(R.id.edt_phone).setText(this.phone)
            this.findViewById<EditText>(R.id.edt_phone).isEnabled=false
            appbar.findViewById<TextView>(R.id.appbar_title).text = "密码设置"
        }
        // initData must run after initView. RxBinding's textChanges emits the current text as soon
        // as it is subscribed, so a prefilled 11-digit phone enables the send button. initData
        // then disables it again if a countdown is still pending.
        initView()
        initEvent()
        initData()
    }

    override fun onDestroy() {
        countDown?.cancel()
        countDown = null
        super.onDestroy()
    }


    /**
     * 数据初始化
     */
    private fun initData() {
        //计算验证码发送时间
        val longLimit = SPUtils.getInstance().getLong("KEY_VERIFY_CODE_TIME", 0L)
        // Remaining wait is the stored deadline minus now. For example, a deadline 30,000 ms ahead
        // gives a 30-second countdown. The default of 0 gives a negative value, so no countdown
        // starts.
        val timeInMillis = (longLimit - System.currentTimeMillis())
        if (timeInMillis > 0) {
            tv_send_verify_code.isEnabled = false
            val vcCountDown =
                VerifyCodeCountDown(timeInMillis, this.findViewById(R.id.tv_send_verify_code) as TextView)
            vcCountDown.start()
            countDown = vcCountDown
        }
    }

    /**
     * 事件订阅
     */
    private fun initEvent() {
        viewModel.envSendVerifyCode.observe(this, Observer {
            onSendVerifyCode(it)
        })
        viewModel.envModifyPassword.observe(this, Observer {
            onModifyPassword(it)
        })
    }

    // Observer values may be null, and those are ignored.
    private fun onModifyPassword(status: Resource<Any>?) {
        if (status == null) return
        when (status.status) {
            Status.SUCCESS -> {
                appbar.hideProgress()
                if(phone == null) {
                    Toast.makeText(this, "找回密码成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show()
                }
                // The screen closes only on success. On error it stays open so the user can retry.
                finish()
            }
            Status.LOADING -> {
                appbar.showProgress()
                // Disabled while the request runs to block double submission. Only the ERROR
                // branch re-enables it.
                btn_commit.isEnabled = false
            }
            Status.ERROR -> {
                btn_commit.isEnabled = true
                appbar.hideProgress()
                toastResource(status)
            }
        }
    }

    /**
     * 当获取验证码状态发生变化进行相应的状态变化
     */
    private fun onSendVerifyCode(result: Resource<Any>?) {
        if (result == null) return
        when (result.status) {
            Status.SUCCESS -> {
                tv_send_verify_code.isEnabled = false
                // The previous timer is cancelled first so that two timers never update the same
                // TextView.
                countDown?.cancel()
                // A fresh 60,000 ms, one-minute, countdown starts after each successful send.
                countDown = VerifyCodeCountDown(
                    60000L,
                    tv_send_verify_code
                )
                countDown?.start()
            }
            Status.ERROR -> {
                tv_send_verify_code.text = "重新发送"
                tv_send_verify_code.isEnabled = true
                toastResource(result)
            }
            Status.LOADING -> {
                tv_send_verify_code.isEnabled = false
                tv_send_verify_code.text = "发送中"
            }
        }
    }

    /**
     * 控件初始化
     */
    private fun initView() {
        /**
         * 监听手机文本框发生变化
         */
        edt_phone.textChanges().subscribe {
            // Trimmed so that surrounding spaces do not count toward the 11-character check.
            val input = it.trim()
            onPhoneChanged(input)
        }.addTo(disposables)
        //获取验证码
        tv_send_verify_code.antiQuickClick().subscribe {
            sendVerifyCode()
        }.addTo(disposables)
        //隐藏或看到密码
        cb_hide_pwd.checkedChanges().subscribe {
            // The checkbox state is passed to triggerHide to toggle password visibility.
            edt_password.triggerHide(it)
        }.addTo(disposables)
        //密码发生文本变化
        edt_password.textChanges().subscribe {
            onPasswordChanged(it.trim().toString())
        }.addTo(disposables)
        btn_commit.antiQuickClick().subscribe {
            commit()
        }.addTo(disposables)
    }

    private fun commit() {
        val password = edt_password.text.toString().trim()
        // Length is measured after trimming, so "abc12" (5 characters) is rejected with an inline
        // error. The phone and code are not validated here.
        if (password.length <6) {
            edt_password.error = getString(R.string.forget_input_paw)
            return
        }
        val phone = edt_phone.text.toString().trim()
        val verifyCode = edt_verify_code.text.toString().trim()
        viewModel.modifyPassword(phone,password,verifyCode)
    }

    /**
     * 手机号码发生变化的逻辑处理
     */
    private fun onPhoneChanged(phone: CharSequence) {
        // Only the length is checked here, so any 11 characters enable both buttons. The stricter
        // mobile-number check happens in sendVerifyCode.
        if(phone.length == 11) {
            tv_send_verify_code.isEnabled = true
            btn_commit.isEnabled = true
        } else {
            tv_send_verify_code.isEnabled = false
            btn_commit.isEnabled = false
        }
    }

    /**
     * 获取并发送验证码
     */
    private fun sendVerifyCode() {
        val  phone =  edt_phone.text.toString().trim()
        // The request is sent only when the number passes RegexUtils.isMobileSimple. Otherwise the
        // field shows an error.
        if (!RegexUtils.isMobileSimple(phone)) {
            edt_phone.error = "请输入正确的手机号"
            return
        }
        viewModel.sendVerifyCode(phone)
    }


    /**
     * 密码文本发生变化
     */
    private fun onPasswordChanged(password: String) {

    }

    companion object {
        const val EXTRA_PHONE = "EXTRA_PHONE"
        /**
         * phone defaults to null, which selects forgot-password mode. A non-null value selects the
         * set-password title and toast.
         */
        fun launch(context: Context, phone : String? = null ) {
            val i =  Intent(context, ForgetPasswordActivity::class.java)
            i.putExtra(EXTRA_PHONE, phone)
            context.startActivity(i)
        }
    }
}
