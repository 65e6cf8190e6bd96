package net.ralterio.kit.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

private val mainHandler = Handler(Looper.getMainLooper())
private val asyncExecutor by lazy { Executors.newCachedThreadPool() }

/** Runs the block on the main thread: at once when already there, else posted. */
fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

fun runOnUi(block: () -> Unit) = runOnMain(block)

/** Runs the block on the main thread after the delay, unless the owner is destroyed by then. */
fun LifecycleOwner.runDelayed(delayMillis: Long, block: () -> Unit) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    val runnable = Runnable { if (lifecycle.currentState != Lifecycle.State.DESTROYED) block() }
    mainHandler.postDelayed(runnable, delayMillis)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            mainHandler.removeCallbacks(runnable)
        }
    })
}

@JvmName("runDelayedFor")
fun runDelayed(owner: LifecycleOwner, delayMillis: Long, block: () -> Unit) = owner.runDelayed(delayMillis, block)

/** The receiver of a doAsync task, held weakly so that the task does not keep it alive. */
class AsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs the task on a background thread. */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit) {
    val context = AsyncContext(WeakReference(this))
    asyncExecutor.execute { context.task() }
}

/** From a doAsync task: runs f on the main thread with the receiver, if it is still there. */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (receiver is Activity && receiver.isFinishing) return false
    runOnMain { f(receiver) }
    return true
}
