/*
 * A Toolbar that inflates its own layout with a back button, title, progress bar, divider and
 * right-hand text, then configures them from XML attributes. The setters let code change the
 * title, divider and progress bar later. showProgress and hideProgress do the same as
 * setProgressbarVisible with true or false.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.app.Activity
import android.content.Context
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible

class Appbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {

    val appbarBack: View
    val tvTitle: TextView
    val progressbar: FrameLayout
    val divider: View
    val tvRightText: TextView

    init {
        // The layout must be inflated into this view before the findViewById lookups below,
        // otherwise they have nothing to find.
        View.inflate(context, R.layout.view_appbar, this)
        appbarBack = findViewById(R.id.appbar_back)
        tvTitle = findViewById(R.id.appbar_title)
        progressbar = findViewById(R.id.appbar_progressbar)
        divider = findViewById(R.id.appbar_divider)
        tvRightText = findViewById(R.id.appbar_right_text)

        appbarBack.setOnClickListener {

            // Back navigation only happens when the view's context is an Activity. In any other
            // context the click does nothing.
            if (context is Activity) {
                context.onBackPressed()
            }
        }

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.Appbar, 0, 0);
        try {
            // Indices into R.styleable.Appbar
            setProgressbarVisible(array.getBoolean(1, false))
            setDividerVisible(array.getBoolean(0, false))
            array.getString(3)?.apply {
                setAppbarTitle(this)
            }
            array.getString(2)?.apply {
                tvRightText.text = this
                tvRightText.visible()
            } ?: tvRightText.gone()
        } finally {
            // Recycling in finally returns the TypedArray even if applying an attribute throws.
            array.recycle()
        }


    }

    fun setProgressbarVisible(isProgressVisible: Boolean) {
        progressbar.visibility = if (isProgressVisible) View.VISIBLE else View.GONE
    }

    fun setAppbarTitle(title: String) {
        tvTitle.text = title
    }

    fun setDividerVisible(isDividerVisible: Boolean) {
        divider.visibility = if (isDividerVisible) View.VISIBLE else View.GONE
    }

    fun showProgress() {
        progressbar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressbar.visibility = View.GONE
    }
}
