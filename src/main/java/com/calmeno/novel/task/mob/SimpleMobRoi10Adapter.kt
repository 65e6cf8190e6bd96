package com.calmeno.novel.task.mob

import android.app.Activity
import com.calmeno.mob.SimpleMobRoiGridAdapter
import com.mitabex.basic.model.SimpleMobRoi10Item

/**
 * 红包格子：按顺序领取（状态 0 为待领取），当前红包倒计时结束自动打开（isRetry = true）；
 * 领到奖励后播放开红包动画，动画结束后由页面执行待办动作
 */
class SimpleMobRoi10Adapter(activity: Activity, items: MutableList<SimpleMobRoi10Item>) :
    SimpleMobRoiGridAdapter<SimpleMobRoi10Item>(activity, items, 10) {

    override fun key(item: SimpleMobRoi10Item): Int? = item.id

    override fun isPending(item: SimpleMobRoi10Item) = item.status == 0

    override fun isOpening(item: SimpleMobRoi10Item) = item.showOpenAnimation

    override fun score(item: SimpleMobRoi10Item) = "${item.score ?: 0}"

    fun closedAnimation() = "simple_mob_roi10_closed.json"

    fun openingAnimation() = "simple_mob_roi10_opening.json"

    fun openedAnimation() = "simple_mob_roi10_opened.json"

    fun setOnTaskClickListener(listener: (isRetry: Boolean, item: SimpleMobRoi10Item) -> Unit) = setOnItemClickListener(listener)

    fun currentTaskId(): Int = currentIndex()

    fun setCurrentTaskId(id: Int) = setCurrentIndex(id)

    fun items(): MutableList<SimpleMobRoi10Item> = items

    fun setItemsEnabled(enabled: Boolean) = setItemClickable(enabled)

    fun setPendingAction(action: () -> Unit) = setOnOpenAnimationEnd(action)

    fun pendingAction(): (() -> Unit)? = openAnimationEnd

    fun resumeCountdown() = resumeCountDown()

    fun pauseCountdown() = pauseCountDown()

    fun stopCountdown() = cancelCountDown()
}
