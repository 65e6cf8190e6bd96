package com.media.vortex.basic.dispatcher.loader.type.drawFeed

import android.app.Activity
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.MediaTacticsPlan
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed

class MediaDrawFeedLoader(
    activity: Activity,
    positionConfig: MediaPositionConfig,
    positionLog: MediaPositionLog,
    mediaResultCallback: IMediaResultCallback<IMediaDrawFeed>
) : MediaBasicLoader<IMediaDrawFeed>(activity, positionConfig, positionLog, mediaResultCallback) {

    init {
        MediaTacticsPlan(positionConfig).let {
            biddingTacticsConfig = it.biddingTacticsConfig
            bottomTacticsConfig = it.bottomTacticsConfig
            requestStartIndex = it.requestStartIndex
            requestJumpMode = it.requestJumpMode
            validTacticsConfigList.addAll(it.validTacticsConfigList)
        }
    }

    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        platform.requestDrawFeed(mediaRequestParams)
    }
}
