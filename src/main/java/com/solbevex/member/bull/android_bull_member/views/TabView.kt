/*
 * Tab cell that inflates a title and an indicator view and sets the title from the tv_title
 * attribute at construction. setTitle replaces the title text afterwards.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R

class TabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var tvTitle: TextView
    private val vIndicator: View

    init {
        View.inflate(context, R.layout.tab_view, this)

        tvTitle = findViewById(R.id.tv_tab_title)
        vIndicator = findViewById(R.id.v_indicator)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TabView)
        val title = typeArray.getString(R.styleable.TabView_tv_title)
        typeArray.recycle()
        tvTitle.text = title
    }

    /**
     * Writes only the TextView; no title value is stored in the view itself.
     */
    fun setTitle(title: String?) {
        tvTitle.text = title
    }

}
