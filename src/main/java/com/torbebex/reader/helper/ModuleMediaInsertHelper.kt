package com.torbebex.reader.helper

import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.module.home.child.drama.bean.DJXDramaWrap

/**
 * Puts reward-ad cards among the dramas of a grid.
 */
object ModuleMediaInsertHelper {
    /**
     * The cells for [dramas] after the [shown] ones: a reward-ad card at cell dramaFeedInsertIndex and
     * every dramaFeedInsertInterval cells after it (counted over the whole grid), when the media
     * config names the card's ad position and reward.
     */
    fun insertMedia(shown: MutableList<DJXDramaWrap>, dramas: List<DJXDrama>): List<DJXDramaWrap> {
        val positionId = ModuleMediaConfigHelper.dramaFeedInsertPositionId().orEmpty()
        val rewardAction = ModuleMediaConfigHelper.dramaFeedRewardVideoAction()
        val start = ModuleMediaConfigHelper.dramaFeedInsertIndex()
        val interval = ModuleMediaConfigHelper.dramaFeedInsertInterval()
        val cells = ArrayList<DJXDramaWrap>()
        dramas.forEach { drama ->
            val at = shown.size + cells.size
            val cardHere = at == start || (at > start && interval > 0 && (at - start) % interval == 0)
            if (cardHere && positionId.isNotEmpty() && rewardAction.isNotEmpty()) {
                cells += DJXDramaWrap(DJXDramaWrap.rewardType(), positionId = positionId, rewardAction = rewardAction)
            }
            cells += DJXDramaWrap(DJXDramaWrap.dramaType(), drama)
        }
        return cells
    }
}
