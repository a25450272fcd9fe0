/*
 * Toggles whether an EditText masks its content: show reveals characters, hide applies password
 * masking, and triggerHide picks one from a flag without changing the text.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

fun EditText.show() {
    this.transformationMethod = HideReturnsTransformationMethod.getInstance()
}

fun EditText.hide() {
    this.transformationMethod = PasswordTransformationMethod.getInstance()
}

fun EditText.triggerHide(show: Boolean) {
    if (show) {
        show()
    } else {
        hide()
    }
}
