package com.media.vortex.basic.bridge.type

/**
 * 聚合广告对象: what the preload cache and the app read from any media type.
 */
interface IVortexMedia {
    val positionId: String

    val instanceId: String

    val ECPM: Int

    val mediaValidity: Boolean
}
