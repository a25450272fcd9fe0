/*
 * PopupWindow that dims the host Activity's window while it is shown and restores full opacity on
 * dismiss. Each show method picks a default animation from where the popup appears, unless the
 * caller already set an animation style. The two constructors that call super end in
 * initPopupWindow, which stores the context and makes the popup focusable and dismissable by an
 * outside touch. Dimming only takes effect when that context is an Activity.
 */
package com.mirovo.basemvvm.mvvm

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.mirovo.basemvvm.R
import com.mirovo.basemvvm.utils.setWindowAlpha

/**
 * 重写了showAsDropDown的位置方式
 */
open class MvvmPopupWindow :PopupWindow {

    constructor() : this(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    constructor(contentView: View?) : this(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context,attrs,defStyleAttr,0)


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initPopupWindow(context)
    }

    constructor(contentView: View?, width: Int, height: Int, focusable: Boolean) : super(contentView, width, height, focusable){
        initPopupWindow(contentView?.context)
    }

    constructor(width: Int,height: Int): this(null,width,height)
    constructor(contentView: View?,width: Int,height: Int): this(contentView,width,height,true)

    private var defaultWindowAlpha :Float = 1F
    var defaultWindowAlphaWhenPopup :Float = 0.6F

    /**
     * Records the host window's current alpha, or 1 when the context is not an Activity or has no
     * window attributes.
     */
    private fun initPopupWindow(context: Context?) {
        mContext = context
        if (mContext is Activity) {
            (mContext as? Activity)?.run {
                defaultWindowAlpha = window?.run {
                    attributes?.run {
                        alpha
                    }?:1F
                }?:1F
            }
        }
        isOutsideTouchable = true
        isFocusable = true
        // A non-null background lets outside taps and back presses dismiss the popup on older
        // Android versions.
        setBackgroundDrawable(ColorDrawable())
    }

    override fun dismiss() {
        setWindowBackgroundAlpha(1F)
        super.dismiss()
    }

    //重写了PopupWindow的显示方法
    override fun showAsDropDown(anchor: View?) {
        showAsDropDown(anchor, 0, 0)
    }


    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP or Gravity.START)
    }

    /**
     * Every showAsDropDown overload ends here, so drop-downs default to the scale-from-top-start
     * animation.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        showPopupWindow(R.style.PopupWindowScaleStartTopIn)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    /**
     * Only an exact TOP or BOTTOM gets a slide animation; other gravities, including combinations
     * like BOTTOM or END, pass 0, which means no animation.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        when (gravity) {
            Gravity.TOP -> {
                showPopupWindow(R.style.PopupWindowTopIn)
            }
            Gravity.BOTTOM -> {
                showPopupWindow(R.style.PopupWindowBottomIn)
            }
            else -> {
                showPopupWindow(0)
            }
        }
        super.showAtLocation(parent, gravity, x, y)
    }

    fun showAtBottom(){
        showPopupWindow(R.style.PopupWindowBottomIn)
        // Calls super directly to skip the gravity switch above; it anchors on the Activity's
        // decor view, or on the content view when the context is not an Activity.
        super.showAtLocation((mContext as? Activity)?.window?.decorView ?: contentView, Gravity.BOTTOM, 0, 0)
    }

    fun showAtTop(){
        showPopupWindow(R.style.PopupWindowTopIn)
        super.showAtLocation((mContext as? Activity)?.window?.decorView ?: contentView, Gravity.TOP, 0, 0)
    }


    private fun showPopupWindow(defaultAnimStyle:Int) {
        setWindowBackgroundAlpha(defaultWindowAlphaWhenPopup)
        // A positive style set by the caller is kept; the platform default of -1, or a 0 left by
        // an earlier show, is replaced by this call's default.
        if (animationStyle <= 0) {
            animationStyle = defaultAnimStyle
        }
    }

    private var mContext :Context? = null

    private fun setWindowBackgroundAlpha(bgAlpha:Float) {
        if (mContext is Activity){
            (mContext as? Activity)?.run{
                setWindowAlpha(bgAlpha)
            }
        }
    }

}
