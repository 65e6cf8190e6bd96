package com.torbebex.reader.manager.listener

import com.mitabex.basic.model.DoubleRewardBean

/**
 * 听书页接收章末翻倍奖励与今日可听时长的变化
 */
interface ListenerActionCallback {
    fun onDoubleReward(bean: DoubleRewardBean)

    fun onListenTimeChanged()
}
