/*
 * Shows a static booking failure page: the activity only inflates its layout and adds no behaviour
 * beyond BaseActivity.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity

class BookParkFailureActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_park_failure)
    }
}
