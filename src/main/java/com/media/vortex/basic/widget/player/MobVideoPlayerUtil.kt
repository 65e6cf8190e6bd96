/*
 * Embeds a MobVideoPlayerView in a caller's container and lets it play only while that container
 * is attached, shown, not faded out and more than half visible. createVideoPlayerView records the
 * container, watches its attach state, puts the player into mediaView, hooks the host Activity's
 * lifecycle and runs a first visibility check. While attached, checks repeat on the main thread
 * every 500 ms, resuming or pausing the player each time. Detach and activity pause stop the
 * checks and pause the player. release unhooks the player but keeps it for reuse, while destroy
 * also frees it and stops watching the container.
 */
package com.media.vortex.basic.widget.player

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaActivityLifecycle
import com.media.vortex.basic.helper.removeMainCallback
import com.media.vortex.basic.helper.runMainThreadDelay

/**
 * 视频播放View工具类
 * <p> 释放置空 [videoPlayerView]
 */
class MobVideoPlayerUtil {

    /**
     * Reused across createVideoPlayerView calls; only destroy clears it.
     */
    internal var videoPlayerView: MobVideoPlayerView? = null

    /**
     * Mirrors the container's window attachment and gates every check and every reschedule, so
     * polling dies out after detach.
     */
    @Volatile
    private var attached = false

    /**
     * Result of the last visibility check; an attach event skips the immediate check when this is
     * already true.
     */
    @Volatile
    private var showed = false

    /**
     * Read only on activity resume, to decide whether polling restarts there.
     */
    internal var autoPlay = false

    private var viewContainer: ViewGroup? = null

    private var mediaActivityLifecycle: MediaActivityLifecycle? = null

    private val classTarget = MobVideoPlayerUtil::class.java.simpleName

    /**
     * Shared output buffer for getLocalVisibleRect, overwritten by each check.
     */
    private val rect = Rect()

    /**
     * Each run checks visibility and then posts itself again whenever attached, so polling
     * continues even while the video is showing until a detach, activity pause or cancel removes
     * it.
     */
    private val videoShowCheckRunnable: Runnable = Runnable {
        startMediaViewShowCheck()
        insertVideoViewShowCheck()
    }

    private val attachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            // Detach unregisters the lifecycle hook, so a re-attach must restore it, but only when
            // a player exists.
            override fun onViewAttachedToWindow(v: View) {
                attached = true
                if (videoPlayerView != null) {
                    insertActivityLifecycle(v.context)
                }
                if (!showed) {
                    startMediaViewShowCheck()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Flags are cleared before cleanup so a check already queued finds attached false
                // and does nothing.
                showed = false
                attached = false
                handleViewDetachedWindow()
            }

        }

    internal fun cancelVideoViewShowCheck() {
        removeMainCallback(videoShowCheckRunnable)
    }

    /**
     * Climbs from the container through every View ancestor; a single ancestor below the alpha
     * threshold counts the whole chain as hidden.
     */
    private fun checkMediaViewAlphaValue(): Boolean {
        var view: View? = viewContainer
        while (view != null) {
            if (view.alpha < MediaBaseVariable.mediaAlphaThreshold) {
                return false
            }
            view = if (view.parent != null && view.parent is View) {
                view.parent as View
            } else {
                null
            }
        }
        return true
    }

    private fun checkMediaViewVisibleRect(): Boolean {
        return if (viewContainer != null && viewContainer!!.isShown
            && checkMediaViewAlphaValue()
            && viewContainer!!.getLocalVisibleRect(rect)
        ) {
            // More than half the area must be visible, strictly: a 400x300 container has half of
            // 60000, so a 400x160 visible rect (64000) passes but 400x150 (60000) fails.
            viewContainer!!.width * viewContainer!!.height / 2 < rect.width() * rect.height()
        } else false
    }

    private fun createMaterialVideoView(
        viewContainer: ViewGroup,
        mediaView: FrameLayout,
        videoUrl: String?,
        videoParams: MobVideoPlayParams,
        listener: VortexMediaVideoPlayListener?
    ) {
        if (videoUrl.isNullOrEmpty()) {
            return
        }
        // Below API 26 no player is built, and the null-safe calls elsewhere then do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        if (videoPlayerView == null) {
            videoPlayerView = MobVideoPlayerView(viewContainer.context)
        }
        videoPlayerView?.insertMediaVideoParams(videoUrl, videoParams)
        // mediaView is emptied, and the player is taken from any old parent, because a View may
        // have only one parent and addView rejects one that still has it.
        mediaView.removeAllViews()
        videoPlayerView?.mediaVideoPlayListener = listener
        val view: View? = videoPlayerView
        view?.let {
            if (it.parent != null && it.parent is ViewGroup) {
                val parent = it.parent as ViewGroup
                parent.removeView(it)
            }
            mediaView.addView(it)
        }

