/*
 * Records a reporting entry for each loaded ad of five SDK types. Each checkMediaParams overload
 * builds a MediaParamEntry from the caller's mediaId, the ad's "request_id" extra (or an empty
 * string when absent), its ecpm, its hashCode() and the ad object itself, then passes it to
 * MediaParamGuard. The overloads differ only in the ad type they accept. removeMediaParams is the
 * counterpart: it needs only the same mediaId, so that id is the one key linking the two calls.
 */
package com.media.vortex.youLiangHui.helper

import com.media.vortex.basic.security.MediaParamEntry
import com.media.vortex.basic.security.MediaParamGuard
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD

object YLHCommonHelper {

    fun checkMediaParams(mediaId: String, nativeUnifiedADData: NativeUnifiedADData) {
        // A missing "request_id" yields null and falls back to "" below; a present value that is
        // not a String makes this cast throw ClassCastException.
        val requestId = nativeUnifiedADData.extraInfo["request_id"] as String?
        val mediaParamEntry = MediaParamEntry(
            mediaId,
            requestId ?: "",
            nativeUnifiedADData.ecpm,
            nativeUnifiedADData.hashCode(),
            nativeUnifiedADData
        )
        // Insertion happens on every call, so repeat calls with the same mediaId are handled by
        // MediaParamGuard.
        MediaParamGuard.insertMediaParamEntry(mediaParamEntry)
    }

    /**
     * Removal is keyed only by mediaId and does not touch the ad object.
     */
    fun removeMediaParams(mediaId: String) {
        MediaParamGuard.removeMediaParamEntry(mediaId)
    }

    /**
     * Same steps as the native unified overload, reading the express view's extras and ecpm.
     */
    fun checkMediaParams(mediaId: String, nativeExpressADView: NativeExpressADView) {
        val requestId = nativeExpressADView.extraInfo["request_id"] as String?
        val mediaParamEntry = MediaParamEntry(
            mediaId,
            requestId ?: "",
            nativeExpressADView.ecpm,
            nativeExpressADView.hashCode(),
            nativeExpressADView
        )
        MediaParamGuard.insertMediaParamEntry(mediaParamEntry)
    }

    /**
     * Same steps for an interstitial ad.
     */
    fun checkMediaParams(mediaId: String, unifiedInterstitialAD: UnifiedInterstitialAD) {
        val requestId = unifiedInterstitialAD.extraInfo["request_id"] as String?
        val mediaParamEntry = MediaParamEntry(
            mediaId,
            requestId ?: "",
            unifiedInterstitialAD.ecpm,
            unifiedInterstitialAD.hashCode(),
            unifiedInterstitialAD
        )
        MediaParamGuard.insertMediaParamEntry(mediaParamEntry)
    }

    /**
     * Same steps for a reward video ad.
     */
    fun checkMediaParams(mediaId: String, rewardVideoAD: RewardVideoAD) {
        val requestId = rewardVideoAD.extraInfo["request_id"] as String?
        val mediaParamEntry = MediaParamEntry(
            mediaId,
            requestId ?: "",
            rewardVideoAD.ecpm,
            rewardVideoAD.hashCode(),
            rewardVideoAD
        )
        MediaParamGuard.insertMediaParamEntry(mediaParamEntry)
    }

    /**
     * Same steps for a splash ad.
     */
    fun checkMediaParams(mediaId: String, splashAd: SplashAD) {
        val requestId = splashAd.extraInfo["request_id"] as String?
        val mediaParamEntry = MediaParamEntry(
            mediaId,
            requestId ?: "",
            splashAd.ecpm,
            splashAd.hashCode(),
            splashAd
        )
        MediaParamGuard.insertMediaParamEntry(mediaParamEntry)
    }

}
