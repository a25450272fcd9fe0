/*
 * Shows a fixed result layout that carries no data. The return text and the close icon both use
 * this activity as their click listener.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R

/**
 * 车辆更新 认证
 */
class CarUpdataResultActivity : Activity(), View.OnClickListener {
    /**
     * Every registered view closes the screen the same way, so the clicked view is not checked.
     */
    override fun onClick(v: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_up_result)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.txt_return).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
    }
}
