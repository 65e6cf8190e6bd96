/*
 * Keeps one reader banner view in a singleton and decides when to load, expand, collapse, slide
 * and periodically reload it. setBanner attaches the view and its close listener, then, unless
 * media status is 1, media is blocked or disabled, or the user is logged in, reads the start group
 * and refresh interval from config and starts loading. Loading goes through requestShowBanner,
 * whose callback onBannerShowEnd grows the view from height 0 via showBanner, while
 * scheduleRefresh reposts refreshRunnable so loading repeats every refreshInterval. The flags
 * bannerVisible, bannerShowing and bannerDismissed are shared with callers through getters and
 * setters, and release stops the refresh loop and drops the view.
 */
package com.torbebex.reader.reader.helper

import android.animation.Animator
import android.animation.ValueAnimator
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.extensions.postRunnableDelayed
import com.torbebex.basic.extensions.removeRunnable
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.widget.banner.ReaderBannerView
import net.ralterio.kit.model.AccountViewModel

object ReaderBannerHelper {

    /**
     * The single attached view; it is null before setBanner and after release, and every method
     * here returns early or uses safe calls when it is null.
     */
    private var banner: ReaderBannerView? = null
    /**
     * True once showBanner starts expanding the view, false after hideBanner or when a new view is
     * set; it gates enterBanner, exitBanner and checkAndShowBanner.
     */
    @Volatile private var bannerVisible = false
    /**
     * Set by showBanner and enterBanner, cleared by hideBanner and exitBanner; enterBanner needs
     * it false and exitBanner needs it true, so each slide runs once per change of state.
     */
    private var bannerShowing = false
    /**
     * Set by the close button through dismissBanner and cleared whenever a load completes in
     * onBannerShowEnd; while true, tryAutoShowBanner and checkAndShowBanner do nothing.
     */
    private var bannerDismissed = false
    /**
     * Only stored and returned here; the animations below use their own fixed 90 dp value.
     */
    private var bannerHeight = BasicResource.dp2px(90)

    // Periodically reloads the banner and reschedules itself
    private val refreshRunnable = Runnable {
        requestShowBanner()
        scheduleRefresh()
    }

    /**
     * Compared against group + 1: with the value 2, group 0 gives 1 < 2 and is skipped, while
     * group 1 gives 2 and loads.
     */
    private var minReadGroup = 2
    /**
     * Refresh period in milliseconds; 60000 is one minute until setBanner reads the configured
     * value.
     */
    private var refreshInterval = 60000L

    fun setBanner(banner: ReaderBannerView) {
        // Setting the same view again returns before the flag reset, so loading and refresh are
        // not restarted.
        if (this.banner == banner) return
        bannerVisible = false
        this.banner = banner
        banner.closeListener = {
            dismissBanner()
        }
        // Each of these returns leaves the view attached with its close listener but with no load
        // started and the config values unchanged.
        if (CommonParamsUtil.getParams().getMediaStatus() == 1) return
        if (BasicVariable.isMediaBlocked()) return
        if (ModuleMediaConfigHelper.isMediaDisabled()) return
        val isLogin = AccountViewModel.isLogin()
        if (isLogin) return
        minReadGroup = ModuleMediaConfigHelper.readerBannerStartSequence()
        refreshInterval = ModuleMediaConfigHelper.readerBannerRefreshIntervalMillis()
        checkBannerRefresh()
    }

    private fun checkBannerRefresh() {
        if (banner == null) return
        if (ReaderStatus.getPosition().group + 1 < minReadGroup) return

        requestShowBanner()
        scheduleRefresh()
    }

    fun getBanner(): ReaderBannerView? {
        return banner
    }

    fun setBannerHeight(height: Int) {
        bannerHeight = height
    }

    fun isBannerDismissed(): Boolean {
        return bannerDismissed
    }

    /**
     * Hides the view but still schedules a refresh, so after refreshInterval a new load is
     * requested, and a successful load clears bannerDismissed again.
     */
    fun dismissBanner() {
        bannerDismissed = true
        hideBanner()
        scheduleRefresh()
    }

    fun setBannerDismissed(dismissed: Boolean) {
        bannerDismissed = dismissed
    }

    fun isBannerShowing(): Boolean {
        return bannerShowing
    }

    fun setBannerShowing(showing: Boolean) {
        bannerShowing = showing
    }

    fun isBannerVisible(): Boolean {
        return bannerVisible
    }

    fun setBannerVisible(visible: Boolean) {
        bannerVisible = visible
    }

