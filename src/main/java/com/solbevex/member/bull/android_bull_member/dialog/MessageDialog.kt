/*
 * Shows a title and a message with a single back button. Every input travels through the fragment
 * arguments Bundle under the keys "title", "message" and "isFinishWhenDismiss". initUi and the
 * click handler read these keys back later. Android keeps fragment arguments when the fragment is
 * recreated, so the values stay available after that.
 */
package com.solbevex.member.bull.android_bull_member.dialog

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.mvvm.BaseDialog
import com.mirovo.basemvvm.utils.textFrom

class MessageDialog : BaseDialog() {

    override fun getLayoutResOrView(): Any? = R.layout.dialog_message

    override fun initUi(savedInstanceState: Bundle?) {
        // A missing key or null arguments yields null here, which is then passed to textFrom.
        requireView().findViewById<TextView>(R.id.dialogTitleTv).textFrom(arguments?.getString("title"))
        requireView().findViewById<TextView>(R.id.dialogMessageTv).textFrom(arguments?.getString("message"))

    }

    override fun getClickView(): List<View>? = listOf(requireView().findViewById(R.id.dialogBackTv))

    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        when (view) {
            requireView().findViewById<TextView>(R.id.dialogBackTv) -> {
                dismiss()
                // The flag is read only here. When it is true, a back press is passed to the host
                // activity after the dialog is dismissed.
                if (arguments?.getBoolean("isFinishWhenDismiss") == true) {
                    activity?.onBackPressed()
                }
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * Unlike HintDialog.show, this returns nothing, so the caller gets no handle to the
         * dialog.
         */
        fun show(appCompatActivity: AppCompatActivity?, title: String?, message: String?, isFinishWhenDismiss: Boolean = false) {
            MessageDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putBoolean("isFinishWhenDismiss", isFinishWhenDismiss)
                }
            }.show(appCompatActivity)
        }
    }
}