        insertActivityLifecycle(viewContainer.context)
    }

    private fun handleViewDetachedWindow() {
        removeActivityLifecycle()
        if (videoPlayerView != null) {
            videoPlayerView!!.pauseVideoPlayer()
        }
        cancelVideoViewShowCheck()
    }

    private fun insertActivityLifecycle(context: Context?) {
        // Drops any earlier hook so just one registration exists; a non-Activity context gets
        // none.
        removeActivityLifecycle()
        if (context is Activity) {
            mediaActivityLifecycle = object : MediaActivityLifecycle(context) {
                override fun activityPaused() {
                    super.activityPaused()
                    if (videoPlayerView != null) {
                        videoPlayerView!!.pauseVideoPlayer()
                    }
                    cancelVideoViewShowCheck()
                }

                override fun activityResumed() {
                    super.activityResumed()
                    // Pause always stops playback, but resume restarts polling only when autoPlay
                    // was requested.
                    if (autoPlay) {
                        startMediaViewShowCheck()
                        insertVideoViewShowCheck()
                    }
                }
            }
        }
    }

    private fun insertAttachStateChangeListener(viewContainer: ViewGroup?) {
        this.viewContainer = viewContainer
        viewContainer?.addOnAttachStateChangeListener(attachStateChangeListener)
    }

    internal fun insertVideoViewShowCheck() {
        if (attached) {
            // Posting while detached is skipped, which is what ends the polling loop.
            runMainThreadDelay(500, videoShowCheckRunnable)
        }
    }

    private fun removeActivityLifecycle() {
        if (mediaActivityLifecycle != null) {
            mediaActivityLifecycle!!.unregisterActivityLifecycle()
        }
        mediaActivityLifecycle = null
    }

    internal fun startMediaViewShowCheck() {
        if (this.attached) {
            // An invisible view pauses the player and schedules a recheck; a visible one resumes
            // it.
            this.showed = this.checkMediaViewVisibleRect()
            if (this.showed) {
                this.videoPlayerView?.resumeVideoPlayer()
            } else {
                this.insertVideoViewShowCheck()
                this.videoPlayerView?.pauseVideoPlayer()
            }
        }
    }

    fun createVideoPlayerView(
        viewContainer: ViewGroup?,
        mediaView: FrameLayout?,
        videoUrl: String?,
        mobVideoPlayParams: MobVideoPlayParams,
        vortexMediaVideoPlayListener: VortexMediaVideoPlayListener?
    ) {
        // Any missing container, media view or URL makes the whole call a no-op.
        if (viewContainer != null
            && mediaView != null
            && !videoUrl.isNullOrEmpty()
        ) {
            // Moves the listener off a previous container so old attach events stop driving this
            // player.
            this.viewContainer?.removeOnAttachStateChangeListener(attachStateChangeListener)
            this.viewContainer = viewContainer
            // Seeded directly because adding the listener to an already attached view does not
            // fire onViewAttachedToWindow.
            this.attached = viewContainer.isAttachedToWindow
            this.autoPlay = mobVideoPlayParams.autoPlay
            this.insertAttachStateChangeListener(viewContainer)
            this.createMaterialVideoView(viewContainer, mediaView, videoUrl, mobVideoPlayParams, vortexMediaVideoPlayListener)
            this.startMediaViewShowCheck()
        }
    }

    fun destroy() {
        //移除父布局
        val view: View? = videoPlayerView
        view?.let {
            if (it.parent != null && it.parent is ViewGroup) {
                // Removal failures are passed to the shared exception handler so the rest of the
                // teardown still runs.
                try {
                    (it.parent as ViewGroup).removeView(it)
                } catch (e: Throwable) {
                    MediaCommonHelper.handleMediaException(e)
                }
            }
        }
        // 资源释放
        videoPlayerView?.destroy()
        // 置空
        videoPlayerView = null
        // Unlike release, destroy stops watching the container, so later attaches no longer
        // restart anything.
        viewContainer?.removeOnAttachStateChangeListener(attachStateChangeListener)
        viewContainer = null
        // 移除生命周期管理注册
        removeActivityLifecycle()
        // 取消提交于主线程定时滚动检查
        cancelVideoViewShowCheck()
    }

    /**
     * <p> 移除父布局
     * <p> 移除生命周期注册
     * <p> 取消提交于主线程定时滚动检查
     */
    fun release() {
        // 移除父布局
        val view: View? = videoPlayerView
        // The attach listener stays registered here, so a later attach re-hooks the lifecycle and
        // restarts the checks.
        view?.let {
            if (it.parent != null && it.parent is ViewGroup) {
                try {
                    (it.parent as ViewGroup).removeView(it)
                } catch (e: Throwable) {
                    MediaCommonHelper.handleMediaException(e)
                }
            }
        }
        removeActivityLifecycle()
        cancelVideoViewShowCheck()
    }
}
