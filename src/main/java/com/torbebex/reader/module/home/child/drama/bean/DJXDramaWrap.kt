package com.torbebex.reader.module.home.child.drama.bean

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * A cell of the drama grids: a drama ([dramaType]) or a reward-ad card ([rewardType]) that plays the
 * ad of [positionId] and claims [rewardAction].
 */
class DJXDramaWrap(
    val type: Int,
    val djxdrama: DJXDrama? = null,
    val positionId: String = "",
    val rewardAction: String = "",
) {
    companion object {
        fun dramaType() = 0

        fun rewardType() = 1
    }
}
