/*
 * Shows the parking record of a successful unlock, read from a serializable extra, with one button
 * that closes the screen. It uses the same extra key string as the failure screen, since
 * UnlockActivity passes the record to both in the same way.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat

class UnlockSuccessActivity : BaseActivity() {

    companion object {
        const val EXTRA_BOOK_RECORD = "EXTRA_BOOK_RECORD"

        fun launch(context: Context, bookRecordBO: ApiBookRecordBO?) {
            val intent = Intent(context, UnlockSuccessActivity::class.java)
            intent.putExtra(EXTRA_BOOK_RECORD, bookRecordBO)
            context.startActivity(intent)
        }
    }

    private var bookRecordBO: ApiBookRecordBO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_success)
        // A missing extra casts to null, and the park, lot, plate and cost fields are then left
        // unfilled.
        bookRecordBO = intent.getSerializableExtra(EXTRA_BOOK_RECORD) as ApiBookRecordBO?
        bookRecordBO?.let {
            findViewById<TextView>(R.id.tv_park_name).text = it.carParkName
            findViewById<TextView>(R.id.tv_lot_code).text = it.lotCode
            findViewById<TextView>(R.id.tv_plate).text = it.numberPlate
            // The price goes through prettyPriceFormat rather than the prettyPrice used on the
            // failure screen.
            findViewById<TextView>(R.id.tv_cost).text = "¥ ${it.price.prettyPriceFormat()}"
        }
        findViewById<TextView>(R.id.tv_back_home)
            .antiQuickClick()
            .subscribe({
                finish()
            })
            .addTo(disposables)
    }
}
