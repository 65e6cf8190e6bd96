package com.calmeno.novel.task.reward.impl

import android.view.View
import android.view.ViewGroup

/**
 * 奖励圈旁的提示视图
 */
interface TipsView {
    val isShowing: Boolean

    fun show(parentView: ViewGroup)

    fun hide(delayMs: Long)
}

/**
 * 提示朝屏幕中间展开：视图中心在其父视图左半边时从左往右排（LTR），否则从右往左（RTL）
 */
fun View.tipsLayoutDirection(): Int {
    val container = parent as? View ?: return View.LAYOUT_DIRECTION_LTR
    return if (left + width / 2 <= container.width / 2) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
}

fun View.isLeftAligned(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_LTR
