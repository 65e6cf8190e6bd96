/*
 * Holds one optional proxy each for splash, flow and draw-feed media, shared process-wide. All
 * three start null and are plain vars, not @Volatile.
 */
package com.media.vortex.basic.constants

import com.media.vortex.basic.media.type.drawFeed.MediaDrawFeedProxy
import com.media.vortex.basic.media.type.flow.MediaFlowProxy
import com.media.vortex.basic.media.type.splash.MediaSplashProxy

object MediaTypeParams {

    var splashMediaWrapper: MediaSplashProxy? = null

    var flowMediaWrapper: MediaFlowProxy? = null

    var drawFeedMediaWrapper: MediaDrawFeedProxy? = null
}
