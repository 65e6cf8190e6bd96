package com.calmeno.novel.task.reward.impl

/**
 * RewardViewAnimator 的进度回调：已走过的毫秒数和总时长
 */
fun interface OnUpdateListener {
    fun onUpdate(elapsed: Long, duration: Long)
}

/**
 * RewardViewAnimator 走完全程时回调
 */
fun interface OnEndListener {
    fun onEnd()
}
