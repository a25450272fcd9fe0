/*
 * Kotlin extension helpers for common Android view chores: resolving colors and drawables, setting
 * text, composing styled text, loading images with Glide, toggling visibility, converting dp to
 * pixels and inflating layouts. Most image loaders share one pattern: a null source clears the
 * view, and a non-null one starts a Glide load with full disk caching. The text composer turns a
 * list of SpanBean entries into one styled string, with each entry becoming its own segment.
 */
package com.mirovo.basemvvm.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

fun Context.getResColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getResDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun TextView.setTextColorByRes(@ColorRes colorRes: Int) {
    this.setTextColor(context.getResColor(colorRes))
}

/**
 * If the lookup throws, the id number itself is shown instead. For example, an id of 2131 displays
 * "2131".
 */
fun TextView.textFrom(@StringRes strRes: Int) {
    this.text = try {
        context.getText(strRes)
    } catch (e: Throwable) {
        "$strRes"
    }
}

fun TextView.textFrom(str: CharSequence?) {
    this.text = str
}


/**
 * Entries with null text are skipped entirely. Each other entry becomes one segment, and every
 * span on it covers that segment's whole length.
 */
fun TextView.textFromSpanBean(textList: List<SpanBean>) {

    val spannable = SpannableStringBuilder()

    for (bean in textList) {

        if (bean.text == null) {
            continue
        }

        val spannableStringBuilder = SpannableStringBuilder(bean.text)

        //字体大小
        bean.textSize?.toInt()?.let {
            // The second argument true makes the size count in dp. The toInt call truncates, so a
            // textSize of 14.7 gives 14.
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(it, true), 0, bean.text!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        //字体颜色
        bean.textColor?.toInt()?.let {
            spannableStringBuilder.setSpan(ForegroundColorSpan(it), 0, bean.text!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        //点击事件
        bean.textClickListener?.let {
            // Clickable spans only receive taps when this movement method is set. It applies to
            // the whole TextView once any entry has a listener.
            movementMethod = LinkMovementMethod.getInstance()
            spannableStringBuilder.setSpan(it, 0, bean.text!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        //其他
        bean.spanWhatList?.map {
            spannableStringBuilder.setSpan(it, 0, bean.text!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spannable.append(spannableStringBuilder)

    }

    text = spannable
}

fun ImageView.setImageFromNet(url: String?, activity: Context) {
    // A null url clears the current image so a reused view does not keep a stale picture.
    if (url == null) {
        setImageDrawable(null)
        return
    }
    Glide.with(activity)
        .load(url)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(this)
}

fun ImageView.setImageFromNet(url: String?, activity: Activity) {
    if (url == null) {
        setImageDrawable(null)
        return
    }
    // This overload ties the load to the Activity's lifecycle rather than to a generic Context.
    Glide.with(activity)
        .load(url)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(this)
}


fun ImageView.setCircleImageFromNet(url: String?) {
    if (url == null) {
        setImageDrawable(null)
        return
    }
    Glide.with(this)
        .load(url)
        .apply(
            RequestOptions.bitmapTransform(CircleCrop()).diskCacheStrategy(
                DiskCacheStrategy.ALL
            )
        )
        .into(this)
}

fun ImageView.setCircleImageFromNet(url: String?, radius: Int) {
    if (url == null) {
        setImageDrawable(null)
        return
    }
    // The radius is taken in dp and converted to pixels. For example, 8 at density 2.0 gives 16px
    // corners.
    Glide.with(this)
        .load(url)
        .apply(
            RequestOptions.bitmapTransform(RoundedCorners(context.dip(radius)))
                .diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
        )
        .into(this)
}

/**
 * The resource id goes through the same circle-crop path as a url.
 */
fun ImageView.setCircleImageFromNet(resId: Int?) {
    if (resId == null) {
        setImageDrawable(null)
        return
    }
    Glide.with(this)
        .load(resId)
        .apply(
            RequestOptions.bitmapTransform(CircleCrop()).diskCacheStrategy(
                DiskCacheStrategy.ALL
            )
        )
        .into(this)
}

fun ImageView.setImageFromNet(url: String?) {
    // Unlike the other overloads, a null url returns early and leaves the existing image in place.
    if (url == null) {
        return
    }
    Glide.with(this)
        .load(url)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(this)
}

fun ImageView.setImageFromNet(url: String?, width: Int, height: Int) {
    if (url == null) {
        setImageDrawable(null)
        return
    }
    Glide.with(this)
        .load(url)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height))
        .into(this)
}

fun ImageView.clearFromActivity(activity: Activity) {
    // Clearing cancels any pending load for this view and releases its resource.
    Glide.with(activity)
        .clear(this)
}

fun ImageView.clearFromContext(context: Context) {
    Glide.with(context)
        .clear(this)
}

fun View.gone() {
    // The value is written only when it differs from the current visibility.
    if (visibility != View.GONE) visibility = View.GONE
}

fun View.visible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.isInVisible(): Boolean = visibility == View.INVISIBLE

fun View.isGone(): Boolean = visibility == View.GONE

fun Context.dip(value: Int): Int {
    // The result is truncated, not rounded: 3 at density 1.5 is 4.5, which becomes 4.
    return (value * resources.displayMetrics.density).toInt()
}

fun Context.dip(value: Float): Int {
    return (value * resources.displayMetrics.density).toInt()
}

fun ViewGroup.inflate(@LayoutRes id: Int, isAttach: Boolean = false): View {
    // When isAttach is false, the parent only supplies layout params and the returned view is not
    // added to it.
    return LayoutInflater.from(context).inflate(id, this, isAttach)
}
