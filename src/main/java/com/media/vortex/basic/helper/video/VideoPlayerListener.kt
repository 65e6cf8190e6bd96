/*
 * Translates ExoPlayer events into the helper's flags and videoPlayerCallback states, passing the
 * helper's last progress with a remaining time of 0. Starting to play begins the 500 ms progress
 * polling; reaching ready marks the helper readied and applies any deferred start; ending or an
 * error marks it finished, after which resume and pause requests are ignored.
 */
package com.media.vortex.basic.helper.video

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.private_.MediaPrivateLogger

internal class VideoPlayerListener(
    private val helper: MobMediaVideoHelper
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        MediaPrivateLogger.e(helper.classTarget, "自营广告视频播放状态变化: Playing=$isPlaying")
        // Keeps paused in step with the player so changeVideoPlayerState toggles correctly.
        helper.paused = !isPlaying
        if (isPlaying) {
            // STATE_START is delivered 250 ms after playback begins, not immediately.
            runMainThreadDelay(250) {
                helper.videoPlayerCallback?.invoke(MobMediaVideoHelper.STATE_START, helper.progress, 0)
            }
            helper.insertPlayerProgressCheck()
            helper.reportVideoPlayStart()
        } else {
            // Once finished, the stop caused by ending or force-pausing is not reported as
            // STATE_STOP.
            if (!helper.finished) helper.videoPlayerCallback?.invoke(
                MobMediaVideoHelper.STATE_STOP, helper.progress, 0
            )
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                MediaPrivateLogger.e(helper.classTarget, "自营广告视频初始化中...")
                helper.videoPlayerCallback?.invoke(MobMediaVideoHelper.STATE_IDLE, helper.progress, 0)
            }
            Player.STATE_BUFFERING -> {
                MediaPrivateLogger.e(helper.classTarget, "自营广告视频缓冲中...")
            }
            Player.STATE_READY -> {
                MediaPrivateLogger.e(helper.classTarget, "自营广告视频准备完成~")
                helper.videoPlayerCallback?.invoke(MobMediaVideoHelper.STATE_READY, helper.progress, 0)
                // readied is set before resuming, so resumeVideoPlayer starts playback instead of
                // deferring again.
                helper.readied = true
                if (helper.lazyStart) {
                    helper.lazyStart = false
                    helper.resumeVideoPlayer()
                }
            }
            Player.STATE_ENDED -> {
                MediaPrivateLogger.e(helper.classTarget, "自营广告视频播放完成~")
                // Cleared so a later start request is deferred rather than applied to the ended
                // player.
                helper.readied = false
                helper.finished = true
                // FINISH always reports 100, whatever the last polled progress was.
                helper.videoPlayerCallback?.invoke(MobMediaVideoHelper.STATE_FINISH, 100, 0)
                helper.cancelPlayerProgressCheck()
                helper.reportVideoPlayComplete()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        MediaPrivateLogger.e(helper.classTarget, "onPlayerError: Error=${error.errorCode}")
        helper.finished = true
        helper.videoPlayerCallback?.invoke(MobMediaVideoHelper.STATE_ERROR, helper.progress, 0)
        helper.reportVideoPlayError()
    }
}
