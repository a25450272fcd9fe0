package com.solbevex.member.bull.android_bull_member.common

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

open class BaseFragment : Fragment() {

    /**
     * Registration is opt-in, so subclasses must call enableEventBus before onStart for any
     * subscriber to receive events.
     */
    private var isEventEnable = false

    protected fun <T : Activity> startActivity(activity: Class<T>) {
        startActivity(Intent(context, activity))
    }

    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    protected val disposables: CompositeDisposable = CompositeDisposable()

    protected fun enableEventBus() {
        isEventEnable = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing disposes the current subscriptions but keeps the container usable, so a
        // recreated view can add new ones.
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the isRegistered check keeps a second
        // registration from being attempted.
        if (isEventEnable && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEventEnable) {
            EventBus.getDefault().unregister(this)
        }
    }

}
