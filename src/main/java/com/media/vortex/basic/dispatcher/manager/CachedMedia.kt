/*
 * Wraps a loaded media core with its insert time, exposing its price, ids and cache keys, plus a
 * freshness check.
 */
package com.media.vortex.basic.dispatcher.manager

import com.media.vortex.basic.media.IMediaCore

internal data class CachedMedia(
  val mediaCore: IMediaCore,
  val insertTime: Long = System.currentTimeMillis()
) {
  val ECPM
    get() = mediaCore.price

  val mediaId
    get() = mediaCore.mediaId

  val slotKey
    get() = mediaCore.slotConfig?.key ?: ""

  val positionKey
    get() = mediaCore.mediaLoaderParams.cacheKey

  fun valid() = mediaCore.checkMediaValidity() && !mediaCore.checkMediaTimeout()
}
