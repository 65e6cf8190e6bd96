package com.media.vortex.basic.bridge.improve

import androidx.annotation.Keep

/**
 * 价值提升体验配置: stay trialTime seconds in the advertised app to earn rewardAmount rewardUnit.
 * rewardType 2 means the amount is the highest one; icon -1 means no icon.
 */
@Keep
class VortexImproveConfig(
    var trialTime: Int,
    var rewardAmount: String,
    var rewardType: Int,
    var rewardUnit: String,
    var rewardAction: String
) {
    var tips: String = ""
    var icon: Int = -1
}

/**
 * 价值提升奖励: what the reward dialog shows. dialogHeader, dialogIcon and icon are drawables,
 * -1 meaning none (the built-in header).
 */
@Keep
class VortexImproveReward(
    var rewardTitle: String,
    var rewardAmount: String,
    var rewardType: Int,
    var rewardUnit: String
) {
    var accountName: String = ""
    var accountAvatar: String = ""
    var dialogHeader: Int = -1
    var dialogIcon: Int = -1
    var icon: Int = -1
}

/**
 * 广告解析出的推广应用信息
 */
@Keep
class VortexImproveParams {
    var appName: String = ""
    var appIcon: String = ""
    var appPackage: String = ""
    /** DOWNLOAD, DEEPLINK, H5 ... */
    var actionType: String = ""
    var slotPlatform: String = ""
    var slotType: String = ""
    var slotPrice: Int = 0
}
