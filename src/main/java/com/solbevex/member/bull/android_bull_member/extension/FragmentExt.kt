/*
 * Extension helpers that let a fragment update a RefreshLayout and EmptyView from a Resource
 * status, create its ViewModels, show toasts and manage child fragments. Both handleResource
 * overloads follow one pattern: LOADING shows the refresh indicator, SUCCESS passes the data to
 * the callback and then hides it, and ERROR hides it. Each child-fragment helper builds one
 * transaction and commits it, so the fragment manager applies the change later, not before the
 * function returns.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.views.EmptyView
import com.solbevex.member.bull.android_bull_member.views.RefreshLayout

/**
 * A null resource matches no branch and leaves the UI as it is.
 */
fun <T> Fragment.handleResource(
    resource: Resource<T>?,
    refreshLayout: RefreshLayout?,
    onRefreshUI: (data: T) -> Unit
) {
    when (resource?.status) {
        Status.SUCCESS -> {
            onRefreshUI(resource.data as T)
            refreshLayout?.hide()
        }
        Status.ERROR -> {
            refreshLayout?.hide()
        }
        Status.LOADING -> {
            refreshLayout?.show()
        }
    }
}

/**
 * On success the callback receives the list even when it is null. The EmptyView then shows its
 * empty state for a null or empty list and is hidden otherwise. ERROR switches it to its error
 * state.
 */
fun <T> Fragment.handleResource(resource: Resource<List<T>>?, onRefreshUI: (data: List<T>?) -> Unit, refreshLayout: RefreshLayout?, emptyView: EmptyView?) {
    when (resource?.status) {
        Status.SUCCESS -> {
            onRefreshUI(resource.data)
            if (resource.data.isNullOrEmpty()) {
                emptyView?.empty()
            } else {
                emptyView?.hide()
            }
            refreshLayout?.hide()
        }
        Status.ERROR -> {
            emptyView?.error()
            refreshLayout?.hide()
        }
        Status.LOADING -> {
            refreshLayout?.show()
        }
    }
}

/**
 * The ViewModel is scoped to this fragment through ViewModelProviders, so repeated calls for the
 * same class return the same instance while the fragment's ViewModelStore lives.
 */
fun <T : ViewModel> Fragment.initViewModel(clazz: Class<T>): T {
    val viewModel = ViewModelProviders.of(this).get(clazz)
    return viewModel
}

fun Fragment.toastResource(text: String?) {
    text?.apply {
        Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Shows the message only when it is present and isApiException holds. Any other failure shows
 * nothing.
 */
fun <T> Fragment.toastError(resource: Resource<T>?) {
    resource?.apply {
        if (message != null && isApiException) {
            Toast.makeText(requireActivity(), message!!, Toast.LENGTH_SHORT).show()
        }
    }
}


/**
 * Keeps the other children alive: every current child is hidden, then the fragment already under
 * the tag is shown, or the given one is added under that tag and shown. The lookup by tag stops a
 * second copy from being added when the same tag is switched to twice.
 */
fun Fragment.switchFragment(containerId: Int, fragment: Fragment, tag: String) {
    val transaction = childFragmentManager.beginTransaction()

    val children = childFragmentManager.fragments
    for (f in children) {
        transaction.hide(f)
    }

    val existFragment = childFragmentManager.findFragmentByTag(tag)
    if (existFragment != null) {
        transaction.show(existFragment)
    } else {
        synchronized(this) {
            val added = childFragmentManager.findFragmentByTag(tag)
            fragment.isAdded
            if (added == null) {
                transaction.add(containerId, fragment, tag)
            }
        }
        transaction.show(fragment)
    }
    transaction.commit()
}

/**
 * Unlike switchFragment, this removes every existing child, which drops its state, before the new
 * fragment is added.
 */
fun Fragment.replaceFragment(container: Int, fragment: Fragment, tag: String) {
    val transaction = childFragmentManager.beginTransaction()
    val children = childFragmentManager.fragments
    for(f in children){
        transaction.remove(f)
    }
    transaction.add(container, fragment, tag)
    transaction.commit()
}

/**
 * Adds on top of whatever is already in the container without hiding or removing it.
 */
fun Fragment.addFragment(container: Int, fragment: Fragment, tag: String) {
    val transaction = childFragmentManager.beginTransaction()
    transaction.add(container, fragment, tag)
    transaction.commit()
}
