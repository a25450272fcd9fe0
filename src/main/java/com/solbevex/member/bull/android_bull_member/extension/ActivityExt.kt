/*
 * Activity extensions that connect screen widgets to the loading state of a Resource: each
 * handleResource variant switches on LOADING, ERROR or SUCCESS to show or hide a progress view. On
 * SUCCESS it passes the data to a UI callback. Error messages reach the user as short toasts, but
 * only for API or login exceptions that carry a message. The remaining helpers wire the appbar,
 * scope ViewModels to the activity, swap fragments by tag, redirect to login when no user is
 * logged in, and toggle the dark status bar text flag.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.views.Appbar
import com.solbevex.member.bull.android_bull_member.views.EmptyView
import com.solbevex.member.bull.android_bull_member.views.RefreshLayout

/**
 * Does nothing if the layout has no view with the appbar id; otherwise tapping the back button
 * finishes the activity.
 */
fun AppCompatActivity.enableBack() {
    findViewById<Appbar>(R.id.appbar)?.appbarBack?.setOnClickListener {
        finish()
    }
}

fun AppCompatActivity.setAppbarTitle(title: String) {
    findViewById<Appbar>(R.id.appbar)?.setAppbarTitle(title)
}

/**
 * A null resource is ignored, and ERROR only hides the refresh layout without any message; on
 * SUCCESS the callback runs before the layout hides.
 */
fun <T> AppCompatActivity.handleResource(
    resource: Resource<T>?,
    refreshLayout: RefreshLayout? = null,
    onRefreshUI: (data: T) -> Unit
) {
    resource?.let {
        when (it.status) {
            Status.LOADING -> {
                refreshLayout?.show()
            }
            Status.ERROR -> {
                refreshLayout?.hide()
            }
            Status.SUCCESS -> {
                onRefreshUI(resource.data as T)
                refreshLayout?.hide()
            }
        }
    }
}

fun <T> AppCompatActivity.toastResource(
    resource: Resource<T>
) {
    // The status is not checked, so this toasts for any resource flagged as an API or login
    // exception that has a message.
    if (resource.isApiException || resource.isLoginException) {
        resource.message?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
                show()
            }
        }
    }
}

/**
 * The view acts as a loading indicator: visible while loading and gone otherwise, with SUCCESS
 * hiding it before the callback runs.
 */
fun <T> AppCompatActivity.handleResource(
    resource: Resource<T>?,
    onRefreshUI: (data: T) -> Unit,
    view: View? = null
) {
    resource?.let {
        when (it.status) {
            Status.LOADING -> {
                view?.visible()
            }
            Status.ERROR -> {
                view?.gone()
            }
            Status.SUCCESS -> {
                view?.gone()
                onRefreshUI(resource.data as T)
            }
        }
    }
}

/**
 * ERROR caused by an API exception only toasts and leaves the content in place; any other error
 * hides the container and puts the empty view into its error state. SUCCESS shows the container
 * again, but the empty view is only hidden on the next LOADING.
 */
fun <T> AppCompatActivity.handleResource(
    resource: Resource<T>?,
    appbar: Appbar?,
    container: View?,
    emptyView: EmptyView?,
    onRefreshUI: (data: T) -> Unit
) {
    resource?.let {
        when (it.status) {
            Status.LOADING -> {
                emptyView?.gone()
                appbar?.showProgress()
            }
            Status.ERROR -> {
                appbar?.hideProgress()
                if (it.isApiException) {
                    resource.message?.let {
                        Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                } else {
                    container?.gone()
                    emptyView?.error()
                }
            }
            Status.SUCCESS -> {
                appbar?.hideProgress()
                container?.visible()
                onRefreshUI(resource.data as T)
            }
        }
    }
}

/**
 * Only ERROR resources flagged as API exceptions produce a toast; all other statuses are ignored.
 */
fun <T> Activity.handleResource(resource: Resource<T>?) {
    resource?.let {
        when (it.status) {
            Status.ERROR -> {
                if (resource.isApiException) {
                    resource.message?.let {
                        Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}

fun <T : ViewModel> AppCompatActivity.initViewModel(
    clazz: Class<T>
): T {
    // Scoped to this activity, so repeated calls with the same class return the same instance
    // while the activity lives.
    return ViewModelProviders.of(this)[clazz]
}

/**
 * Every fragment in the manager is hidden, not removed, so it keeps its state; the passed fragment
 * is added only when no fragment has the tag yet, otherwise the existing one is shown and the
 * argument is ignored.
 */
fun AppCompatActivity.switchFragment(container: Int, fragment: Fragment, tag: String) {
    val transaction = supportFragmentManager.beginTransaction()
    for (frag in supportFragmentManager.fragments) {
        transaction.hide(frag)
    }
    val current = supportFragmentManager.findFragmentByTag(tag)
    if (current != null) {
        transaction.show(current)
    } else {
        transaction.add(container, fragment, tag)
        transaction.show(fragment)
    }
    transaction.commit()
}

/**
 * Returns false after toasting, opening LoginActivity and finishing this activity; callers must
 * stop their work when it returns false.
 */
fun Activity.assertLogin(): Boolean {
    return if (!ProUtils.isLogin()) {
        Toast.makeText(this, com.solbevex.member.bull.android_bull_member.R.string.please_login_first, Toast.LENGTH_SHORT).apply {
            show()
        }
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
        false
    } else {
        true
    }
}

/**
 * Without the JvmName this wrapper and the extension below would compile to the same static
 * signature and clash.
 */
@JvmName("toastErrorOf")
fun <T> toastError(activity: Activity, resource: Resource<T>?) = activity.toastError(resource)

/**
 * Shows the message only when it is non-null and the resource is an API exception; the status is
 * not checked.
 */
fun <T> Activity.toastError(resource: Resource<T>?) {
    if (resource?.message != null && resource.isApiException) {
        Toast.makeText(this, resource.message!!, Toast.LENGTH_SHORT).apply { show() }
    }
}

/**
 * 将状态栏文字颜色设置为深色
 */
@JvmName("lightStatusBarOf")
fun lightStatusBar(activity: Activity, on: Boolean) = activity.lightStatusBar(on)

fun Activity.lightStatusBar(on: Boolean) {
    // 只在高于 5.0 的系统上设置
    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
        if (on) {
            // OR sets the light status bar flag and keeps the other system UI flags.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // AND with the inverted flag clears only the light status bar bit.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
