package com.media.vortex.basic.dispatcher.loader.type.mixed

import android.app.Activity
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaErrorCode
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.MediaTacticsPlan
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.media.IMediaCore

/**
 * 混合类型广告位: each slot asks its platform for the media type the slot names.
 */
class MediaMixedLoader(
    activity: Activity,
    positionConfig: MediaPositionConfig,
    positionLog: MediaPositionLog,
    mediaResultCallback: IMediaResultCallback<IMediaCore>
) : MediaBasicLoader<IMediaCore>(activity, positionConfig, positionLog, mediaResultCallback) {

    init {
        MediaTacticsPlan(positionConfig).let {
            biddingTacticsConfig = it.biddingTacticsConfig
            bottomTacticsConfig = it.bottomTacticsConfig
            requestStartIndex = it.requestStartIndex
            requestJumpMode = it.requestJumpMode
            validTacticsConfigList.addAll(it.validTacticsConfigList)
        }
    }

    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<IMediaCore>) {
        fun <M : IMediaCore> typed() = MediaRequestParams<M>(
            mediaRequestParams.activity,
            mediaRequestParams.slotConfig,
            mediaRequestParams.slotRequestParams,
            mediaRequestParams.mediaLoaderParams
        ) { result -> mediaRequestParams.requestResultWrapper(MediaResultProxy(result.data, result.code, result.message)) }

        when (mediaRequestParams.slotConfig.slotType) {
            MediaBaseConstants.MEDIA_SPLASH -> platform.requestSplash(typed())
            MediaBaseConstants.MEDIA_REWARD_VIDEO -> platform.requestRewardVideo(typed())
            MediaBaseConstants.MEDIA_INTERSTITIAL -> platform.requestInterstitial(typed())
            MediaBaseConstants.MEDIA_LIST_FLOW -> platform.requestFlow(typed())
            MediaBaseConstants.MEDIA_DRAW_FEED -> platform.requestDrawFeed(typed())
            else -> mediaRequestParams.requestResultWrapper(
                MediaResultProxy(null, MediaErrorCode.ERROR_INVALID_MEDIA_TYPE, "聚合广告位中包含不支持的广告类型: SlotType=${mediaRequestParams.slotConfig.slotType}")
            )
        }
    }
}
