/*
 * Frame view that inflates a layout and sets its one text view from the sb_text attribute at
 * construction. No method changes that text afterwards.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R

class StateButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * lateinit because the value is assigned in initView rather than directly in init.
     */
    private lateinit var tvText: TextView

    init {
        View.inflate(context, R.layout.state_button, this)
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        tvText = findViewById(R.id.tv_text)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.StateButton)
        // getText keeps styled text, unlike getString. It yields null when the attribute is
        // absent.
        tvText.text = typeArray.getText(R.styleable.StateButton_sb_text)
        typeArray.recycle()
    }
}
