/*
 * Shows a message with a cancel button and an OK button. The companion show builds the dialog,
 * stores the message, OK text and listener in plain fields, then shows it. initUi copies those
 * fields into the layout once the view exists. Cancel dismisses the dialog, but OK only calls the
 * listener, so the listener has to dismiss the dialog if it should close.
 */
package com.solbevex.member.bull.android_bull_member.dialog

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.mvvm.BaseDialog
import com.mirovo.basemvvm.utils.textFrom

class HintDialog : BaseDialog() {
    var message: CharSequence? = null
        set(value) {
            field = value
            // The view may not exist yet when the message is set before showing
            view?.findViewById<TextView>(R.id.hintMessageTv)?.text = value
        }
    private var okBtText: String? = null

    var onOkClickListener: ((HintDialog) -> Unit)? = null

    override fun getLayoutResOrView(): Any? = R.layout.dialog_hint

    override fun initUi(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.hintMessageTv).textFrom(message)
        okBtText?.also {
            requireView().findViewById<TextView>(R.id.hintOkTv).textFrom(it)
        }
    }

    /**
     * These are the same two views that onSingleClick matches by identity, so any button added to
     * the layout must be listed here and handled there.
     */
    override fun getClickView(): List<View>? = listOf(requireView().findViewById(R.id.hintCancelTv),
            requireView().findViewById(R.id.hintOkTv))

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view) {
            requireView().findViewById<TextView>(R.id.hintCancelTv) -> {
                dismiss()
            }
            // The dialog stays open after OK unless the listener receives it and calls dismiss on
            // it.
            requireView().findViewById<TextView>(R.id.hintOkTv) -> {
                onOkClickListener?.invoke(this)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * @param okText 为空时保留布局中的按钮文字
         */
        fun show(activity: FragmentActivity?, msg: CharSequence?, okText: String? = null, okListener: (HintDialog) -> Unit): HintDialog {
            val dialog = HintDialog()
            dialog.message = msg
            // okBtText is private, but the companion can set it because it sits inside the class.
            // A null value skips the OK text step in initUi.
            dialog.okBtText = okText
            dialog.onOkClickListener = okListener

            dialog.show(activity)
            return dialog
        }
    }
}
