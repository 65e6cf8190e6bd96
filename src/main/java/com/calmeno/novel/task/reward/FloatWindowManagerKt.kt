/*
 * Runs a callback once an activity's lifecycle has been created. It runs at once if the state is
 * exactly CREATED; otherwise a one-shot observer removes itself on ON_CREATE and then runs it.
 * Activities with no lifecycle are skipped.
 */
package com.calmeno.novel.task.reward

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mitabex.basic.ext.lifecycleOrNull

fun Activity.doOnCreated(runnable: (Activity) -> Unit) {
    val lifecycle = this.lifecycleOrNull() ?: return

    // STARTED or RESUMED owners take the observer path; LifecycleRegistry replays ON_CREATE to a
    // newly added observer while catching it up, so the callback still runs.
    if (lifecycle.currentState == Lifecycle.State.CREATED) {
        runnable(this)
    } else {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    lifecycle.removeObserver(this)
                    runnable(this@doOnCreated)
                }
            }
        })
    }
}
