/*
 * Shows the activity_selected_order layout on BaseActivity, and its companion start opens this
 * screen from another activity.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.mirovo.basemvvm.utils.navigateTo

class SelectedOrderActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_selected_order)
	}
	
	companion object {
		/**
		 * With a null activity the safe call makes this do nothing; otherwise navigateTo opens
		 * SelectedOrderActivity.
		 */
		fun start(activity: AppCompatActivity?) {
			activity?.navigateTo(SelectedOrderActivity::class.java)
		}
	}
	
}
