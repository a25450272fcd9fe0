package com.solbevex.member.bull.android_bull_member.common

import android.arch.lifecycle.ViewModel
import android.support.v7.app.AppCompatActivity
import com.solbevex.member.bull.android_bull_member.dialog.LoadingDialog
import com.solbevex.member.bull.android_bull_member.extension.initViewModel as initActivityViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the plain (non-MVVM) screens: subscriptions that end with the screen, view models scoped
 * to it, and a loading dialog.
 */
open class BaseActivity : AppCompatActivity() {

    protected val disposables: CompositeDisposable = CompositeDisposable()

    private var loadingDialog: LoadingDialog? = null

    fun <T : ViewModel> initViewModel(clazz: Class<T>): T = initActivityViewModel(clazz)

    fun showLoading(msg: String) {
        loadingDialog = loadingDialog ?: LoadingDialog(this)
        loadingDialog?.setMessage(msg)
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        hideLoading()
        disposables.clear()
        super.onDestroy()
    }
}
