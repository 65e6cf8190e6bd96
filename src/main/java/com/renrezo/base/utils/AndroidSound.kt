package com.renrezo.base.utils

import android.media.AudioAttributes
import android.media.SoundPool
import androidx.annotation.RawRes
import com.blankj.utilcode.util.Utils
import com.renrezo.base.R

/**
 * Short reward sounds. A sound is loaded on its first play and played once loaded; later plays use
 * the loaded copy.
 */
class AndroidSound private constructor() {
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(3)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
        .build()
    private val loaded = HashMap<Int, Int>()
    private val pending = HashSet<Int>()

    init {
        soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
            if (status == 0 && pending.remove(sampleId)) pool.play(sampleId, 1f, 1f, 1, 0, 1f)
        }
    }

    /** Plays the raw sound; without one, the coin sound. */
    @JvmOverloads
    fun play(@RawRes resId: Int = R.raw.y9zp) {
        val sampleId = loaded[resId]
        if (sampleId != null && sampleId !in pending) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
            return
        }
        if (sampleId == null) {
            val id = soundPool.load(Utils.getApp(), resId, 1)
            loaded[resId] = id
            pending.add(id)
        }
    }

    companion object {
        private val sound by lazy { AndroidSound() }

        @JvmStatic
        fun getInstance(): AndroidSound = sound
    }
}
