/*
 * Base activity for the app's MVVM screens. It routes LiveData errors to a toast or a dialog by
 * error code, and supplies empty click, dialog and loading hooks for subclasses to override. Only
 * the toast hook does anything by default.
 */
package com.solbevex.member.bull.mvvm

import android.view.View
import android.widget.Toast
import com.mirovo.basemvvm.mvvm.MvvmActivity
import com.mirovo.basemvvm.mvvm.MvvmViewModel

abstract class BaseActivity<T : MvvmViewModel<*>> : MvvmActivity<T>() {

    override fun onErrorByLiveData(errorMsg: String?, errorCode: Int) {
        super.onErrorByLiveData(errorMsg, errorCode)
        // Any code other than the dialog code ends in a toast, including the toast code itself.
        when (errorCode) {
            LIVE_DATA_ERROR_CODE_TOAST -> {
                showMessageToast(errorMsg)
            }
            LIVE_DATA_ERROR_CODE_DIALOG -> {
                showMessageDialog(errorMsg)
            }
            else -> {
                showMessageToast(errorMsg)
            }
        }
    }

    override fun getClickView(): List<View>? {
        return null
    }

    override fun onSingleClick(view: View) {
    }

    open fun showMessageDialog(msg: String?) {

    }

    open fun dismissMessageDialog() {

    }

    open fun showLoading(msg: String?) {

    }

    open fun dismissLoading() {

    }

    open fun showMessageToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    companion object {
        const val LIVE_DATA_ERROR_CODE_TOAST = 10010
        const val LIVE_DATA_ERROR_CODE_DIALOG = 10086
    }
}
