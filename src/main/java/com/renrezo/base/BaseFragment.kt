/*
 * Turns the user-visible hint, hide/show and resume/pause callbacks into onVisible/onInvisible
 * calls, shows a loading dialog with an optional delay, and gives Rx subscriptions a single place
 * to be cleared. onDestroyView and onPause (once the activity is finishing or destroyed) both
 * route through releaseResources, so subclasses put cleanup in onReleased. Visibility state lives
 * in private fields that subclasses reach only through the protected getters and setters at the
 * end.
 */
package com.renrezo.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renrezo.base.utils.runOnMain
import com.renrezo.base.widget.dialog.LoadingDialog
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Visibility reaches onVisible/onInvisible from three sources: the user-visible hint, hide/show
 * and resume/pause. visibleReportedByHint marks that the hint already reported visibility, so
 * onResume does not report it a second time.
 */
abstract class BaseFragment : Fragment() {

    companion object {
        /**
         * Lets a null Runnable be passed through without a check; the runnable runs on whatever
         * thread calls this.
         */
        private fun Runnable?.runSafely() {
            this?.run()
        }
    }

    /**
     * Created on first showLoading or hideLoading; requireActivity throws when no activity is
     * attached, which showLoading's runCatching swallows.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog.create(requireActivity()) }

    protected fun isFirstShow() = firstShow

    /**
     * False when no activity is attached at all; true only for an attached activity that is
     * finishing or destroyed.
     */
    fun isActivityGone() = activity != null && (activity!!.isFinishing || activity!!.isDestroyed)

    var disposables = CompositeDisposable()
    protected open val isEnabled = true
    private var released = false

    protected var visibleReportedByHint = false
        private set
    /**
     * Starts true, so a fragment that never gets a hint still counts as visible in onPause.
     */
    private var userVisible = true // 当前 Fragment 可见

    // 是否是第一次可见
    private var firstShow: Boolean = true
    /**
     * Only setHidden writes this; onHiddenChanged in this class does not update it.
     */
    private var hidden = false
    private var loadingAllowed = true

    open fun onVisible() {}
    open fun onInvisible() {}

    protected open val isLoadingAllowed: Boolean
        get() = loadingAllowed

    protected open fun setLoadingAllowed(loadingAllowed: Boolean) {
        this.loadingAllowed = loadingAllowed
    }

    @Deprecated(
        message = "Deprecated in Java"
    )
    /**
     * onVisible runs on every true hint, even repeated ones. The first false hint only clears
     * firstShow, and later false hints call onInvisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            if (!visibleReportedByHint) {
                visibleReportedByHint = true
            }
            onVisible()
        } else {
            if (!firstShow) {
                onInvisible()
            }
            firstShow = false
        }
    }

    fun getCompositeDisposables(): CompositeDisposable {
        return disposables
    }

    protected open fun goBack() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    protected open fun finishActivity() {
        activity?.finish()
    }

    fun releaseResources() {
        // Disposal runs on every call, while onReleased runs at most once per instance because
        // released is never cleared. Clearing keeps the CompositeDisposable usable for subscriptions
        // added later.
        disposables.clear()
        if (released) {
            Logger.i("${javaClass.simpleName}(${hashCode()})->资源已释放")
            return
        }
        Logger.i("${javaClass.simpleName}(${hashCode()})->资源开始释放")
        released = true
        onReleased()
    }

    protected open fun onReleased() {}

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onFragmentReady()
    }

    protected open fun onFragmentReady() {}
    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Unlike onPause, this does not check userVisible or the hidden field.
            onInvisible()
        } else {
            onVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing visibleReportedByHint afterwards lets the next onResume report visibility
        // again.
        if (!hidden && userVisible) {
            onInvisible()
        }
        visibleReportedByHint = false
        // Releasing here and again in onDestroyView is harmless, because the second call only
        // clears disposables.
        if (isActivityGone()) {
            releaseResources() // activity 被回收了
        }
    }

    override fun onResume() {
        super.onResume()
        // 已由 setUserVisibleHint 回调过 onVisible 时不再重复回调
        if (userVisibleHint && !hidden && !visibleReportedByHint) {
            onVisible()
        }
        // Cleared so that a later resume without a fresh hint calls onVisible again.
        if (visibleReportedByHint) {
            visibleReportedByHint = false
        }
    }

    @JvmOverloads
    fun showLoading(
        text: String? = "", isCancel: Boolean = true, addTimeoutClose: Boolean = false,
        delayShow: Boolean = true,
    ) {
        runCatching {
            if (!loadingDialog.isShowing()) {
                if (delayShow) {
                    // Waits 300 ms and checks again before showing, so loading that ends quickly
                    // never shows the dialog; the coroutine is cancelled along with the fragment's
                    // lifecycle.
                    lifecycleScope.launch {
                        delay(300)
                        if (activity != null && isLoadingAllowed) {
                            loadingDialog.tryShow(text, isCancel, addTimeoutClose)
                        }
                    }
                } else if (activity != null) {
                    loadingDialog.tryShow(text, isCancel, addTimeoutClose)
                }
            }
        }
    }

    fun hideLoading() {
        runCatching {
            loadingDialog.dismiss()
        }
        // The second dismiss catches a dialog shown by a delayed showLoading: showing at 0 ms
        // appears at 300 ms, and hiding at 100 ms dismisses at 100 ms with no effect, then again
        // at 600 ms, which closes it.
        lifecycleScope.launch {
            delay(500)
            loadingDialog.dismiss()
        }
    }

    protected fun isUserVisible(): Boolean {
        return userVisible
    }

    /**
     * Writes visibleReportedByHint, which decides whether the next onResume calls onVisible.
     */
    protected fun setResumed(resumed: Boolean) {
        visibleReportedByHint = resumed
    }

    protected fun setUserVisible(userVisible: Boolean) {
        this.userVisible = userVisible
    }

    protected fun setFirstShow(firstShow: Boolean) {
        this.firstShow = firstShow
    }

    protected fun isHiddenState(): Boolean {
        return hidden
    }

    protected fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    protected fun runIfActive(runnable: Runnable?) {
        // Skipped entirely once the activity is finishing or destroyed; otherwise the runnable
        // goes to runOnMain, and a null runnable does nothing.
        if (!isActivityGone()) runOnMain { runnable.runSafely() }
    }
}
