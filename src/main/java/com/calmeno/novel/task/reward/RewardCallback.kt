package com.calmeno.novel.task.reward

import com.calmeno.novel.task.reward.impl.RewardScene

/**
 * 奖励圈转完一圈开始领奖（onStart）和结束（onEnd）时的回调
 */
interface RewardCallback {
    fun onStart(manager: FloatWindowManager, scene: RewardScene)

    fun onEnd(manager: FloatWindowManager, scene: RewardScene)
}
