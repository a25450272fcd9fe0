/*
 * Base fragment with no click views by default. getBaseActivity returns the host as a
 * BaseActivity, or null when it is unattached or of another type.
 */
package com.solbevex.member.bull.mvvm

import android.view.View
import com.mirovo.basemvvm.mvvm.MvvmFragment
import com.mirovo.basemvvm.mvvm.MvvmViewModel

abstract class BaseFragment<T : MvvmViewModel<*>> : MvvmFragment<T>() {

    fun getBaseActivity(): BaseActivity<*>? = activity as? BaseActivity<*>

    override fun getClickView(): List<View>? {
        return null
    }

    override fun onSingleClick(view: View) {
    }
}
