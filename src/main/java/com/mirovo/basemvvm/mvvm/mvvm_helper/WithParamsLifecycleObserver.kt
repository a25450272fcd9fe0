/*
 * Gives lifecycle observers empty default handlers for each Lifecycle event, each receiving the
 * LifecycleOwner, so an implementer overrides only the events it needs.
 */
package com.mirovo.basemvvm.mvvm.mvvm_helper

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent

interface WithParamsLifecycleObserver : LifecycleObserver {

    /**
     * ON_ANY handlers may also take the Event, so this one is reached on every lifecycle change in
     * addition to the event-specific handler below.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifeChange(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(lifecycleOwner: LifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(lifecycleOwner: LifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(lifecycleOwner: LifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(lifecycleOwner: LifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
    }


}
