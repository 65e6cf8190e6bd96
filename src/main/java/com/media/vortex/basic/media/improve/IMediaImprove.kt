package com.media.vortex.basic.media.improve

import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import java.util.HashMap

/**
 * 广告价值提升 (install-and-try trial) contract of a media
 */
interface IMediaImprove {
    var mediaStatusListener: ((HashMap<String, Any>) -> Unit)?

    var mediaRewardListener: ((Boolean) -> Unit)?

    fun loadImproveConfig(): VortexImproveConfig?

    fun loadImproveParams(): VortexImproveParams?

    fun insertImproveConfig(vortexImproveConfig: VortexImproveConfig?)

    fun insertImproveReward(vortexImproveReward: VortexImproveReward?)
}
