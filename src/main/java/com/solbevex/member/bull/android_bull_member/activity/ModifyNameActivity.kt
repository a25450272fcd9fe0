/*
 * Prefills the field with the cached nickname and sends the trimmed text through the view model
 * when the app bar's right text is tapped. The view model's result stream then drives the screen:
 * loading shows the app bar spinner, success closes the screen, and an error hides the spinner and
 * toasts the message.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.ModifyNameViewModel
import kotlinx.android.synthetic.main.activity_modify_name.*

/**
 * Edits the member's nickname (opened from the profile row); saving sends it and closes the screen,
 * and the profile reloads it on return.
 */
class ModifyNameActivity : BaseActivity() {

    private lateinit var viewModel: ModifyNameViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_name)
        viewModel = initViewModel(ModifyNameViewModel::class.java)
        edt_name.setText(ProUtils.getUserInfo()?.nickname)
        appbar.tvRightText.setOnClickListener {
            // Trimming first means an entry of only spaces counts as empty, so it gets the prompt
            // below and is never sent.
            val name = edt_name.text.toString().trim()
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show()
            } else {
                viewModel.modifyNickName(name)
            }
        }
        viewModel.envModifyNickName.observe(this, Observer {
            it ?: return@Observer
            when (it.status) {
                Status.LOADING -> appbar.showProgress()
                // The spinner is left showing, since the screen closes.
                Status.SUCCESS -> finish()
                Status.ERROR -> {
                    appbar.hideProgress()
                    toastResource(it)
                }
            }
        })
    }
}
