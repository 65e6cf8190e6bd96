/*
 * Plays a video into a PlayerView with ExoPlayer, preferring a cached local file over the URL, and
 * reports state, percent progress and remaining seconds through videoPlayerCallback.
 * initialVideoPlayer must run first; it attaches VideoPlayerListener, which updates the readied,
 * paused, finished and lazyStart flags as playback changes. Start requests made before the player
 * is ready are deferred and replayed on readiness. While playing, a runnable polls position on the
 * main thread every 500 ms; destroy releases the player.
 */
package com.media.vortex.basic.helper.video

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.media.vortex.basic.helper.removeMainCallback
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.helper.common.MediaFileHelper
import com.media.vortex.basic.helper.resource.MediaResource

/**
 * 自营广告视频播放助手
 */
class MobMediaVideoHelper {
    /**
     * Set when a start is requested before readiness; the listener clears it and resumes playback
     * on STATE_READY.
     */
    @Volatile
    internal var lazyStart = false

    @Volatile
    internal var readied = false

    @Volatile
    internal var paused = false

    /**
     * Once true, resume, pause and forcePause do nothing; set on end, error or
     * forcePauseVideoPlayer and cleared only by initialVideoPlayer.
     */
    @Volatile
    internal var finished = false

    internal var progress = 0

    private var playedTime = 0

    private var remnantTime = 0

    private var simpleExoPlayer: SimpleExoPlayer? = null

    internal val classTarget = MobMediaVideoHelper::class.java.simpleName

    private val videoPlayerListener by lazy { VideoPlayerListener(this) }

    /**
     * Recomputes progress and then reschedules itself, so polling repeats every 500 ms until
     * cancelPlayerProgressCheck removes it.
     */
    private val playerProgressRunnable = Runnable {
        calculatePlayerProgress()
        insertPlayerProgressCheck()
    }

    var videoPlayerCallback: ((state: Int, progress: Int, remnantTime: Int) -> Unit)? = null

    fun initialVideoPlayer(context: Context, playerView: PlayerView, url: String, mute: Boolean) {
        SimpleExoPlayer.Builder(context).build().also { simpleExoPlayer = it }
            ?.addListener(videoPlayerListener)
        val videoFile = MediaFileHelper.loadVideoCacheExistFile(url)
        val mediaItem = if (videoFile == null) {
            MediaItem.fromUri(Uri.parse(url))
        } else {
            MediaItem.fromUri(Uri.fromFile(videoFile))
        }
        val mediaSource = ProgressiveMediaSource.Factory(
            MediaResource.videoSourceFactory, DefaultExtractorsFactory()
        ).createMediaSource(mediaItem)
        if (simpleExoPlayer != null) simpleExoPlayer?.setMediaSource(mediaSource)
        // Reset so a reused helper accepts start and pause again for the new media.
        readied = false
        finished = false
        simpleExoPlayer?.volume = if (mute) 0f else 0.6f
        playerView.player = simpleExoPlayer
        simpleExoPlayer?.seekTo(0)
        simpleExoPlayer?.prepare()
    }

    fun destroy() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer?.playWhenReady = false
            simpleExoPlayer?.removeListener(videoPlayerListener)
            simpleExoPlayer?.release()
            simpleExoPlayer = null
        }
    }

    fun resumeVideoPlayer() {
        if (!finished) handleStartVideoPlayer()
    }

    fun pauseVideoPlayer() {
        if (!finished) handlePauseVideoPlayer()
    }

    fun forcePauseVideoPlayer() {
        if (!finished) {
            handlePauseVideoPlayer()
            // Marked finished after pausing, so later resume and pause calls are ignored;
            // changeVideoPlayerState does not check this flag.
            finished = true
        }
    }

    fun changeVideoPlayerState() {
        // paused is kept equal to !isPlaying by the listener, so this toggles against the player's
        // actual state.
        if (paused) handleStartVideoPlayer()
        else handlePauseVideoPlayer()
    }

    private fun handleStartVideoPlayer() {
        if (simpleExoPlayer != null) {
            // Not ready yet: only record the request; the listener's STATE_READY branch calls
            // resumeVideoPlayer to apply it.
            if (!readied) lazyStart = true
            else if (simpleExoPlayer?.isPlaying != true) {
                simpleExoPlayer?.playWhenReady = true
            }
        }
    }

    private fun handlePauseVideoPlayer() {
        if (simpleExoPlayer != null) {
            paused = true
            simpleExoPlayer?.playWhenReady = false
        }
    }

    private fun calculatePlayerProgress() {
        val duration = simpleExoPlayer?.duration
        val currentPosition = simpleExoPlayer?.currentPosition
        if (duration != null && currentPosition != null) {
            // Example: duration 15000 ms at position 4500 ms gives progress 30, playedTime 4 and
            // remnantTime 10; a duration of 0 or less yields 0 instead of dividing by it.
            progress = if (duration <= 0L) 0 else ((currentPosition * 100) / duration).toInt()
            playedTime = (currentPosition / 1000).toInt()
            remnantTime = if (duration <= 0L) 0 else ((duration - currentPosition) / 1000).toInt()
            videoPlayerCallback?.invoke(STATE_PLAYING, progress, remnantTime)
            reportVideoPlayProgress(progress)
        }
    }

    internal fun insertPlayerProgressCheck() {
        runMainThreadDelay(500, playerProgressRunnable)
    }

    internal fun cancelPlayerProgressCheck() {
        removeMainCallback(playerProgressRunnable)
    }

    internal fun reportVideoPlayComplete() {}

    internal fun reportVideoPlayError() {}

    private fun reportVideoPlayProgress(progress: Int) {}

    fun reportVideoPlayStart() {}

    companion object {
        const val STATE_IDLE = 1
        const val STATE_READY = 2
        const val STATE_START = 3
        const val STATE_STOP = 4
        const val STATE_ERROR = 5
        const val STATE_FINISH = 6
        const val STATE_PLAYING = 7
    }
}
