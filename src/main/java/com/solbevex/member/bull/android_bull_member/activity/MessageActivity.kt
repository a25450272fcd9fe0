/*
 * Clears the stored new-message flag as soon as the screen is created, then lets the tab group
 * decide which of two kept fragment instances fills the container. Selecting the notice tab at the
 * end of onCreate goes through the same listener, so the notice list is shown first.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.ActivityMessageFragment
import com.solbevex.member.bull.android_bull_member.fragment.NoticeMessageFragment
import kotlinx.android.synthetic.main.activity_message.*

/**
 * Message centre: notices and activity messages under two tabs; opening it marks the messages read.
 */
class MessageActivity : BaseActivity() {

    private val noticeFragment = NoticeMessageFragment()
    private val activityFragment = ActivityMessageFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        // Written in onCreate before any list loads, so the flag is cleared even if the user
        // leaves at once.
        SPUtils.getInstance().put("KEY_HAS_NEW_MESSAGE", false)
        tab_group.setOnTabSelectedListener {
            when (it.id) {
                R.id.tab_notice -> switchFragment(R.id.fragment_container, noticeFragment, NoticeMessageFragment.TAG)
                R.id.tab_activity -> switchFragment(R.id.fragment_container, activityFragment, ActivityMessageFragment.TAG)
            }
        }
        tab_group.selectTab(R.id.tab_notice)
    }
}
