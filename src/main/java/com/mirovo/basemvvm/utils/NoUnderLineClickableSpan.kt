/*
 * Base span for clickable text that keeps the default link look but draws no underline.
 */
package com.mirovo.basemvvm.utils

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoUnderLineClickableSpan : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // The super call sets link colour and underline first, so the override must come after it.
        super.updateDrawState(ds)
        //下划线
        ds.isUnderlineText = false
    }

}
