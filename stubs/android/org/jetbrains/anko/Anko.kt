// Stand-in for Anko (org.jetbrains.anko): only the members this app calls.
@file:JvmName("Anko")

package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.widget.TextView
import android.widget.Toast

/** Write-only: sets the text from a string resource; the resource id cannot be read back. */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource is write-only")
    @JvmName("setTextResourceProperty") set(value) = setText(value)

/** Write-only: sets the text colour from a colour resource; the resource id cannot be read back. */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource is write-only")
    @JvmName("setTextColorResourceProperty") set(value) = setTextColorResource(value)

fun TextView.setTextResource(resId: Int) = setText(resId)

fun TextView.setTextColorResource(colorResId: Int) = setTextColor(ContextCompat.getColor(context, colorResId))

/** Runs f on the main thread: at once when already there, otherwise posted to it. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
