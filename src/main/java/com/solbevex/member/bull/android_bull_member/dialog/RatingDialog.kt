/*
 * Shows a dialog, titled with a parking record's car park name, where the user picks a star rating
 * and submits it for that record's id through ParkingRecordRepository. The outcome of the
 * repository call decides which toast appears. On success the caller's refresh callback runs and
 * the dialog closes. Any other error leaves the dialog open so the user can submit again.
 */
package com.solbevex.member.bull.android_bull_member.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatRatingBar
import android.widget.TextView
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.ParkingRecordRepository
import com.solbevex.member.bull.android_bull_member.vo.ParkingRecordVO

class RatingDialog : AlertDialog {
    private val repository = ParkingRecordRepository()

    /**
     * Only the three-argument constructor sets this, and onCreate reads it. The dialog must
     * therefore be built with that constructor before it is shown, or the lateinit access throws.
     */
    private lateinit var item: ParkingRecordVO

    /**
     * Runs after a rating is accepted so the caller can reload its data. It has the same
     * initialization rule as item.
     */
    private lateinit var onRefreshListener: () -> Unit

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        item: ParkingRecordVO,
        onRefreshListener: () -> Unit
    ) : super(context) {
        this.item = item
        this.onRefreshListener = onRefreshListener
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rating_bar)
        val dialogTitleTv = findViewById<TextView>(R.id.dialogTitleTv)!!
        dialogTitleTv.text = item.carParkName
        val commitRatingTv = findViewById<TextView>(R.id.commitRatingTv)!!
        commitRatingTv.antiQuickClick {
            val ratingBar = findViewById<AppCompatRatingBar>(R.id.ratingBar)!!
            // Fractional ratings are truncated toward zero, so 3.5 stars is sent as 3 and 0.5 as
            // 0.
            val commentRating = ratingBar.rating.toInt()
            // The first lambda handles success and the second handles errors. Only the paths that
            // invoke the refresh listener also dismiss the dialog.
            repository.ratingOrder(commentRating, item.id).xsubscribe({
                Toast.makeText(context, "订单评价成功", Toast.LENGTH_SHORT)
                    .show()
                onRefreshListener.invoke()
                dismiss()
            }, {
                it.printStackTrace()
                // A NullPointerException is still treated as a successful rating
                if (it is NullPointerException) {
                    Toast.makeText(context, "订单评价成功", Toast.LENGTH_SHORT)
                        .show()
                    onRefreshListener.invoke()
                    dismiss()
                } else {
                    Toast.makeText(context, "订单评价失败", Toast.LENGTH_SHORT)
                        .show()
                }
            })
        }
    }
}
