/*
 * Shows the account's security status (masked phone, whether a password is set, whether Weixin is
 * bound) and routes three rows to changing the phone, the password reset flow, or binding and
 * unbinding Weixin. User info is reloaded from AccountViewModel on every resume. Its openMarks
 * list sets the isPwdSet and isWeixinBound flags, which drive the labels and the choice between
 * bind and unbind. Binding takes two steps: WxObject.login starts a sign-in whose WxUserInfo
 * result arrives through EventBus at onWxLogin, which forwards it to the view model. The view
 * model's bound and unbound events flip isWeixinBound, so the next tap picks the opposite action.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.account.ForgetPasswordActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.maskPhone
import com.solbevex.member.bull.android_bull_member.factory.DialogFactory
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.AccountViewModel
import com.solbevex.wxlib.WxObject
import com.solbevex.wxlib.WxUserInfo
import kotlinx.android.synthetic.main.activity_acount_safty.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

class AccountSafetyActivity : BaseActivity(), View.OnClickListener {
    private lateinit var viewModel: AccountViewModel
    /**
     * Both flags are set from openMarks; isWeixinBound is also changed by the bind and unbind
     * events.
     */
    private var isPwdSet: Boolean = false
    private var isWeixinBound: Boolean = false


    override fun onResume() {
        super.onResume()
        // Reloaded on each resume so the status reflects changes made in the phone or password
        // screens opened from here.
        viewModel.loadUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acount_safty)
        // If assertLogin fails, the method returns before the views, view model, observers and
        // EventBus registration are set up.
        if (!assertLogin()) return

        initView()
        initMyViewModel()
        initEvent()
        // Registering lets onWxLogin receive the WxUserInfo posted after WxObject.login; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            com.ldzhtc.smart.parking.R.id.rl_changePhone -> {
                startActivity(Intent(this, ChangePhoneActivity::class.java))
            }
            com.ldzhtc.smart.parking.R.id.rl_setPassword -> {
                // The stored user's mobile number is handed to the reset screen, so setting a
                // password goes through the forget-password flow.
                val user = ProUtils.getUserInfo()
                ForgetPasswordActivity.launch(this, user?.mobile)
            }

            com.ldzhtc.smart.parking.R.id.rl_bind_weixin -> {
                // The current flag picks the action: when unbound, a tap starts binding; when
                // bound, it asks for confirmation before unbinding.
                if (!isWeixinBound) {
                    bindWeixin()
                } else {
                    unbindWeixin()
                }
            }


        }
    }

    private fun unbindWeixin() {
        // The view model is called only if the user confirms the dialog.
        DialogFactory.confirm(this, "操作提示", "是否要解除绑定微信?") {
            viewModel.unbindWeixin()
        }
    }

    @Subscribe
    fun onWxLogin(event: WxUserInfo) {
        // unionid, accessToken and openid must all be present, although only openid and
        // accessToken are sent on.
        if (event.unionid == null || event.accessToken == null || event.openid == null) {
            Toast.makeText(this, "微信绑定失败", Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.bindWeixin(event.openid!!, event.accessToken!!)
    }

    private fun bindWeixin() {
        WxObject.login()
    }

    private fun initMyViewModel() {
        // Created with its constructor here, not through initViewModel.
        viewModel = AccountViewModel()
    }

    private fun initEvent() {
        viewModel.userInfo.observe(this, Observer {
            updateUserInfo(it)
        })
        viewModel.envWeixinBound.observe(this, Observer {
            // Only the flag changes here; the labels refresh from openMarks on the next
            // loadUserInfo.
            isWeixinBound = true
            Toast.makeText(this, "微信绑定成功", Toast.LENGTH_SHORT).show()
        })
        viewModel.envWeixinUnbound.observe(this, Observer {
            isWeixinBound = false
            Toast.makeText(this, "微信已解绑", Toast.LENGTH_SHORT).show()
        })
    }

    private fun initView() {
        rl_changePhone.setOnClickListener(this)
        rl_setPassword.setOnClickListener(this)
        rl_bind_weixin.setOnClickListener(this)


    }

    private fun updateUserInfo(it: ApiUserInfoBO?) {
        // Without openMarks nothing is shown, not even the phone number.
        if (it?.openMarks == null) return

        txt_nickName.text = it.mobile?.maskPhone()
        // Marks other than "password" and "weixin" are ignored; a matching mark only ever sets its
        // flag to true here.
        for (mark in it.openMarks!!) {
            when (mark) {
                "password" -> {
                    isPwdSet = true

                }

                "weixin" -> {
                    isWeixinBound = true
                }

            }
        }


        // The set state uses auxgray and the unset state uses colorAccent; the Weixin label below
        // follows the same pattern.
        if (isPwdSet) {
            txtPassword.textResource = R.string.account_password_has_set
            txtPassword.textColorResource = R.color.auxgray

        } else {
            txtPassword.textResource = R.string.account_password_not_set
            txtPassword.textColorResource = R.color.colorAccent
        }

        if (isWeixinBound) {
            txt_weixin.textResource = R.string.account_weixin_bound
            txt_weixin.textColorResource = R.color.auxgray

        } else {
            txt_weixin.textResource = R.string.account_weixin_not_bound
            txt_weixin.textColorResource = R.color.colorAccent
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops delivering WxUserInfo to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
