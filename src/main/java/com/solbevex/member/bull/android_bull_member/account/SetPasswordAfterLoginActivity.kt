/*
 * Lets a signed-in user choose a password. The two password fields and their show/hide checkboxes
 * feed RxBinding streams, which enable the commit button only while both fields hold non-blank
 * text. A click passes the trimmed password to SetPasswordAfterLoginViewModel, but only when both
 * entries match. The view model's envSetPassword result comes back through onSetPassword, which
 * updates the button and the shared resource handling and, on success, opens MainActivity. The
 * view model is assigned in onCreate before initView and initEvent, because the subscriptions they
 * set up call into it.
 */
package com.solbevex.member.bull.android_bull_member.account

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.handleResource
import com.solbevex.member.bull.android_bull_member.extension.setResource
import com.solbevex.member.bull.android_bull_member.extension.triggerHide
import com.solbevex.member.bull.android_bull_member.viewmodel.SetPasswordAfterLoginViewModel
import com.solbevex.member.bull.android_bull_member.views.Appbar

class SetPasswordAfterLoginActivity : BaseActivity() {
    private lateinit var viewModel: SetPasswordAfterLoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_password_after_login)
        viewModel = initViewModel(SetPasswordAfterLoginViewModel::class.java)
        initView()
        initEvent()
    }

    private fun initEvent() {
        viewModel.envSetPassword.observe(this, Observer { it ->
            onSetPassword(it)
        })
    }

    private fun onSetPassword(it: Resource<Any>?) {
        // A null emission carries no state, so nothing is updated.
        if (it == null) return
        val btn_commit = findViewById<Button>(R.id.btn_commit)
        // Every state, including loading and failure, goes to the button and to handleResource;
        // only success also shows the toast and navigates.
        btn_commit.setResource(it)
        handleResource(it)
        if (it.isSuccess()) {
            Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show()
            MainActivity.launch(this, 0)
        }
    }

    private fun initView() {
        val btn_commit = findViewById<Button>(R.id.btn_commit)
        // Each click that comes through antiQuickClick runs the checks in setPassword. Every
        // subscription here is added to the base activity's disposables.
        btn_commit.antiQuickClick().subscribe {
            setPassword()
        }.addTo(disposables)

        val edt_new_password = findViewById<EditText>(R.id.edt_new_password)
        // RxBinding's textChanges also emits the current text on subscription, so refreshStatus
        // sets the button's initial enabled state here as well as on each edit.
        edt_new_password.textChanges().subscribe {
            refreshStatus()
        }.addTo(disposables)

        val edt_confirm_password = findViewById<EditText>(R.id.edt_confirm_password)
        edt_confirm_password.textChanges().subscribe {
            refreshStatus()
        }.addTo(disposables)

        val cb_new_password = findViewById<CheckBox>(R.id.cb_new_password)
        // checkedChanges likewise emits the initial checked state, so each field's visibility
        // follows its checkbox from the start.
        cb_new_password.checkedChanges().subscribe { showPwd ->
            showText(findViewById<EditText>(R.id.edt_new_password), showPwd)
        }.addTo(disposables)
        val cb_confirm_password = findViewById<CheckBox>(R.id.cb_confirm_password)
        cb_confirm_password.checkedChanges().subscribe { showPwd ->
            showText(findViewById<EditText>(R.id.edt_confirm_password), showPwd)
        }.addTo(disposables)

        val appbar = findViewById<Appbar>(R.id.appbar)
        // The app bar's right-hand text skips setting a password and goes straight to
        // MainActivity.
        appbar.tvRightText.antiQuickClick().subscribe {
            MainActivity.launch(this, 0)
        }.addTo(disposables)
    }

    private fun refreshStatus() {
        // Whitespace-only input trims to empty, so three spaces still leave the button disabled.
        val pwd = findViewById<EditText>(R.id.edt_new_password).text.trim().toString()
        val confirm = findViewById<EditText>(R.id.edt_confirm_password).text.trim().toString()

        val btn_commit = findViewById<Button>(R.id.btn_commit)
        // Only emptiness is checked here; a mismatch between the fields is reported only when the
        // user submits.
        btn_commit.isEnabled = pwd.isNotEmpty() && confirm.isNotEmpty()
    }

    private fun setPassword() {
        val pwd = findViewById<EditText>(R.id.edt_new_password).text.toString().trim()
        val confirm = findViewById<EditText>(R.id.edt_confirm_password).text.toString().trim()
        // Emptiness is checked again at submit time, without relying on the button's enabled
        // state.
        if (pwd.isEmpty() || confirm.isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // The comparison uses trimmed text, so "abc " and "abc" count as equal and "abc" is what
        // gets sent.
        if (pwd == confirm) {
            viewModel.setPassword(pwd)
        } else {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
        }


    }

    private fun showText(editText: EditText, showPwd: Boolean) {
        editText.triggerHide(showPwd)
    }
}
