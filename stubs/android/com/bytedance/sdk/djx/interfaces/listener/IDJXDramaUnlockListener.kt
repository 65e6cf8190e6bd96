// Stand-in for the short-drama SDK's custom-unlock listener (plain replacement, not the vendor's code).
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo

/**
 * The app's own unlock flow: the player stops on a locked episode and calls [unlockFlowStart]; the
 * app confirms through the callback, the player asks it for an ad ([showCustomAd]) and ends the
 * flow with [unlockFlowEnd] (a null status when the episodes were unlocked).
 */
interface IDJXDramaUnlockListener {
    fun unlockFlowStart(drama: DJXDrama, callback: UnlockCallback, map: MutableMap<String, Any>?)

    fun showCustomAd(drama: DJXDrama, callback: CustomAdCallback)

    fun unlockFlowEnd(drama: DJXDrama, errCode: UnlockErrorStatus?, map: MutableMap<String, Any>?)

    interface UnlockCallback {
        fun onConfirm(info: DJXDramaUnlockInfo)
    }

    interface CustomAdCallback {
        fun onShow(price: String)

        fun onRewardVerify(result: DJXRewardAdResult)
    }

    enum class UnlockErrorStatus { USER_CANCELLED, REWARD_NOT_VERIFIED }
}
