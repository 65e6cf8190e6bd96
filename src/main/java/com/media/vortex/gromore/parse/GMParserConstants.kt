package com.media.vortex.gromore.parse

/**
 * The networks under GroMore whose ad objects the parsers know, and this app's own custom
 * networks (which are never parsed).
 */
object GMParserConstants {
    val supportedPlatforms = listOf("CSJ", "BQT", "KS", "YLH")

    val customPlatform = listOf("DTVortex", "DTMob", "XHReadTask")
}
