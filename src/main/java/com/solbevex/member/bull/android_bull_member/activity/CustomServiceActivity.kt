/*
 * Customer-service hub, shown only to logged-in users, with entries for order appeals, feedback
 * and the result lists of both.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import kotlinx.android.synthetic.main.activity_custom_service.*

class CustomServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When assertLogin returns false, onCreate returns before setContentView, so no layout is
        // inflated and no click handler is attached.
        if (!assertLogin()) {
            return
        }
        setContentView(R.layout.activity_custom_service)
        initView()
    }


    private fun initView() {
        initClickEvents()
    }

    private fun initClickEvents() {
        // 订单申诉
        ll_order_appeal.antiQuickClick {
            SelectedOrderActivity.start(this)

        }
        // 意见反馈
        ll_feedback.antiQuickClick {
            FeedbackActivity.launch(this, FeedbackActivity.TYPE_NORMAL)
        }
        // 反馈结果
        rl_feedback_result.antiQuickClick {
            // FeedbackRecordActivity serves both result lists, and the second argument picks one:
            // 1 here for feedback results, 2 below for order appeal results.
            FeedbackRecordActivity.launch(this, 1)
        }
        // 订单申诉结果
        rl_order_appeal_result.antiQuickClick {
            FeedbackRecordActivity.launch(this, 2)
        }
    }
}
