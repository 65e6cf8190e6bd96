package com.media.vortex.basic.dispatcher.loader.type

import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaTacticsConfig
import com.media.vortex.basic.dispatcher.helper.MediaPolicyParamsManager

/**
 * Splits a position's tactics for a loader: the Bidding tactic, the Bottom tactic, and the
 * waterfall (Parallel tactics by index, from the start index on, then Bottom last).
 * In dynamic mode the start index is the one stored for this position and policy; with none
 * stored the loader starts at 0 in jump mode.
 */
internal class MediaTacticsPlan(positionConfig: MediaPositionConfig) {
    private val tactics = positionConfig.tacticsConfigs.orEmpty().sortedBy { it.tacticsIndex }
    val biddingTacticsConfig: MediaTacticsConfig? = tactics.firstOrNull { it.tacticsType == "Bidding" }
    val bottomTacticsConfig: MediaTacticsConfig? = tactics.firstOrNull { it.tacticsType == "Bottom" }
    val requestJumpMode: Boolean
    val requestStartIndex: Int
    val validTacticsConfigList: List<MediaTacticsConfig>

    init {
        val stored = MediaPolicyParamsManager.loadPositionPolicyParams(positionConfig.positionId)
            ?.takeIf { positionConfig.dynamicModeSwitch && it.policyId == positionConfig.policyId }
        requestJumpMode = positionConfig.dynamicModeSwitch && stored == null
        requestStartIndex = stored?.tacticsIndex ?: 0
        val parallel = tactics.filter { it.tacticsType == "Parallel" }
        val fromStart = if (positionConfig.dynamicModeSwitch) {
            parallel.filter { it.tacticsIndex >= requestStartIndex }.ifEmpty { parallel }
        } else parallel
        validTacticsConfigList = fromStart + listOfNotNull(bottomTacticsConfig)
    }
}
