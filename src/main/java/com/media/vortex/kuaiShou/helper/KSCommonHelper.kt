/*
 * Builds a MediaParamEntry for a Kuaishou ad and hands it to MediaParamGuard, one checkMediaParams
 * overload per ad type, with removeMediaParams dropping data by mediaId. Every overload takes the
 * same steps: read llsid from the ad's mediaExtraInfo, read its eCPM and hashCode, wrap these with
 * the mediaId and the ad object, then insert. Kotlin picks the overload from the argument's static
 * type, so callers need no type checks.
 */
package com.media.vortex.kuaiShou.helper

import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.media.vortex.basic.security.MediaParamEntry
import com.media.vortex.basic.security.MediaParamGuard

/**
 * Holds no fields of its own; any stored data is kept by MediaParamGuard.
 */
object KSCommonHelper {

    //检查$mediaId 快手自渲染广告 llsid 关联信息，并注入
    //=====================================================================================
    //检查$mediaId 快手自渲染广告 llsid 关联信息，并注入
    fun checkMediaParams(mediaId: String, nativeAd: KsNativeAd) {
        // A missing or null "llsid" value becomes an empty string, so the entry always gets a
        // non-null llsid; a value of any other non-String type makes the cast throw
        // ClassCastException.
        val llsid = (nativeAd.mediaExtraInfo["llsid"] as String?) ?: ""
        val ecpm = nativeAd.getECPM()
        // adRefer is the ad object's hashCode, so calling again with the same ad object yields the
        // same adRefer.
        val adRefer = nativeAd.hashCode()
        // The ad object itself is passed as the last argument, next to the values read from it.
        val entry = MediaParamEntry(mediaId, llsid, ecpm, adRefer, nativeAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }

    //取消注册$mediaId llsid 关联数据
    fun removeMediaParams(mediaId: String) {
        // Takes only the mediaId, so one call serves data inserted by any of the six overloads.
        MediaParamGuard.removeMediaParamEntry(mediaId)
    }
    //=====================================================================================

    //检查$mediaId 快手信息流广告 llsid 关联信息，并注入
    //=====================================================================================
    //检查$mediaId 快手信息流广告 llsid 关联信息，并注入
    fun checkMediaParams(mediaId: String, feedAd: KsFeedAd) {
        // Same steps as the native-ad overload, for feed ads.
        val llsid = (feedAd.mediaExtraInfo["llsid"] as String?) ?: ""
        val ecpm = feedAd.getECPM()
        val adRefer = feedAd.hashCode()
        val entry = MediaParamEntry(mediaId, llsid, ecpm, adRefer, feedAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }
    //=====================================================================================

    //检查$mediaId 快手 Draw 广告 llsid 关联信息，并注入
    //=====================================================================================
    //检查$mediaId 快手 Draw 广告 llsid 关联信息，并注入
    fun checkMediaParams(mediaId: String, drawAd: KsDrawAd) {
        // Same steps for Draw ads; the llsid fallback to an empty string applies here too.
        val llsid = (drawAd.mediaExtraInfo["llsid"] as String?) ?: ""
        val ecpm = drawAd.getECPM()
        val adRefer = drawAd.hashCode()
        val entry = MediaParamEntry(mediaId, llsid, ecpm, adRefer, drawAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }
    //=====================================================================================

    //检查$mediaId 快手插屏广告 llsid 关联信息，并注入
    //=====================================================================================
    //检查$mediaId 快手插屏广告 llsid 关联信息，并注入
    fun checkMediaParams(mediaId: String, interstitialAd: KsInterstitialAd) {
        // Same steps for interstitial ads.
        val llsid = (interstitialAd.mediaExtraInfo["llsid"] as String?) ?: ""
        val ecpm = interstitialAd.getECPM()
        val adRefer = interstitialAd.hashCode()
        val entry = MediaParamEntry(mediaId, llsid, ecpm, adRefer, interstitialAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }
    //=====================================================================================

    //检查$mediaId 快手激励视频广告 llsid 关联信息，并注入
    //=====================================================================================
    //检查$mediaId 快手激励视频广告 llsid 关联信息，并注入
    fun checkMediaParams(mediaId: String, rewardVideoAd: KsRewardVideoAd) {
        // Same steps for rewarded video ads.
        val llsid = (rewardVideoAd.mediaExtraInfo["llsid"] as String?) ?: ""
        val ecpm = rewardVideoAd.getECPM()
        val adRefer = rewardVideoAd.hashCode()
        val entry = MediaParamEntry(mediaId, llsid, ecpm, adRefer, rewardVideoAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }
    //=====================================================================================


    //检查$mediaId 快手开屏广告 llsid 关联信息，并注入
    //=====================================================================================
    //检查$mediaId 快手开屏广告 llsid 关联信息，并注入
    fun checkMediaParams(mediaId: String, splashScreenAd: KsSplashScreenAd) {
        // Same steps for splash ads; a missing llsid still becomes an empty string before the
        // entry is built.
        val llsid = (splashScreenAd.mediaExtraInfo["llsid"] as String?) ?: ""
        val ecpm = splashScreenAd.getECPM()
        val adRefer = splashScreenAd.hashCode()
        val entry = MediaParamEntry(mediaId, llsid, ecpm, adRefer, splashScreenAd)
        MediaParamGuard.insertMediaParamEntry(entry)
    }
    //=====================================================================================
}
