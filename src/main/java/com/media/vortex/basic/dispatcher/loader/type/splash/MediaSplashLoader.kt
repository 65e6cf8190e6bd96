package com.media.vortex.basic.dispatcher.loader.type.splash

import android.app.Activity
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.MediaTacticsPlan
import com.media.vortex.basic.media.type.splash.IMediaSplash

class MediaSplashLoader(
    activity: Activity,
    positionConfig: MediaPositionConfig,
    positionLog: MediaPositionLog,
    mediaResultCallback: IMediaResultCallback<IMediaSplash>
) : MediaBasicLoader<IMediaSplash>(activity, positionConfig, positionLog, mediaResultCallback) {

    init {
        MediaTacticsPlan(positionConfig).let {
            biddingTacticsConfig = it.biddingTacticsConfig
            bottomTacticsConfig = it.bottomTacticsConfig
            requestStartIndex = it.requestStartIndex
            requestJumpMode = it.requestJumpMode
            validTacticsConfigList.addAll(it.validTacticsConfigList)
        }
    }

    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        platform.requestSplash(mediaRequestParams)
    }
}
