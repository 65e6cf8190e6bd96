/*
 * Declares what a media platform must offer: two mutable flags that track initialisation, a name
 * and version, one initialisation call, and five request methods, one per media kind.
 */
package com.media.vortex.basic

import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.inner.MediaPlatformParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.splash.IMediaSplash

interface IPlatform {

    var initialing: Boolean

    var initialSuccess: Boolean

    val platformName: String

    val platformVersion: String

    /**
     * The callback defaults to null, so a caller may initialise without waiting for the outcome;
     * when it is given, it receives whether initialisation succeeded.
     */
    fun initial(
            mediaPlatformParams: MediaPlatformParams,
            platformInitialParams: PlatformInitialParams,
            platformInitialCallback: ((success: Boolean) -> Unit)? = null
    )

    /**
     * Each request method fixes the type argument of MediaRequestParams, so params built for one
     * media kind cannot be passed to another.
     */
    fun requestSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>)

    fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>)

    fun requestInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>)

    fun requestFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>)

    fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>)

}
