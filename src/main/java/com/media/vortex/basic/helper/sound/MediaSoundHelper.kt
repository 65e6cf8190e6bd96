/*
 * Plays a raw sound resource on a background thread, replacing the shared SoundPool on each call:
 * the previous id is stopped, the old pool released, a new pool built, and the sample played only
 * once its load completes.
 */
package com.media.vortex.basic.helper.sound

import android.media.AudioManager
import android.media.SoundPool

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.runBackgroundThread

object MediaSoundHelper {
    private val classTarget = MediaSoundHelper::class.java.simpleName

    private var soundId: Int? = 0
    private var soundPool: SoundPool? = null

    /**
     * 播放指定声音
     */
    fun playSound(sourceId: Int) {
        runBackgroundThread {
            if ((soundId ?: 0) > 0) soundPool?.stop(soundId ?: 0)
            soundPool?.release()
            soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 5)
            soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
                kotlin.runCatching {
                    soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
                }.onFailure {
                    MediaCommonHelper.handleMediaException(it)
                }
            }
            // load returns the id kept for the next call's stop check; playback is triggered by
            // the load-complete listener set just above, not here.
            soundId = soundPool?.load(MediaBaseConstants.application, sourceId, 5)
        }
    }
}
