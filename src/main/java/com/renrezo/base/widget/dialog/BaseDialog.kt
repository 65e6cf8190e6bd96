/*
 * Base dialog whose show() only hands itself to DialogManager on the main thread, while showNow()
 * is what puts the window on screen. Subclasses pick a layout through the top, bottom, full-screen
 * or centered setters, and each one sets the content view and then tunes the window's gravity,
 * size, dim and animation. One internal dismiss listener, installed at construction, runs every
 * registered listener and cancels animators and Rx subscriptions, so setOnDismissListener only
 * appends to that list. The dismissed flag ties showNow, dismiss and isValid together.
 */
package com.renrezo.base.widget.dialog

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.mitabex.basic.ext.findFragmentActivity
import com.mitabex.basic.ext.isActivityFinishing
import com.renrezo.base.R
import com.renrezo.base.utils.ResUtils
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 通用 Dialog 基类，封装了公共的样式和初始化逻辑。
 * 子类复用 [setTopLayout], [setBottomLayout], [setFullScreenLayout] 来设置布局与样式。
 * 也可以通过 [window] 直接修改参数
 */
open class BaseDialog(context: Context, themeResId: Int = R.style.d6i) :
    Dialog(context, themeResId), IDialog {

    /**
     * The internal dismiss handler runs these in insertion order and clears the list after each
     * dismiss, so listeners must be added again before the dialog is shown again.
     */
    private val dismissListeners by lazy { mutableListOf<DialogInterface.OnDismissListener?>() }

    /**
     * Animators added here are cancelled and the list emptied when the dialog is dismissed.
     */
    val animators = mutableListOf<Animator>()

    /**
     * Disposed on dismiss; a disposed CompositeDisposable disposes anything added to it later
     * right away, so subscriptions added after the first dismiss end at once.
     */
    val compositeDisposable by lazy { CompositeDisposable() }

    var disposable: Disposable? = null

    // 标记Dialog是否已被dismiss
    private var dismissed: Boolean? = null

    private var onResumeCallback: (() -> Unit)? = null

    /**
     * Registered through super because this class overrides setOnDismissListener to append to the
     * list instead, making this the only listener the platform Dialog holds.
     */
    init {
        super.setOnDismissListener { dialog ->
            animators.forEach { it.cancel() }
            animators.clear()
            dismissListeners.forEach { it?.onDismiss(dialog) }
            dismissListeners.clear()
            compositeDisposable.dispose()
            if (disposable != null && !disposable!!.isDisposed) {
                disposable?.dispose()
            }
        }
    }

    /**
     * Does not show the window directly; the window appears only when showNow runs.
     */
    override fun show() {
        runOnMainThread {
            checkAndRegister(null)
        }
    }

    /**
     * Enqueues only when isActivityFinishing() returns exactly false, so a null result skips it
     * too. Exceptions, including the one the activity getter throws when no FragmentActivity is
     * found, are logged and swallowed, and the dialog argument goes to DialogManager.enqueue
     * unchanged.
     */
    fun checkAndRegister(dialog: IDialog?) {
        try {
            if (activity.isActivityFinishing() == false) {
                DialogManager.enqueue(this, dialog)
            }
        } catch (e: Exception) {
            Logger.e("HomeBaseDialog", e)
        }
    }

    /**
     * Sets dismissed to false before showing, so isValid reports false from here until dismiss().
     * If super.show() fails, the error is logged and the flag stays false.
     */
    override fun showNow() {
        try {
            dismissed = false
            super.show()
        } catch (e: Exception) {
            Logger.t("HomeBaseDialog").e(e, "")
        }

    }

    /**
     * Marks dismissed before super.dismiss(), so the flag is true even if the platform call throws
     * and the error is only logged.
     */
    override fun dismiss() {
        try {
            dismissed = true
            super.dismiss()
        } catch (e: Exception) {
            Logger.e("BaseDialog", e)
        }
    }

    /**
     * Drops the resume observer that setupFullScreenWindow may have added; if it was never added,
     * the removal has no effect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findLifecycleOwner(activity)?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun isQueueable(): Boolean {
        return super<IDialog>.isQueueable()
    }

    /**
     * dismissed is null before any showNow, false while shown and true after dismiss, so on top of
     * the interface's own check this returns false only in the shown state.
     */
    override fun isValid(): Boolean {
        return super<IDialog>.isValid() && dismissed != false
    }

    override fun isHighPriority(): Boolean {
        return super<IDialog>.isHighPriority()
    }

    override fun isExclusive(): Boolean {
        return super<IDialog>.isExclusive()
    }

    override fun hostActivity(): Activity {
        return activity
    }

    /**
     * Subclasses return true to have onStart extend the window into the display cutout and hide
     * the system bars.
     */
    open fun shouldApplyCutout(): Boolean {
        return false; // 默认不适配
    }

    fun setTopLayout(layoutId: Int) {
        setContentView(layoutId)
        setupTopWindow()
    }

    fun setTopView(view: View) {
        setContentView(view)
        setupTopWindow()
    }

    fun setBottomLayout(layoutId: Int) {
        setContentView(layoutId)
        setupBottomWindow()
    }

    fun setBottomView(view: View) {
        setContentView(view)
        setupBottomWindow()
    }

    fun setFullScreenLayout(layoutId: Int) {
        setContentView(layoutId)
        setupFullScreenWindow()
    }

    fun setFullScreenView(view: View) {
        setContentView(view)
        setupFullScreenWindow()
    }

    /** The back key closes the dialog only while this is true. */
    open fun isBackPressEnabled(): Boolean = true

    override fun onBackPressed() {
        if (isBackPressEnabled()) super.onBackPressed()
    }

    /** Full-screen dialogs cover the whole window; the others sit in the middle, as wide as the screen. */
    open fun isFullScreen(): Boolean = false

    /** Sets the dialog's content and lays out its window as isFullScreen() asks. */
    fun setContentLayout(view: View) {
        // Full-screen dialogs take the full-screen path and skip the centered settings below,
        // including their lighter 0.6 dim.
        if (isFullScreen()) {
            setFullScreenView(view)
            return
        }
        setContentView(view)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.6f)
            setWindowAnimations(R.style.q9)
        }
        // Unlike the top and bottom layouts, the centered layout ignores outside taps but still
        // closes on back, subject to isBackPressEnabled.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    fun setContentRoot(view: View) = setContentLayout(view)

    fun initContentView(view: View) = setContentLayout(view)

    fun setupContentView(view: View) = setContentLayout(view)

    fun applyContentView(view: View) = setContentLayout(view)

    /**
     * The wrapper reports this dialog rather than the DialogInterface the platform passes, and it
     * is cleared along with the other listeners after each dismiss.
     */
    override fun addOnDialogDismissListener(listener: OnDialogDismissListener) {
        dismissListeners.add(DialogInterface.OnDismissListener {
            listener.onDialogDismiss(this)
        })
    }

    fun clearDismissListeners(){
        dismissListeners.clear()
    }

    // 页面回到前台（ON_RESUME）时的回调
    fun setOnResumeListener(listener: () -> Unit) {
        onResumeCallback = listener
    }

    /**
     * Runs on every show. applySystemUiFlags assigns systemUiVisibility outright, so the layout
     * flags set by applyCutoutMode are replaced rather than combined.
     */
    override fun onStart() {
        super.onStart()
        if (shouldApplyCutout()) {
            applyCutoutMode(window)
            applySystemUiFlags()
        }
    }

    /**
     * Below Android P the cutout mode field does not exist, so older devices get no change from
     * this method at all.
     */
    fun applyCutoutMode(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.setAttributes(params)

            // 确保内容延伸到刘海区域
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }
    }

    /**
     * Top and bottom layouts share a 0.88 dim, full width and content height, and both close on an
     * outside tap or back; only the gravity and the window animation style differ.
     */
    private fun setupTopWindow() {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.TOP)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.dimAmount = 0.88f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // 填充屏幕宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度根据内容
            params.format = PixelFormat.TRANSPARENT
            attributes = params
            setWindowAnimations(R.style.hk6)
        }
        setCanceledOnTouchOutside(true) // 允许点击外部关闭
        setCancelable(true) // 允许返回键关闭
    }

    private fun setupBottomWindow() {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.BOTTOM)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.dimAmount = 0.88f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // 填充屏幕宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度根据内容
            params.format = PixelFormat.TRANSPARENT
            attributes = params
            setWindowAnimations(R.style.nii7)
        }
        setCanceledOnTouchOutside(true) // 允许点击外部关闭
        setCancelable(true) // 允许返回键关闭
    }

    /**
     * Fills both dimensions, draws behind transparent system bars and, on P and later, into the
     * short-edge cutout, while outside taps do nothing. It also registers lifecycleObserver on the
     * activity, so only dialogs set up this way receive the setOnResumeListener callback.
     */
    private fun setupFullScreenWindow() {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.dimAmount = 0.88f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // 填充屏幕宽度
            params.height = ViewGroup.LayoutParams.MATCH_PARENT // 填充屏幕高度
            params.format = PixelFormat.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            attributes = params
            setWindowAnimations(R.style.jni)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 导航栏和状态栏透明
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT

            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26; clearing only that bit keeps
            // the other flags and gives light navigation icons on the transparent bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
        setCanceledOnTouchOutside(false) // 禁止点击外部关闭
        setCancelable(true) // 允许返回键关闭

        // 获取并添加LifecycleOwner
        findLifecycleOwner(activity)?.lifecycle?.addObserver(lifecycleObserver)
    }

    /**
     * Both callers pass the FragmentActivity, which is itself a LifecycleOwner, so the decor view
     * lookup is reached only for other contexts.
     */
    private fun findLifecycleOwner(context: Context): LifecycleOwner? {
        return if (context is LifecycleOwner) {
            context
        } else {
            window?.decorView?.let { decorView -> decorView.findViewTreeLifecycleOwner() }
        }
    }

    /**
     * Adding this observer to an activity that is already resumed delivers ON_RESUME at once, so
     * the callback can fire during setupFullScreenWindow as well as on each later return to the
     * foreground.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            onResumeCallback?.invoke()
        }
    }

    /**
     * Replaces all flags with an immersive set that hides the status and navigation bars. With
     * SYSTEM_UI_FLAG_IMMERSIVE, a swipe reveals the bars and they hide again only when these flags
     * are applied again.
     */
    fun applySystemUiFlags() {
        window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Lays content under a transparent status bar with dark icons and pushes the given view down
     * by the status bar height plus 4dp. For example, a 72px bar at density 3 gives a top margin
     * of 72 + 12 = 84px. The view's layoutParams must already be MarginLayoutParams or the cast
     * throws.
     */
    protected fun applyNotificationLayout(notification: View) {
        val decorView = window?.decorView
        decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        if (decorView != null) {
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 状态栏图标深色
        }
        window?.navigationBarColor = Color.TRANSPARENT
        window?.statusBarColor = Color.TRANSPARENT
        val params = notification.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin =
            ResUtils.getStatusBarHeight() + BasicResource.dp2px(4)
        notification.layoutParams = params
    }


    /**
     * Appends instead of replacing, so repeated calls stack listeners; a null entry is skipped by
     * the dismiss loop.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListeners.add(listener)
    }

    /**
     * Resolves the FragmentActivity from the context on every access and throws if none is found.
     * checkAndRegister catches that exception, but hostActivity, onDetachedFromWindow and
     * setupFullScreenWindow do not.
     */
    open val activity: FragmentActivity
        get() {
            return context.findFragmentActivity()!!
        }


}