    /**
     * Same checks as checkAndShowBanner except bannerVisible, so this can reload an already shown
     * banner and restart the refresh timer.
     */
    fun tryAutoShowBanner() {
        if (banner == null) return
        if (bannerDismissed) return
        if (AccountViewModel.isLogin()) return
        if (ReaderMediaManager.isRewardActive) return
        if (CommonParamsUtil.getParams().getMediaStatus() == 1) return
        if (ReaderStatus.getPosition().group + 1 >= minReadGroup) {
            requestShowBanner()
            scheduleRefresh()
        }
    }

    fun checkAndShowBanner() {
        if (banner == null) return
        if (bannerVisible || bannerDismissed) return
        if (AccountViewModel.isLogin()) return
        if (ReaderMediaManager.isRewardActive) return
        if (CommonParamsUtil.getParams().getMediaStatus() == 1) return
        if (ReaderStatus.getPosition().group + 1 >= minReadGroup) {
            requestShowBanner()
            scheduleRefresh()
        }
    }

    /**
     * Slides the view from 90 dp below its place to translationY 0 over 600 ms; its layout height
     * is left unchanged.
     */
    fun enterBanner() {
        if (banner == null) return
        if (!bannerVisible) return
        if (bannerShowing) return
        bannerShowing = true

        ValueAnimator.ofFloat(BasicResource.dp2px(90).toFloat(), 0F).apply {
            duration = 600L
            repeatCount = 0
            removeAllListeners()
            addUpdateListener { animation ->
                banner?.translationY = animation.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Reverse of enterBanner: it slides from translationY 0 down to 90 dp without changing the
     * layout height.
     */
    fun exitBanner() {
        if (banner == null) return
        if (!bannerVisible) return
        if (!bannerShowing) return
        bannerShowing = false

        ValueAnimator.ofFloat(0f, BasicResource.dp2px(90).toFloat()).apply {
            duration = 600L
            repeatCount = 0
            removeAllListeners()
            addUpdateListener { animation ->
                banner?.translationY = animation.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    fun getBannerHeight(): Int {
        return bannerHeight
    }

    /**
     * The pending refresh is removed before the view is dropped; the flags keep their values, and
     * a later setBanner resets only bannerVisible.
     */
    fun release() {
        removeRunnable(refreshRunnable)
        banner?.releaseAll()
        banner = null
    }

    /**
     * Both flags are set when the animation starts, not when it ends, so for the next 600 ms
     * callers already see the banner as visible.
     */
    private fun showBanner() {
        if (banner == null) return
        bannerShowing = true
        bannerVisible = true
        BasicVariable.getEventReporter()?.invoke(
            "reader_font_size_changed",
            hashMapOf("position" to ReaderStatus.getPosition())
        )

        // Grows the layout height from 0 to 90 dp and requests layout on every frame so the
        // surrounding content reflows.
        ValueAnimator.ofInt(0, BasicResource.dp2px(90)).apply {
            duration = 600L
            repeatCount = 0
            removeAllListeners()
            addUpdateListener { animation ->
                banner?.layoutParams?.height = animation.animatedValue as Int
                banner?.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Mirror of showBanner: it clears both flags at once and shrinks the height from 90 dp to 0,
     * reporting the same event with the current position.
     */
    private fun hideBanner() {
        if (banner == null) return
        bannerShowing = false
        bannerVisible = false
        BasicVariable.getEventReporter()?.invoke(
            "reader_font_size_changed",
            hashMapOf("position" to ReaderStatus.getPosition())
        )

        ValueAnimator.ofInt(BasicResource.dp2px(90), 0).apply {
            duration = 600L
            repeatCount = 0
            removeAllListeners()
            addUpdateListener { animation ->
                banner?.layoutParams?.height = animation.animatedValue as Int
                banner?.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    private fun requestShowBanner() {
        // Skipped while the reward is valid; the refresh runnable still reposts itself, so the
        // check repeats every interval.
        if (ReaderMediaManager.isRewardValid()) return
        banner?.requestBanner {
            onBannerShowEnd()
        }
    }

    private fun onBannerShowEnd() {
        bannerDismissed = false
        // Only a collapsed view, with height 0, is expanded; a banner that is already expanded
        // just gets new content from the view.
        if (banner?.height == 0) {
            showBanner()
        }
    }

    private fun scheduleRefresh() {
        // Removing first means repeated calls within one interval replace the pending refresh
        // instead of adding another.
        removeRunnable(refreshRunnable)
        postRunnableDelayed(refreshInterval, refreshRunnable)
    }
}
