/*
 * Logout is a round trip: the tap asks the view model to log out, and only a successful reply
 * clears the local login through BroadcastUtils.logout and closes the screen.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.utils.BroadcastUtils
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.SettingViewModel
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * Settings from the me tab: logging out tells the backend first, then clears the local user.
 */
class SettingActivity : BaseActivity() {

    private lateinit var viewModel: SettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        viewModel = initViewModel(SettingViewModel::class.java)
        // Disabled up front when nobody is logged in, so logout is only requested for a signed-in
        // user.
        btn_logout.isEnabled = ProUtils.isLogin()
        btn_logout.setOnClickListener { viewModel.logout() }
        viewModel.envLogout.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    BroadcastUtils.logout()
                    finish()
                }
                Status.ERROR -> {
                    btn_logout.isEnabled = true
                    toastResource(it)
                }
                // Disabled while the request runs, so a second logout cannot start; an error turns
                // it back on.
                Status.LOADING -> btn_logout.isEnabled = false
            }
        })
    }
}
