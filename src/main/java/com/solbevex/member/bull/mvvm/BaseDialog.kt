/*
 * Base for app dialogs: it registers no click views and gives the root view 18dp start and end
 * margins, converted to pixels for the dialog's context.
 */
package com.solbevex.member.bull.mvvm

import android.view.View
import android.widget.FrameLayout
import com.mirovo.basemvvm.mvvm.MvvmDialog
import net.lucode.hackware.magicindicator.buildins.UIUtil

abstract class BaseDialog : MvvmDialog() {
    override fun getClickView(): List<View>? {
        return null
    }

    override fun onSingleClick(view: View) {
    }

    override fun onRootViewLayoutParams(lp: FrameLayout.LayoutParams) {
        super.onRootViewLayoutParams(lp)
        val dip18 = UIUtil.dip2px(context, 18.0)
        lp.marginStart = dip18
        lp.marginEnd = dip18
    }
}
