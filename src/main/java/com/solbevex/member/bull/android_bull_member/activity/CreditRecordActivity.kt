/*
 * Shows one credit list chosen by an int type from the launching intent. The type sets the appbar
 * title and is passed to a ScoreAcquireListFragment placed in the container.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.ScoreAcquireListFragment

import kotlinx.android.synthetic.main.activity_score_list.*

class CreditRecordActivity : RefreshActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.solbevex.member.bull.android_bull_member.R.layout.activity_score_list)

        // Type 1 is used when the extra is missing.
        val type = intent.getIntExtra(EXTRA_TYPE, 1)

        // Type 1 picks the first title. Any other value picks the second.
        appbar.setAppbarTitle(if (type == 1) "积分明细" else "兑换记录")

        switchFragment(R.id.fragment_container, ScoreAcquireListFragment.newInstance(type), "fragment")
    }

    companion object {
        /**
         * Stores the type under EXTRA_TYPE, which onCreate reads back.
         */
        fun launch(context: Context, type: Int) {
            val i = Intent(context, CreditRecordActivity::class.java)
            i.putExtra(EXTRA_TYPE, type)
            context.startActivity(i)
        }
    }
}
