/*
 * Screen where a signed-in user must verify a phone number by SMS code and bind it to the account.
 * Edits and clicks run input checks and call the bind view model, and three observed streams (code
 * sent, bind, login) set the button states and decide where to go next. A bind that reports an
 * existing phone starts a login through the second view model. Otherwise the main screen opens.
 * The shared flag isPhoneBound is checked when the screen is destroyed: without a successful bind,
 * the user is told and logged out.
 */
package com.solbevex.member.bull.android_bull_member.account

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.client.model.ThirdPartyBoundMobileBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.isValidPhone
import com.solbevex.member.bull.android_bull_member.utils.BroadcastUtils
import com.solbevex.member.bull.android_bull_member.utils.VerifyCodeCountDown
import com.solbevex.member.bull.android_bull_member.viewmodel.BindPhoneViewModel
import com.solbevex.member.bull.android_bull_member.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity() {

    private lateinit var viewModel: BindPhoneViewModel
    private lateinit var loginViewModel: LoginViewModel
    private var countDown: VerifyCodeCountDown? = null
    // Set only when a bind succeeds; onDestroy reads it to decide whether to log out.
    private var isPhoneBound = false  // 是否已经绑定了手机号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        viewModel = initViewModel(BindPhoneViewModel::class.java)
        loginViewModel = initViewModel(LoginViewModel::class.java)
        initView()
        initEvent()
    }

    // Observers follow this activity's lifecycle; each handler ignores a null emission.
    private fun initEvent() {
        viewModel.envVerifyCodeSent.observe(this, Observer {
            onSendVerifyCode(it)
        })
        viewModel.envBindPhone.observe(this, Observer {
            onBindPhone(it)
        })
        loginViewModel.envLogin.observe(this, Observer {
            onLogin(it)
        })
    }

    // Reached only after a bind that found an existing phone. Success closes this screen; an error
    // resets the commit button and still opens the main screen with 0.
    private fun onLogin(resource: Resource<ApiUserInfoBO>?) {
        if (null  == resource) {
            return;
        }
        when (resource.status) {
            Status.SUCCESS -> {
                btn_commit.isEnabled = false
                finish()
            }
            Status.ERROR -> {

                btn_commit.isEnabled = true
                btn_commit.text = "完成"
                MainActivity.launch(this, 0)
            }
            Status.LOADING -> {

                btn_commit.text = "登录中"
                btn_commit.isEnabled = false
            }
        }
    }

    private fun onBindPhone(resource: Resource<ThirdPartyBoundMobileBO>?) {
        if (null  == resource) {
            return;
        }
        when (resource.status) {
            Status.SUCCESS -> {
                // Marked bound before the payload is checked, so a null payload still prevents the
                // logout in onDestroy, though nothing navigates.
                isPhoneBound = true
                appbar.hideProgress()
                resource.data?.let {
                    // An existing phone means a login with the returned loginName and token;
                    // otherwise the main screen opens and this screen is not finished.
                    if (it.isIsExistModile) {
                        loginViewModel.login(it.loginName, it.token)
                    }else {
                        MainActivity.launch(this, 0)
                    }
                }
            }
            Status.ERROR -> {
                appbar.hideProgress()
                btn_commit.isEnabled = true
                toastResource(resource)
            }
            Status.LOADING -> {
                appbar.showProgress()
                btn_commit.isEnabled = false
            }
        }
    }

    private fun onSendVerifyCode(resource: Resource<Any>?) {
        if (null  == resource) {
            return;
        }
        when (resource.status) {
            Status.SUCCESS -> {
                tv_send_verify_code.isEnabled = false
                // 60 * 1000 gives a 60000 ms countdown on the send button; the reference is kept
                // so onDestroy can cancel it.
                countDown?.cancel()
                countDown = VerifyCodeCountDown(60 * 1000, tv_send_verify_code)
                countDown?.start()
            }
            Status.ERROR -> {
                tv_send_verify_code.isEnabled = true
                tv_send_verify_code.text = "重新发送"
            }
            Status.LOADING -> {
                tv_send_verify_code.isEnabled = false
                tv_send_verify_code.text = "发送中.."
            }
        }
    }

    // textChanges emits the current text on subscribe, so updateState sets the initial button
    // states at once. Subscriptions go into the activity's disposables.
    private fun initView() {
        edt_phone.textChanges().subscribe {
            updateState()
        }.addTo(disposables)
        edt_verify_code.textChanges().subscribe {
            updateState()
        }.addTo(disposables)
        tv_send_verify_code.clicks().subscribe {
            sendVerifyCode()
        }.addTo(disposables)
        btn_commit.antiQuickClick().subscribe {
            bindPhone()
        }.addTo(disposables)
    }

    // Checks run in order: phone format first, then code present. A valid phone with a blank code
    // shows only the second toast and sends no request.
    private fun bindPhone() {
        val phone = edt_phone.text.toString().trim()
        val verifyPhone = edt_verify_code.text.toString().trim()
        if (!phone.isValidPhone()) {
            // 手机号格式不正确
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).apply { show() }
            return
        }
        if (verifyPhone.isEmpty()) {
            // 没有验证码
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).apply { show() }
            return
        }
        viewModel.bindPhone(phone, verifyPhone)
    }

    // An invalid phone shows an inline error on the field rather than a toast.
    private fun sendVerifyCode() {
        val phone = edt_phone.text.toString().trim()
        if (phone.isValidPhone()) {
            viewModel.sendVerifyCode(phone)
        }else {
            edt_phone.error = getString(R.string.error_invalid_phone)
        }
    }

    // Runs on every edit of either field. For example, a valid phone with an empty code enables
    // sending but not committing.
    private fun updateState() {
        val phone =  edt_phone.text.toString().trim()
        val verifyPhone =  edt_verify_code.text.toString().trim()
        tv_send_verify_code.isEnabled = phone.isValidPhone() && countDown?.isRunning != true
        btn_commit.isEnabled = phone.isValidPhone() && verifyPhone.isNotEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer touches the button after the screen is gone.
        countDown?.cancel()
        // Leaving without a successful bind, whether by back press or any other close, shows a
        // toast and logs out.
        if (!isPhoneBound && !isChangingConfigurations) {
            Toast.makeText(this, "微信登录必须绑定手机号", Toast.LENGTH_SHORT).apply { show() }
            BroadcastUtils.logout()
        }
    }
}
