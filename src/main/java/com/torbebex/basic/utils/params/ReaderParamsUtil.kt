package com.torbebex.basic.utils.params

import com.torbebex.basic.utils.params.helper.ParamsHelper
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsInt
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsLong

/**
 * 阅读相关的持久化参数。夜间模式与设置页的开关（SPUtils.getNightModeLiveData）是同一个键。
 */
object ReaderParamsUtil {
    /** 夜间模式在参数文件中的键 */
    const val NIGHT_MODE_KEY = "night_mode"

    fun isNightMode(): Boolean = ParamsHelper.preferences().getBoolean(NIGHT_MODE_KEY, false)

    val isDayMode: Boolean
        get() = !isNightMode()

    /** 为 true 时是夜间配色 */
    val day_night: Boolean
        get() = isNightMode()

    /** 屏幕方向：0 跟随系统，1 竖屏，2 横屏 */
    fun orientationMode() = ParamsInt("orientation_mode", 0)

    fun getReaderParams(): ReaderParams = ReaderParams

    val guide: Guide
        get() = Guide

    object ReaderParams {
        private val rewardStartTime = ParamsLong("reward_start_time", -1L)

        fun getRewardStartTime(): Long = rewardStartTime.get()

        fun setRewardStartTime(time: Long) = rewardStartTime.set(time)
    }

    /** 阅读设置的引导提示进度，0 为还未展示 */
    object Guide {
        private val stageParam = ParamsInt("reader_guide_stage", 0)

        var stage: Int
            get() = stageParam.get()
            set(value) = stageParam.set(value)
    }
}
