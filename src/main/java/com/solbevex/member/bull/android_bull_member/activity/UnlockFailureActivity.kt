/*
 * Shows the booking details of a failed unlock and offers two choices: go back home or try again.
 * The record arrives as a serializable extra from the screen that launched this one. Retry starts
 * a new UnlockActivity for the record's id and closes this screen.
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
import com.solbevex.member.bull.android_bull_member.extension.prettyPrice

class UnlockFailureActivity : BaseActivity() {

    companion object {
        const val EXTRA_BOOK_RECORD = "EXTRA_BOOK_RECORD"

        fun launch(context: Context, recordBO: ApiBookRecordBO?) {
            val intent = Intent(context, UnlockFailureActivity::class.java)
            intent.putExtra(EXTRA_BOOK_RECORD, recordBO)
            context.startActivity(intent)
        }
    }

    private var bookRecordBO: ApiBookRecordBO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_faiure)
        // The nullable cast gives null when no record was passed, and the detail fields then keep
        // their layout defaults.
        bookRecordBO = intent.getSerializableExtra(EXTRA_BOOK_RECORD) as ApiBookRecordBO?
        bookRecordBO?.let {
            findViewById<TextView>(R.id.tv_park_name).text = it.carParkName
            findViewById<TextView>(R.id.tv_plate).text = it.numberPlate
            findViewById<TextView>(R.id.tv_lot_code).text = it.lotCode
            findViewById<TextView>(R.id.tv_cost).text ="¥ ${it.price.prettyPrice()}"
        }
        findViewById<TextView>(R.id.tv_back_home)
            .antiQuickClick()
            .subscribe({ finish() })
            .addTo(disposables)
        // Retry needs both a record and its id. If either is null, the click does nothing and this
        // screen stays open.
        findViewById<TextView>(R.id.tv_unlock)
            .antiQuickClick()
            .subscribe({
                bookRecordBO?.let {
                    it.id?.let { id ->
                        UnlockActivity.launch(this, id)
                        // Finishing here keeps the failed screen out of the back stack behind the
                        // new attempt.
                        finish()
                    }
                }
            })
            .addTo(disposables)
    }
}
