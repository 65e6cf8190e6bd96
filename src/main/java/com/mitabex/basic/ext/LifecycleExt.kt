/*
 * Kotlin extensions that attach observers to an Android Lifecycle or LiveData, so code can run at
 * chosen lifecycle events without writing an observer class. Each helper registers one anonymous
 * observer. Of the Lifecycle helpers, only runOnceOnResume removes its observer; the others stay
 * registered for as long as the lifecycle lives.
 */
package com.mitabex.basic.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

/**
 * 一直监听
 */
fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, observer: (T) -> Unit) {
    // LiveData ties the wrapped observer to this owner. Updates arrive only while the owner is
    // started or resumed, and the observer is removed when the owner is destroyed.
    observer.let { function ->
        liveData.observe(this, Observer {
            function.invoke(it)
        })
    }
}

fun Lifecycle.runOnceOnResume(runnable: Runnable) {
    addObserver(object : LifecycleObserver {
        // This stays null until the first pause. The resume that follows registration, including
        // the catch-up events addObserver sends to an already resumed lifecycle, therefore does
        // not run the action.
        private var pendingAction: Runnable? = null

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // The action runs on the first resume after a pause, such as returning from another
            // screen. The observer then unregisters, so later resumes do nothing.
            if (pendingAction != null) {
                pendingAction?.run()
                removeObserver(this)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            pendingAction = runnable
        }
    })
}

fun Lifecycle.runOnPause(runnable: Runnable) {
    addObserver(object : LifecycleObserver {
        // This handler runs on every ON_PAUSE for the whole life of the lifecycle, because the
        // observer is never removed.
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onDestroy() {
            runnable.run()
        }
    })
}

/**
 * 监听Activity 生命周期事件
 */
fun Lifecycle.runOnLifecycleEvents(
    onCreate: Runnable? = null,
    onStart: Runnable? = null,
    onResume: Runnable? = null,
    onPause: Runnable? = null,
    onStop: Runnable? = null,
    onDestroy: Runnable? = null,
    onAny: Runnable? = null,
    listener: ((Lifecycle.Event) -> Unit)? = null
) {
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> onCreate?.run()
                Lifecycle.Event.ON_START -> onStart?.run()
                Lifecycle.Event.ON_RESUME -> onResume?.run()
                Lifecycle.Event.ON_PAUSE -> onPause?.run()
                Lifecycle.Event.ON_STOP -> onStop?.run()
                Lifecycle.Event.ON_DESTROY -> onDestroy?.run()
                Lifecycle.Event.ON_ANY -> onAny?.run()
            }
            // listener receives every event after the matching runnable has run, so one callback
            // can handle all events.
            listener?.invoke(event)
        }
    }
    this.addObserver(observer)
}

fun Lifecycle.runOnDestroy(runnable: Runnable) {
    addObserver(object : LifecycleObserver {
        // Runs once, when the lifecycle reaches ON_DESTROY.
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            runnable.run()
        }
    })

}
