package com.calmeno.novel.ui.home.taskCenter.helper

import com.mitabex.basic.model.WithdrawTooltip

/**
 * 任务中心最近一次下发的提现滚动提示
 */
object TaskCenterHelper {
    private var tooltipList: List<WithdrawTooltip> = emptyList()

    fun setTooltipList(list: List<WithdrawTooltip>?) {
        tooltipList = list.orEmpty()
    }
}
