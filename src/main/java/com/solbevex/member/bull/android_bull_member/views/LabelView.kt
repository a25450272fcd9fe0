/*
 * Compound view that inflates a label/value layout and fills both text views from the lv_label and
 * lv_value XML attributes at construction. Code can later replace either text through the label
 * and value properties.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R

class LabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tvLabel: TextView
    private val tvValue: TextView

    init {
        View.inflate(context, R.layout.label_view, this)
        tvLabel = findViewById(R.id.tv_label)
        tvValue = findViewById(R.id.tv_value)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView)
        val label = typeArray.getString(R.styleable.LabelView_lv_label)
        val value = typeArray.getString(R.styleable.LabelView_lv_value)

        typeArray.recycle()
        tvLabel.text = label
        tvValue.text = value
    }

    /**
     * The initializer runs after init and writes the backing field directly, so the XML text stays
     * on screen while this property still reads null until it is assigned.
     */
    var label: String? = null
        set(value) {
            tvLabel.text = value
            field = value
        }

    /**
     * Kotlin would give the value setter the same JVM signature setValue(String?), so the setter
     * is renamed setValueText; this method forwards to it.
     */
    fun setValue(value: String?) {
        this.value = value
    }

    var value: String? = null
        @JvmName("setValueText")
        set(value) {
            tvValue.text = value
            field = value
        }
}
