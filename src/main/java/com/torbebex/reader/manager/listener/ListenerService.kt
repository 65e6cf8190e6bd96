/*
 * Runs a single MediaPlayer inside a bound, sticky service and mirrors the player's lifecycle in
 * an integer state that gates which controls act. A client binds, gets the service from
 * ListenerServiceBinder, sets a callback and calls playSource. The player then prepares
 * asynchronously, and onPrepared starts playback. Every state change goes through setState, which
 * notifies the callback only when the value differs. pause, resume, seekTo and stop act only in
 * the started or paused states, and releasePlayer frees the player so that the next playSource
 * builds a new one.
 */
package com.torbebex.reader.manager.listener

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import com.orhanobut.logger.Logger

class ListenerService : Service(), MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    companion object {
        const val STATE_ERROR: Int = -1
        const val STATE_IDLE: Int = 0
        const val STATE_INITIALIZED: Int = 1
        const val STATE_PREPARING: Int = 2
        const val STATE_PREPARED: Int = 3
        const val STATE_STARTED: Int = 4
        const val STATE_PAUSED: Int = 5
        const val STATE_STOPPED: Int = 6
        const val STATE_COMPLETED: Int = 7
        const val STATE_RELEASED: Int = 8
    }

    private val tag: String = ListenerService::class.java.simpleName
    private var mediaPlayer: MediaPlayer? = null
    private var callback: ListenerServiceCallback? = null
    private var binder: ListenerServiceBinder? = null
    private var state: Int = STATE_IDLE

    override fun onCreate() {
        super.onCreate()
        Logger.t(tag).i("Create Service")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.t(tag).i("Start Command")
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // One binder is created on first bind and returned to every later client.
        if (binder == null) binder = ListenerServiceBinder()
        Logger.t(tag).i("Bind Service")
        return binder
    }

    override fun onDestroy() {
        // The callback hears of the teardown before the superclass and foreground cleanup run.
        callback?.onServiceDestroy()
        super.onDestroy()
        stopForeground(STOP_FOREGROUND_REMOVE)
        Logger.t(tag).i("Destroy Service")
    }

    override fun onPrepared(mp: MediaPlayer?) {
        Logger.t(tag).i("Media Prepared")
        setState(STATE_PREPARED)
        // Playback begins as soon as asynchronous preparation finishes, so callers of playSource
        // never call start themselves.
        startPlayback()
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger.t(tag).i("Media Info: $what, $extra")
        // Returning false marks the info event as not handled.
        return false
    }

    override fun onCompletion(mp: MediaPlayer?) {
        Logger.t(tag).i("Media Completed")
        setState(STATE_COMPLETED)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger.t(tag).i("Media Error: $what, $extra")
        setState(STATE_ERROR)
        // Returning false makes MediaPlayer call onCompletion next, so STATE_ERROR is soon
        // replaced by STATE_COMPLETED.
        return false
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        Logger.t(tag).i("Media Seek Completed")
    }

    private fun startPlayback() {
        mediaPlayer?.start()
        setState(STATE_STARTED)
    }

    private fun initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        setState(STATE_IDLE)
        // Listeners are attached on every call, which covers both a new player and a reused one.
        mediaPlayer?.setOnInfoListener(this)
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.setOnSeekCompleteListener(this)
    }

    private fun setState(state: Int) {
        // Setting the current state again is ignored, so the callback hears only real changes.
        if (this.state == state) return
        this.state = state
        callback?.onStateChanged(this.state)
    }

    fun setSpeed(speed: Float) {
        try {
            // Reading or writing playbackParams can throw in some player states; any throwable is
            // caught and printed, and the speed then stays as it was. With no player this does
            // nothing.
            val playbackParams = mediaPlayer?.playbackParams
            if (playbackParams != null) {
                playbackParams.setSpeed(speed)
                mediaPlayer?.playbackParams = playbackParams
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun isReleased(): Boolean {
        return state == STATE_RELEASED
    }

    fun isPlaying(): Boolean {
        return state == STATE_STARTED
    }

    fun isPaused(): Boolean {
        return state == STATE_PAUSED
    }

    fun releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
            // With no player nothing happens, so the state stays as it was.
            setState(STATE_RELEASED)
        }
    }

    fun playSource(data: String?) {
        initPlayer()
        try {
            mediaPlayer?.setDataSource(data)
            // If setDataSource or prepareAsync throws, the player is released and the state ends
            // at STATE_RELEASED.
            setState(STATE_INITIALIZED)
            mediaPlayer?.prepareAsync()
            setState(STATE_PREPARING)
        } catch (e: Throwable) {
            e.printStackTrace()
            releasePlayer()
        }
    }

    fun getDuration(): Int {
        if (mediaPlayer == null) return 0
        return try {
            // Returns 0 both with no player and when the player throws, so callers cannot tell
            // these cases from a zero-length source.
            mediaPlayer?.duration ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    fun seekTo(mSec: Int) {
        // Seeking is skipped in every other state, including prepared, stopped and completed.
        if (isPlaying() || isPaused()) mediaPlayer?.seekTo(mSec)
    }

    fun getCurrentPosition(): Int {
        if (mediaPlayer == null) return 0
        return try {
            mediaPlayer?.currentPosition ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    fun resume() {
        // Only a paused player resumes; resume does nothing for a stopped or completed one.
        if (isPaused()) startPlayback()
    }

    fun pause() {
        if (isPlaying()) {
            mediaPlayer?.pause()
            setState(STATE_PAUSED)
        }
    }

    fun stop() {
        if (isPlaying() || isPaused()) {
            mediaPlayer?.stop()
            setState(STATE_STOPPED)
        }
    }

    fun setCallback(callback: ListenerServiceCallback?) {
        this.callback = callback
    }

    fun getState(): Int {
        return state
    }

    inner class ListenerServiceBinder : Binder() {
        /**
         * Hands bound clients the service instance itself, so they call its methods directly.
         */
        fun getService() = this@ListenerService
    }
}
