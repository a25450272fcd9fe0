/*
 * Shows the activity_selecte_order layout and holds no other logic.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.solbevex.member.bull.android_bull_member.R

class SelecteOrderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selecte_order)
    }
}
