/*
 * Shows the user's credit score and rating under a fixed title, filling both only when a
 * message-bus event with code -102 delivers an ApiUserInfoBO. Refresh ends at once and the setup
 * hooks do nothing, so the views keep their layout contents until such an event arrives.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.viewmodel.DiscountViewModel
import com.solbevex.member.bull.mvvm.BaseTitleActivity
import com.mirovo.basemvvm.utils.navigateTo
import com.mirovo.basemvvm.utils.textFrom

class DiscountActivity : BaseTitleActivity<DiscountViewModel>() {

    companion object {

        /**
         * A null activity makes this a no-op, so nothing is opened.
         */
        fun start(activity: AppCompatActivity?) {
            if (activity != null) {
                activity.navigateTo(DiscountActivity::class.java)
            }
        }

    }

    override fun getLayoutRes(titleTextView: TextView): Int {
        // The title is set here because the base hands over its title view while asking for the
        // layout.
        titleTextView.textFrom("信用等级")
        return R.layout.activity_discount
    }

    override fun onRefresh() {
        // No data is fetched; this only ends the refresh state.
        stopRefresh()
    }

    override fun initViewModel() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
    }

    override fun onMessageBus(event: Any?, code: Int) {
        super.onMessageBus(event, code)
        // -102 carries updated user info
        if (code == -102 && event is ApiUserInfoBO) {
            // Events with any other code or type leave both views unchanged.
            findViewById<TextView>(R.id.discountScoreTv).textFrom(event.creditScore)
            findViewById<TextView>(R.id.discountLevTv).textFrom(event.creditRating)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
