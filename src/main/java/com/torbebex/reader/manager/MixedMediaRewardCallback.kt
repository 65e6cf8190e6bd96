package com.torbebex.reader.manager

import com.media.vortex.hub.type.mixed.VortexMixedMedia
import com.wbl.ad.yzz.config.PageOptions

/**
 * 混合广告页面发放奖励的次数记入广告的 partner 参数（reward_times），关闭时据此判断奖励已验证
 */
class MixedMediaRewardCallback(private val mixedMedia: VortexMixedMedia) : PageOptions.RewardCallback {
    override fun onReward(rewardTimes: Long) {
        mixedMedia.partnerParamsStorage?.put("reward_times", rewardTimes)
    }
}
