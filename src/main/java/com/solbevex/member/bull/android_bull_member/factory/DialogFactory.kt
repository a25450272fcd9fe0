/*
 * Shows confirm/cancel alert dialogs and runs the given callback only when the confirm button is
 * tapped.
 */
package com.solbevex.member.bull.android_bull_member.factory

import android.content.Context

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.solbevex.member.bull.android_bull_member.R

object DialogFactory {
    fun confirm(context: Context, msg: String, confirm: () -> Unit) {
        // Falls back to a fixed Chinese title when the caller gives none.
        confirm(context, "温馨提示", msg, confirm)
    }

    fun confirm(context: Context, title: String, msg: String, confirm: () -> Unit) {
        // Confirm is listed first, so it arrives as position 0; cancel just closes the dialog.
        AlertView(title, msg, null, arrayOf(
                context.getString(R.string.dialog_confirm),
                context.getString(R.string.dialog_cancel)
        ), null, context, AlertView.Style.Alert, OnItemClickListener { _, position ->
            if (position == 0)
                confirm.invoke()
        }).show()
    }
}
