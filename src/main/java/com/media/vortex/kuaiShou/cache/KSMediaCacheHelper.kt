package com.media.vortex.kuaiShou.cache

import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsRewardVideoAd
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 快手联盟广告缓存池: the extra ads of one request, queued by slot id for the next request.
 */
object KSMediaCacheHelper {
    val templateMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<KsFeedAd>>()
    val materialMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<KsNativeAd>>()
    val rewardVideoMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<KsRewardVideoAd>>()
    val interstitialMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<KsInterstitialAd>>()
    val drawFeedMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<KsDrawAd>>()
}
