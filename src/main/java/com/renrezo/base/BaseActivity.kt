package com.renrezo.base

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.renrezo.base.config.DisplayConfig
import com.renrezo.base.helper.swipe.SwipeBackHelper
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.renrezo.base.utils.YouthKeyboardUtils
import com.renrezo.base.view.statusbar.ImmersiveBarProvide
import com.renrezo.base.widget.dialog.LoadingDialog
import com.torbebex.basic.utils.params.ReaderParamsUtil
import io.reactivex.disposables.CompositeDisposable
import net.ralterio.kit.ui.widget.NightShadowView

/**
 * The app's screens: the status bar from getImmersiveBarInfo(), a dark layer over the screen in
 * night mode, swipe from the left edge to close (unless checkSupportSlideBack() says no), a loading
 * dialog, and animators and subscriptions that end with the screen.
 */
abstract class BaseActivity : AppCompatActivity(), SwipeBackHelper.SlideBackManager,
    SwipeBackHelper.SlideAnimationListener, ImmersiveBarProvide {

    companion object {
        /** 全屏沉浸：隐藏状态栏与导航栏，从边缘滑动时暂时出现 */
        fun immersiveUiFlags(): Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        fun getImmersiveUiFlags(): Int = immersiveUiFlags()

        fun immersiveSystemUiFlags(): Int = immersiveUiFlags()

        /** 内容铺到状态栏下，状态栏保持可见 */
        fun getSystemBarVisible(): Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        /** 同上，状态栏图标为深色 */
        fun getStatusBarDarkFont(): Int = getSystemBarVisible() or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        /** The splash screens: full screen, as immersiveUiFlags. */
        fun getSystemUiVisibility(): Int = immersiveUiFlags()
    }

    val animators = mutableListOf<Animator>()

    val compositeDisposable by lazy { CompositeDisposable() }

    private var swipeBackHelper: SwipeBackHelper? = null
    private var nightShadowView: NightShadowView? = null
    private val loadingDialog by lazy { LoadingDialog.create(this) }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(DisplayConfig.wrapContext(newBase))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        getImmersiveBarInfo()?.let { info ->
            ImmersionBar.with(this)
                .statusBarColor(info.statusBarColor)
                .statusBarDarkFont(info.isDarkFont)
                .fitsSystemWindows(info.isFits)
                .init()
        }
        if (shouldShowNightShadow()) initNightShadowView(ReaderParamsUtil.isNightMode(), false)
        swipeBackHelper = SwipeBackHelper(this, this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // true only while the page slides away or back: the screen takes no touches then
        if (swipeBackHelper?.onTouchEvent(ev) == true) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        animators.forEach { it.cancel() }
        animators.clear()
        compositeDisposable.dispose()
        swipeBackHelper?.release()
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        super.onDestroy()
    }

    /** Fits the content below a transparent status bar with dark icons. */
    override fun getImmersiveBarInfo(): ImmersiveBarInfo? = ImmersiveBarInfo()

    override fun checkSupportSlideBack(): Boolean = true

    override fun loadSlideActivity(): android.app.Activity = this

    override fun slideAnimationStart() {}

    override fun slideAnimationCancel() {}

    override fun slideAnimationFinish() {}

    /** Whether this screen darkens in night mode. */
    open fun shouldShowNightShadow(): Boolean = true

    /** Shows or hides the night layer over the whole window, fading when animate is set. */
    fun initNightShadowView(isNightMode: Boolean, animate: Boolean) {
        val show = isNightMode && shouldShowNightShadow()
        val decor = window?.decorView as? ViewGroup ?: return
        if (!show && nightShadowView == null) return
        val view = nightShadowView ?: NightShadowView(this).also {
            nightShadowView = it
            decor.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        view.animate().cancel()
        if (!animate) {
            view.alpha = 1f
            view.visibility = if (show) View.VISIBLE else View.GONE
            return
        }
        if (show) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(if (show) 1f else 0f).setDuration(300)
            .withEndAction { if (!show) view.visibility = View.GONE }
            .start()
    }

    /** Hides the soft keyboard of the focused field. */
    open fun hideKeyboard() {
        currentFocus?.let { YouthKeyboardUtils.hideKeyboard(it) }
    }

    @JvmOverloads
    fun showLoading(text: String? = "加载中...", isCancelable: Boolean = true) {
        if (isFinishing || isDestroyed) return
        if (!loadingDialog.isShowing) loadingDialog.tryShow(text, isCancelable)
    }

    fun hideLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }
}
