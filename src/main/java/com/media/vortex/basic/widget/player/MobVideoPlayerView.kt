/*
 * Hosts a video player in a RelativeLayout and switches its overlay views (cover, start button,
 * video container, completion panel) to match state codes reported by MobMediaVideoHelper. A
 * caller first passes a URL and MobVideoPlayParams to insertMediaVideoParams. That method creates
 * the helper, registers the state callback and initialises playback into the container; pause,
 * resume and destroy then delegate to that helper. Each handled state updates the overlays and is
 * forwarded to the optional mediaVideoPlayListener. Overlay changes apply only while the view is
 * attached to a window.
 */
package com.media.vortex.basic.widget.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.databinding.MobMediaVideoPlayerBinding
import com.media.vortex.basic.helper.video.MobMediaVideoHelper
import com.media.vortex.basic.private_.MediaPrivateLogger

class MobVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val classTarget = MobVideoPlayerView::class.java.simpleName
    /**
     * Inflated without attaching to the parent, so init must add the root itself with addView.
     */
    private val binding: MobMediaVideoPlayerBinding by lazy {
        MobMediaVideoPlayerBinding.inflate(LayoutInflater.from(context), this, false)
    }

    private var url: String? = null
    private var readied: Boolean = false
    private var finished: Boolean = false
    private var mute = false
    private var videoPlayParams: MobVideoPlayParams? = null
    private var videoHelper: MobMediaVideoHelper? = null
    var mediaVideoPlayListener: VortexMediaVideoPlayListener? = null

    init {
        addView(binding.root)
        // Toggles playback through the helper; until insertMediaVideoParams runs, the helper is
        // null and taps do nothing.
        binding.start.setOnClickListener {
            videoHelper?.changeVideoPlayerState()
        }
        if (finished) {
            showVideoFinishView()
        }
    }

    /**
     * Reveals the container on start and hides the cover and start button; the completion panel is
     * left as it was.
     */
    private fun showVideoStartView() {
        MediaPrivateLogger.e(classTarget, "自营视频播放器展示开始View")
        // A state reported while detached changes no views, and nothing reapplies it once the view
        // is attached.
        if (isAttachedToWindow) {
            if (binding.container.visibility == GONE) {
                binding.container.visibility = VISIBLE
            }
            binding.cover.visibility = GONE
            binding.start.visibility = GONE
        }
    }

    /**
     * Only brings back the start button, so the container and its current frame stay visible
     * beneath it.
     */
    private fun showVideoPauseView() {
        MediaPrivateLogger.e(classTarget, "自营视频播放器展示暂停View")
        if (isAttachedToWindow) {
            binding.start.visibility = VISIBLE
        }
    }

    private fun showVideoIdleView() {
        MediaPrivateLogger.e(classTarget, "自营视频播放器展示初始View")
        if (isAttachedToWindow) {
            binding.start.visibility = VISIBLE
            binding.cover.visibility = VISIBLE
            binding.container.visibility = GONE
            binding.completed.visibility = GONE
        }
    }

    /**
     * Differs from the idle view only in hiding the start button, so this state offers no start
     * button to tap.
     */
    private fun showVideoErrorView() {
        MediaPrivateLogger.e(classTarget, "自营视频播放器展示异常View")
        if (isAttachedToWindow) {
            binding.start.visibility = GONE
            binding.cover.visibility = VISIBLE
            binding.container.visibility = GONE
            binding.completed.visibility = GONE
        }
    }

    private fun showVideoFinishView() {
        MediaPrivateLogger.e(classTarget, "自营视频播放器展示完成View")
        if (isAttachedToWindow) {
            binding.start.visibility = GONE
            binding.cover.visibility = GONE
            binding.container.visibility = GONE
            binding.completed.visibility = VISIBLE
            // Skipped when the params, the icon or the shared image loader is null.
            videoPlayParams?.icon?.let {
                MediaBaseConstants.imageLoader?.loadRoundImage(it, binding.icon, 4)
            }
            // let runs on a null receiver too, so missing params, a null title or an empty title
            // all show the fixed default text.
            binding.title.text = videoPlayParams?.title.let {
                if (it.isNullOrEmpty()) {
                    "点推推荐"
                } else {
                    it
                }
            }
            binding.action.text = videoPlayParams?.action.let {
                if (it.isNullOrEmpty()) {
                    "查看详情"
                } else {
                    it
                }
            }
        }
    }

    fun pauseVideoPlayer() {
        videoHelper?.pauseVideoPlayer()
    }

    fun resumeVideoPlayer() {
        videoHelper?.resumeVideoPlayer()
    }

    fun destroy() {
        // The helper is released first, the listener is cleared so the caller gets no later
        // callbacks, then the player views and the layout root are removed.
        videoHelper?.destroy()
        mediaVideoPlayListener = null
        binding.container.removeAllViews()
        removeAllViews()
    }

    fun insertMediaVideoParams(url: String, videoPlayParams: MobVideoPlayParams) {
        this.videoPlayParams = videoPlayParams
        // Each call builds a new helper and replaces the reference to the previous one.
        videoHelper = MobMediaVideoHelper()
        // state codes reported by the helper: 1 idle, 2 ready, 3 start, 4 stop, 5 error, 6 completed, 7 countdown
        videoHelper?.videoPlayerCallback = { state, progress, remnantTime ->
            when (state) {
                MobMediaVideoHelper.STATE_IDLE -> {
                    showVideoIdleView()
                    mediaVideoPlayListener?.videoPlayLoading()
                }

                // Only recorded; no overlay changes for this state.
                MobMediaVideoHelper.STATE_READY -> {
                    readied = true
                }

                MobMediaVideoHelper.STATE_START -> {
                    showVideoStartView()
                    mediaVideoPlayListener?.videoPlayStart()
                }

                MobMediaVideoHelper.STATE_STOP -> {
                    showVideoPauseView()
                    mediaVideoPlayListener?.videoPlayStop()
                }

                MobMediaVideoHelper.STATE_ERROR -> {
                    showVideoErrorView()
                    mediaVideoPlayListener?.videoPlayError()
                }

                MobMediaVideoHelper.STATE_FINISH -> {
                    // Latched to true; nothing in this class resets it.
                    finished = true
                    showVideoFinishView()
                    mediaVideoPlayListener?.videoPlayCompleted()
                }

                // For the countdown state the progress drives both the progress bar and the
                // listener's countdown value.
                MobMediaVideoHelper.STATE_PLAYING -> {
                    binding.progress.progress = progress
                    mediaVideoPlayListener?.videoPlayCountDown(progress)
                }

                else -> {}
            }
        }
        mute = videoPlayParams.mute
        // Runs after the callback is assigned, so states the helper reports during initialisation
        // already reach the overlays and listener.
        videoHelper?.initialVideoPlayer(context, binding.container, url, mute)
        videoPlayParams.cover?.let {
            // The cover loads only when the params carry one and an image loader is configured.
            MediaBaseConstants.imageLoader?.loadRoundImage(it, binding.cover, 4)
        }
        this.url = url
    }

}
