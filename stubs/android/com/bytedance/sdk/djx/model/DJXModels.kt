// Stand-in for the short-drama SDK's model classes (plain replacement, not the vendor's code): a drama, an error, an episode's lock state, an unlock request and the detail player's settings.
package com.bytedance.sdk.djx.model

import android.view.View
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

/**
 * A drama; [index] is the episode the user watches (from the watch history, else 1). Gson reads
 * and writes it (the app keeps it as JSON in its history).
 */
class DJXDrama {
    var id: Long = 0
    var title: String = ""
    var coverImage: String = ""
    var coverImages2: List<CoverImage> = emptyList()
    var desc: String = ""
    var type: String = ""
    var styleType: Int = 1
    var total: Int = 0
    var status: Int = 0
    var index: Int = 1
    var icpNumber: String? = null

    class CoverImage {
        var url: String = ""
        var definition: String = ""
    }
}

class DJXError(val code: Int, val msg: String) {
    override fun toString(): String = "DJXError($code, $msg)"
}

/** What a list reply says beyond its items. */
class DJXOthers(val hasMore: Boolean)

class DJXEpisodeStatus(val index: Int, val isLocked: Boolean)

enum class DJXDramaUnlockMethod { METHOD_AD }

enum class DJXDramaUnlockAdMode { MODE_SPECIFIC }

/**
 * Unlock [lockSet] episodes from the waiting one; [updateVip] asks only to look at the lock again,
 * without an ad.
 */
class DJXDramaUnlockInfo(val dramaId: Long, val lockSet: Int, val method: DJXDramaUnlockMethod, val updateVip: Boolean)

/**
 * The detail player's settings: [freeSet] free episodes, then the app's unlock flow.
 */
class DJXDramaDetailConfig private constructor(
    val mode: DJXDramaUnlockAdMode, val freeSet: Int, val unlockListener: IDJXDramaUnlockListener,
) {
    var infiniteScroll = false
    var listener: IDJXDramaListener? = null
    var adListener: IDJXAdListener? = null
    var hideRewardDialog = false
    var hideBottomInfo = false
    var hideTopInfo = false
    var hideFavorButton = false
    var hideLikeButton = false
    var hideCellularToast = false
    var hideBack = false
    var backListener: View.OnClickListener? = null
    var hideMore = false
    var bottomOffsetDp = 0

    fun infiniteScrollEnabled(enabled: Boolean) = apply { infiniteScroll = enabled }
    fun listener(listener: IDJXDramaListener?) = apply { this.listener = listener }
    fun adListener(listener: IDJXAdListener?) = apply { adListener = listener }
    fun hideRewardDialog(hide: Boolean) = apply { hideRewardDialog = hide }
    fun hideBottomInfo(hide: Boolean) = apply { hideBottomInfo = hide }
    fun hideTopInfo(hide: Boolean) = apply { hideTopInfo = hide }
    fun hideFavorButton(hide: Boolean) = apply { hideFavorButton = hide }
    fun hideLikeButton(hide: Boolean) = apply { hideLikeButton = hide }
    fun hideCellularToast(hide: Boolean) = apply { hideCellularToast = hide }
    fun hideBack(hide: Boolean, listener: View.OnClickListener?) = apply { hideBack = hide; backListener = listener }
    fun hideMore(hide: Boolean) = apply { hideMore = hide }
    fun setBottomOffset(dp: Int) = apply { bottomOffsetDp = dp }

    companion object {
        fun obtain(mode: DJXDramaUnlockAdMode, freeSet: Int, listener: IDJXDramaUnlockListener) =
            DJXDramaDetailConfig(mode, freeSet, listener)
    }
}
