/*
 * Drives a login screen that signs a user in by phone plus SMS code, by phone plus password, or
 * through WeChat, and routes them onward by the account's login marks. Clicks and text changes
 * feed the private helpers, which validate input and call the LoginViewModel. Results come back
 * through its LiveData streams into onSendVerifyCode and onLogin, which update buttons and
 * navigate. WeChat results arrive as EventBus events, so registration in onCreate must pair with
 * unregistration in onDestroy. The mode flag, the countdown and the sent-code flag are shared
 * state that setTypeVerify reads to decide which buttons are enabled.
 */
package com.solbevex.member.bull.android_bull_member.account

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding3.widget.textChanges
import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.activity.WebViewActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.client.ApiClient
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.utils.VerifyCodeCountDown
import com.solbevex.member.bull.android_bull_member.viewmodel.LoginViewModel
import com.solbevex.wxlib.WxObject
import com.solbevex.wxlib.WxUserInfo

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before initEvent subscribes to its streams, so no handler may touch it
     * earlier.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * One listener serves every clickable view that initView wires up; the mode buttons flip
     * isVerifyLogin and restyle the form, and the password button also re-runs setTypeVerify.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.shut -> finish()
            R.id.ll_login_type_verify -> {
                //验证码
                isVerifyLogin = true
                setTypeView(isVerifyLogin)
            }
            R.id.ll_login_type_password -> {
                //密码
                isVerifyLogin = false
                setTypeView(isVerifyLogin)
                setTypeVerify()
            }
            R.id.btn_login -> {
                login()
            }
            R.id.tv_forget_password -> {
                //忘记密码
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }
            R.id.tv_send_verify -> {
                sendVerifyCode()
            }
            R.id.tv_user_rules -> {
                WebViewActivity.launch(this, "用户协议", ApiClient.basePath + "api/guide_detail_app?id=2")
            }
            R.id.btn_wx_login -> {
                WxObject.login()
            }
        }
    }

    /**
     * The send button is disabled before the request so repeated taps cannot send twice;
     * onSendVerifyCode re-enables it only on error.
     */
    private fun sendVerifyCode() {
        val phoneNumber = edt_phone.text.toString().trim()
        if (!RegexUtils.isMobileSimple(phoneNumber)) {
            edt_phone.error = "请输入正确的手机号"
            return
        }
        tv_send_verify.isEnabled = false
        viewModel.sendVerifyCode(phoneNumber)
    }

    /**
     * The second field holds the SMS code in code mode and the password otherwise, and the mode is
     * encoded in the user name sent to the view model, e.g. "<phone>-isVerifyLogin" in code mode
     * versus "<phone>" in password mode.
     */
    private fun login() {
        val phoneNum = edt_phone.text.toString().trim()
        val pwd = edt_pwd.text.toString().trim()

        // 是否是验证码登录
        val loginType = if(isVerifyLogin) {
            //是验证码登录
            "$phoneNum-isVerifyLogin"
        } else {
            //是密码登录
            phoneNum
        }

        viewModel.login(loginType, pwd)
    }

    /**
     * Starts in SMS-code mode; setTypeVerify, login and setTypeView all branch on it.
     */
    private var isVerifyLogin: Boolean = true

    /**
     * Null until a code is sent or a pending wait is restored; a null value counts as not running
     * in setTypeVerify.
     */
    private var countDown: VerifyCodeCountDown? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.solbevex.member.bull.android_bull_member.R.layout.activity_login)
        viewModel = initViewModel(LoginViewModel::class.java)
        initView()
        initEvent()
        EventBus.getDefault().register(this)
    }

    /**
     * The LOADING, SUCCESS and ERROR states of each request reach the handlers below in order
     * through these observers.
     */
    private fun initEvent() {
        viewModel.envWeixinLogged.observe(this, Observer {

        })

        viewModel.envSendVerifyCode.observe(this, Observer {
            onSendVerifyCode(it)
        })

        viewModel.envLogin.observe(this, Observer {
            onLogin(it)
        })

        viewModel.envWxLogin.observe(this, Observer {
            if (it?.status == Status.ERROR) Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show()
        })

    }

    private fun onLogin(resource: Resource<ApiUserInfoBO>?) {
        if (resource == null) return
        when(resource.status) {
            Status.SUCCESS -> {
                // The event is posted before the null check on data, so it goes out on every
                // successful login.
                EventBus.getDefault().post(EventMessageBO(9528, null))
                resource.data?.run {
                    // Branch order matters: a user whose only mark is "weixin" goes to phone
                    // binding, one with a "password" mark goes to the main screen, and anyone else
                    // goes to the main screen or to set a password depending on a stored flag.
                    when {
                        hasWeixinOnly(this) -> {
                            val intent = Intent(this@LoginActivity, BindPhoneActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                            finish()
                        }
                        hasPassword(this) -> {
                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                            finish()
                        }
                        else -> {
                            // The flag defaults to true, so when it was never stored the user is
                            // sent to set a password.
                            val isFirstLogin = SPUtils.getInstance().getBoolean("KEY_IS_FIRST_LOGIN", true)
                            if (!isFirstLogin) {
                                MainActivity.launch(this@LoginActivity, 0)
                            } else {
                                SPUtils.getInstance().put("KEY_IS_FIRST_LOGIN", false)
                                startActivity(Intent(this@LoginActivity, SetPasswordAfterLoginActivity::class.java))
                            }

                            finish()
                        }
                    }
                }
            }
            // Failure restores the button's label and enabled state that LOADING changed.
            Status.ERROR -> {
                btn_login.isEnabled = true
                btn_login.text = "登录"
                toastResource(resource)
            }
            Status.LOADING -> {
                btn_login.isEnabled = false
                btn_login.text = "登录中..."
            }
        }
    }

    private fun hasPassword(userInfo: ApiUserInfoBO): Boolean {
        return userInfo.openMarks.contains("password")
    }

    private fun hasWeixinOnly(userInfo: ApiUserInfoBO): Boolean {
        // True only for exactly one mark, e.g. ["weixin"] passes while ["weixin", "password"] does
        // not.
        return userInfo.openMarks.size == 1 && userInfo.openMarks.contains("weixin")
    }

    private fun onSendVerifyCode(resource: Resource<Any>?) {
        if (resource == null) return
        when(resource.status) {
            Status.SUCCESS -> {
                // Code mode keeps the login button disabled until this flag is set, see
                // setTypeVerify.
                hasVerifySent = true

                tv_send_verify.isEnabled = false
                btn_login.isEnabled = RegexUtils.isMobileSimple(edt_phone.text.toString().trim()) && edt_pwd.text.toString().trim().isNotEmpty()
                // Locks the send button for 60 000 ms, counting down on tv_send_verify.
                countDown = VerifyCodeCountDown(60*1000, tv_send_verify).apply { start() }
            }
            Status.ERROR -> {
                tv_send_verify.isEnabled = true
            }
            Status.LOADING -> {
                tv_send_verify.isEnabled = false
            }
        }
    }

    private fun initView() {
        shut.setOnClickListener(this)
        ll_login_type_verify.setOnClickListener(this)
        ll_login_type_password.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        tv_send_verify.setOnClickListener(this)
        tv_user_rules.setOnClickListener(this)
        btn_wx_login.setOnClickListener(this)

        // RxBinding text streams emit the current text on subscribe, so setTypeVerify runs once
        // here and again on every edit of either field; the disposables are collected for release
        // with the activity.
        edt_pwd.textChanges()
            .subscribe {
                setTypeVerify()
            }
            .addTo(disposables)
        edt_phone.textChanges()
            .subscribe {
                setTypeVerify()
            }
            .addTo(disposables)

        // Restores a wait that outlives the screen, so reopening it during the wait does not allow
        // a new code right away.
        loadVerifyTime()

        val message = SpannableString("点击\"登录\"，即表示你同意《用户协议》")
        // Colours the last six characters, which are the 《用户协议》 part of the sentence, in the
        // primary colour.
        message.setSpan(ForegroundColorSpan(resources.getColor(com.solbevex.member.bull.android_bull_member.R.color.colorPrimary)), message.length-6, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_user_rules.text = message
    }

    private fun loadVerifyTime() {
        // The stored value is an end time in milliseconds, so the difference is the wait still
        // left; a missing key gives 0 minus now, which is negative, so nothing is restored.
        val verifyTime = SPUtils.getInstance().getLong("KEY_VERIFY_CODE_TIME", 0) - System.currentTimeMillis()
        if(verifyTime > 0L) {
            tv_send_verify.isEnabled = false
            countDown = VerifyCodeCountDown(verifyTime, tv_send_verify).apply { start() }
        }
    }

    private var hasVerifySent: Boolean = false

    /**
     * Called by EventBus while the activity is registered; an event without a unionid is reported
     * as a failed WeChat login instead of being sent to the view model.
     */
    @Subscribe
    fun onWxLogin(event: WxUserInfo) {
        if (event.unionid == null) {
            Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show()
        } else {
            viewModel.wxLogin(event)
        }
    }

    /**
     * In code mode sending needs a valid phone and no running countdown, and login also needs a
     * sent code and a non-empty code field; password mode needs only a valid phone and a non-empty
     * password.
     */
    private fun setTypeVerify() {
        val pwd = edt_pwd.text.toString().trim()
        val phone = edt_phone.text.toString().trim()
        if (isVerifyLogin) {
            tv_send_verify.isEnabled = RegexUtils.isMobileSimple(phone) && countDown?.isRunning != true
            btn_login.isEnabled = hasVerifySent && RegexUtils.isMobileSimple(phone) && pwd.isNotEmpty()
        } else {
            btn_login.isEnabled = when {
                pwd.isEmpty() || !RegexUtils.isMobileSimple(phone) -> false
                else -> true
            }
        }
    }

    /**
     * Only the switch to code mode clears the second field, so a typed password is dropped while a
     * typed code stays when switching to password mode.
     */
    private fun setTypeView(isVerifyLogin: Boolean) {
        if (isVerifyLogin) {
            viewtype1.visibility = View.VISIBLE
            viewtype2.visibility = View.INVISIBLE
            tv_send_verify.visibility = View.VISIBLE
            edt_pwd.hint = getString(com.solbevex.member.bull.android_bull_member.R.string.login_auth)
            edt_pwd.setText("")
            tv_forget_password.visibility = View.GONE
            edt_pwd.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            viewtype1.visibility = View.INVISIBLE
            viewtype2.visibility = View.VISIBLE
            tv_send_verify.visibility = View.GONE
            edt_pwd.hint = getString(com.solbevex.member.bull.android_bull_member.R.string.forget_input_paw)
            tv_forget_password.visibility = View.VISIBLE
            edt_pwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Unregistering before super keeps EventBus from delivering WeChat events to a destroyed
     * activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        countDown?.cancel()
        super.onDestroy()
    }

}
