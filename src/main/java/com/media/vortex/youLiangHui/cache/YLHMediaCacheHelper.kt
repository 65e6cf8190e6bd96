package com.media.vortex.youLiangHui.cache

import com.qq.e.ads.nativ.NativeUnifiedADData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 优量汇广告缓存池: the extra ads of one request, queued by slot id for the next request.
 */
object YLHMediaCacheHelper {
    val materialMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<NativeUnifiedADData>>()
    val drawFeedMediaCache = ConcurrentHashMap<String, ConcurrentLinkedQueue<NativeUnifiedADData>>()
}
