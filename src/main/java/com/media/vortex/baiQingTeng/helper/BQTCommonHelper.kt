/*
 * Records Baidu ad SDK responses with MediaParamGuard under a media id chosen by the caller, and
 * drops them again by that id. Each checkMediaParams overload builds the same MediaParamEntry from
 * a different ad type. The entry holds the "request_id" ad data value or an empty string, the eCPM
 * level as an Int, the object's hashCode and the ad object itself.
 */
package com.media.vortex.baiQingTeng.helper

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.media.vortex.basic.security.MediaParamEntry
import com.media.vortex.basic.security.MediaParamGuard

object BQTCommonHelper {
    /**
     * A null or empty ecpmLevel becomes 0, so "" gives 0 and "35" gives 35. Any text that is not a
     * plain integer makes toInt throw NumberFormatException before anything is inserted.
     */
    fun checkMediaParams(mediaId: String, nativeResponse: NativeResponse) {
        val requestId = nativeResponse.getAdDataForKey("request_id") as String? ?: ""
        val ecpmLevel = if (nativeResponse.ecpmLevel.isNullOrEmpty()) 0 else (nativeResponse.ecpmLevel ?: "0").toInt()
        val entry = MediaParamEntry(mediaId, requestId, ecpmLevel, nativeResponse.hashCode(), nativeResponse)
        MediaParamGuard.insertMediaParamEntry(entry)
    }

    /**
     * Removal is keyed by mediaId alone, so it needs the same id that was passed to
     * checkMediaParams.
     */
    fun removeMediaParams(mediaId: String) {
        MediaParamGuard.removeMediaParamEntry(mediaId)
    }

    /**
     * Same entry layout as the native overload, for express feed responses.
     */
    fun checkMediaParams(mediaId: String, expressResponse: ExpressResponse) {
        val requestId = expressResponse.getAdDataForKey("request_id") as String? ?: ""
        val ecpmLevel = if (expressResponse.ecpmLevel.isNullOrEmpty()) 0 else (expressResponse.ecpmLevel ?: "0").toInt()
        val entry = MediaParamEntry(mediaId, requestId, ecpmLevel, expressResponse.hashCode(), expressResponse)
        MediaParamGuard.insertMediaParamEntry(entry)
    }

    fun checkMediaParams(mediaId: String, expressInterstitialAd: ExpressInterstitialAd) {
        val requestId = expressInterstitialAd.getAdDataForKey("request_id") as String? ?: ""
        val ecpmLevel = if (expressInterstitialAd.ecpmLevel.isNullOrEmpty()) 0 else (expressInterstitialAd.ecpmLevel ?: "0").toInt()
        val entry = MediaParamEntry(mediaId, requestId, ecpmLevel, expressInterstitialAd.hashCode(), expressInterstitialAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }

    fun checkMediaParams(mediaId: String, rewardVideoAd: RewardVideoAd) {
        val requestId = rewardVideoAd.getAdDataForKey("request_id") as String? ?: ""
        val ecpmLevel = if (rewardVideoAd.ecpmLevel.isNullOrEmpty()) 0 else (rewardVideoAd.ecpmLevel ?: "0").toInt()
        val entry = MediaParamEntry(mediaId, requestId, ecpmLevel, rewardVideoAd.hashCode(), rewardVideoAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }

    /**
     * Splash ads follow the same steps, and requestId falls back to an empty string when no
     * request_id value is present.
     */
    fun checkMediaParams(mediaId: String, splashAd: SplashAd) {
        val requestId = splashAd.getAdDataForKey("request_id") as String? ?: ""
        val ecpmLevel = if (splashAd.ecpmLevel.isNullOrEmpty()) 0 else (splashAd.ecpmLevel ?: "0").toInt()
        val entry = MediaParamEntry(mediaId, requestId, ecpmLevel, splashAd.hashCode(), splashAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }
}
