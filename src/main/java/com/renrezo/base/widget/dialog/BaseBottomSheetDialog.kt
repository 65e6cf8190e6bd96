/*
 * A bottom sheet dialog that is shown through DialogManager rather than directly, and opens fully
 * expanded over a transparent, full-width window that wraps its content. `show()` queues the
 * dialog on the main thread, and `showNow()` does the actual display. A single internal dismiss
 * listener cancels the registered animators, runs every added dismiss listener once, and disposes
 * the Rx resources. A lifecycle observer on the host forwards each `ON_RESUME` to an optional
 * callback until the window detaches.
 */
package com.renrezo.base.widget.dialog

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.torbebex.basic.extensions.runOnMainThread
import com.mitabex.basic.ext.findFragmentActivity
import com.mitabex.basic.ext.isFinishingOrDestroyed
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 底部弹出框
 */
open class BaseBottomSheetDialog constructor(context: Context, theme: Int = 0) : BottomSheetDialog(context, theme), IDialog {

    /**
     * Callers add animators here. Each one is cancelled and the list is emptied when the dialog is
     * dismissed.
     */
    val animators = mutableListOf<Animator>()
    /**
     * Disposed on every dismiss. A disposed CompositeDisposable immediately disposes anything
     * added to it later, so subscriptions added after the first dismiss end at once.
     */
    val disposables by lazy { CompositeDisposable() }
    /**
     * Kept in the order they were added. Null entries are accepted and skipped when the dialog
     * dismisses.
     */
    private val dismissListeners: MutableList<DialogInterface.OnDismissListener?> by lazy { mutableListOf() }
    /**
     * Three states: null means never shown, false means shown by `showNow()`, and true means
     * `dismiss()` was called.
     */
    private var dismissed: Boolean? = null
    /**
     * Disposed on dismiss only if it is not already disposed.
     */
    private var disposable: Disposable? = null
    private var onResumeCallback: (() -> Unit)? = null
    /**
     * Reacts only to `ON_RESUME`. It is added in `setWindow()` and removed in
     * `onDetachedFromWindow()`.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onResumeCallback?.invoke()
            }
            else -> Unit
        }
    }

    /**
     * Throws a NullPointerException when the context has no FragmentActivity. `registerDialog()`
     * catches this, but `setWindow()` and `onDetachedFromWindow()` do not.
     */
    open val activity: FragmentActivity
        get() = context.findFragmentActivity()!!

    init {
        // Installed through `super` because the override below only appends to the list. This is
        // the one listener the platform dialog actually calls.
        super.setOnDismissListener { di ->
            animators.forEach { it.cancel() }
            animators.clear()

            // Each listener fires once per dialog instance, because the list is cleared right
            // after the listeners run.
            dismissListeners.forEach { it?.onDismiss(di) }
            dismissListeners.clear()

            disposables.dispose()
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
            }
        }
    }

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun getDisposable(): Disposable? = disposable

    /**
     * Appends the listener instead of replacing it, so several callers can each observe the
     * dismiss.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListeners += listener
    }

    fun clearDismissListeners() {
        dismissListeners.clear()
    }

    override fun dismiss() {
        try {
            // Set before `super.dismiss()`, so `isValid()` reports valid even if the dismiss
            // throws and is only logged.
            dismissed = true
            super.dismiss()
        } catch (ex: Exception) {
            Logger.e("BaseBottomSheetDialog", ex)
        }
    }

    // 正在显示时无效
    override fun isValid(): Boolean {
        // Worked states: null (never shown) is valid, false (showing) is invalid, and true
        // (dismissed) is valid again, in each case provided IDialog's own check also passes.
        return super<IDialog>.isValid() && dismissed != false
    }

    override fun hostActivity(): Activity {
        return activity
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findLifecycleOwner(activity)?.lifecycle?.removeObserver(lifecycleObserver)
    }

    /**
     * Does not show the dialog itself. It hands the dialog to DialogManager on the main thread,
     * and the display happens in `showNow()`.
     */
    override fun show() {
        runOnMainThread {
            registerDialog(null)
        }
    }

    private fun setWindow() {
        // Re-added on each content change and detached in `onDetachedFromWindow()`.
        findLifecycleOwner(activity)?.lifecycle?.addObserver(lifecycleObserver)
        window?.let { w ->
            WindowCompat.setDecorFitsSystemWindows(w, false)
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setGravity(Gravity.BOTTOM)
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // This container only exists after `setContentView()`, which is why both content setters
        // call `setWindow()` afterwards.
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.background = ColorDrawable(Color.TRANSPARENT)
        bottomSheet?.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = it
        }
    }

    fun registerDialog(dialog: IDialog?) {
        try {
            if (activity.isFinishingOrDestroyed() == false) {
                DialogManager.enqueue(this, dialog)
            }
        } catch (ex: Exception) {
            Logger.e("BaseBottomSheetDialog", ex)
        }
    }

    override fun showNow() {
        try {
            // Marked as showing before `super.show()`, so `isValid()` is false from this point on.
            dismissed = false
            super.show()
            // Opens fully expanded. Dragging down hides the sheet instead of stopping at a
            // collapsed height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The post runs after the first layout pass, so the sheet is measured again with the
            // WRAP_CONTENT height set in `setWindow()`.
            window?.decorView?.let { view ->
                view.post {
                    view.requestLayout()
                }
            }
        } catch (ex: Exception) {
            Logger.t("BaseBottomSheetDialog").e(ex, "")
        }
    }

    override fun addOnDialogDismissListener(listener: OnDialogDismissListener) {
        // Wraps the listener so it receives this dialog rather than the raw DialogInterface.
        dismissListeners += DialogInterface.OnDismissListener { listener.onDialogDismiss(this) }
    }

    /**
     * Replaces any earlier callback. It runs on every host resume while the observer stays
     * attached.
     */
    fun setOnResumeCallback(callback: () -> Unit) {
        this.onResumeCallback = callback
    }

    fun setLayoutResource(@LayoutRes resId: Int) {
        setContentView(resId)
        setWindow()
    }

    fun setContentViewAndSetup(view: View) {
        setContentView(view)
        setWindow()
    }

    /**
     * A FragmentActivity argument matches the first branch. Other contexts fall back to the decor
     * view's tree owner, which is null before a window exists.
     */
    private fun findLifecycleOwner(context: Context?): LifecycleOwner? = when (context) {
        is LifecycleOwner -> context
        else -> this.window?.decorView?.findViewTreeLifecycleOwner()
    }

}
