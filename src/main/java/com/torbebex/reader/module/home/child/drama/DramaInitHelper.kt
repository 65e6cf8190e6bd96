/*
 * Starts the DJX short-drama SDK and retries a failed start, then on success asks the SDK for its
 * device id through a customization call. init calls initDJX and swallows any exception it throws.
 * The start callback clears isInit and increments initTimes, and together these two fields decide
 * whether a retry is scheduled.
 */
package com.torbebex.reader.module.home.child.drama

import android.app.Application
import androidx.annotation.Keep
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.torbebex.basic.extensions.runDelayed
import com.mitabex.basic.net.Config
import com.renrezo.base.utils.YouthLogger

@Keep
object DramaInitHelper {
    const val TAG = "DramaInitHelper"
    /**
     * Blocks overlapping starts. It is true only between DJXSdk.init and the start callback, so a
     * call made after the callback runs the whole setup again.
     */
    var isInit = false
    /**
     * Counts start callbacks, successful or not, and is never reset. After repeated failures,
     * retries are scheduled at counts 0, 1 and 2, so there are four attempts at most.
     */
    @JvmField
    var initTimes = 0

    fun init(application: Application) {
        try {
            initDJX(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initDJX(application: Application) {
        if (isInit) return
        YouthLogger.log(TAG, "drama init start")
        val config = DJXSdkConfig.Builder()
            .debug(Config.develop)
            .disableABTest(false)
            .newUser(false)
            .aliveSeconds(0)
            .build()
        config.setPrivacyController(DramaPrivacyController())
        isInit = true
        DJXSdk.init(application, "SDK_Setting_5865452.json", config)
        DJXSdk.start { isSuccess, message, error ->
            isInit = false
            YouthLogger.log(TAG, "drama init end ; isSuccess=$isSuccess, message:$message")
            if (isSuccess) {
                reportDramaSdkDid()
            }
            // Retry a failed start after one second, at most three times
            if (!isSuccess && initTimes < 3) {
                runDelayed(1000L) {
                    initDJX(application)
                }
            }
            initTimes++
        }
    }

    private fun reportDramaSdkDid() {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["interface"] = "did"
        DJXSdk.service().customizationCapability(paramsMap, DramaSdkDidCallback())
    }
}
