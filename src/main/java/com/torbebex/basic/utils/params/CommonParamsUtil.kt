package com.torbebex.basic.utils.params

import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsFloat
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsInt
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsString
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsTodayInt

/**
 * 应用的持久化参数。只在当天有效的计数用 [ParamsTodayInt]，到第二天回到默认值。
 * 同一件事只存一个键：例如隐私同意（privacyAgreed、getCommonParams().setAgreePrivacy、getParams().getInitMode）、
 * 青少年模式（teenMode、modeStore）、签到提醒（signRemindStatus、preferences）读写的都是同一个键。
 */
object CommonParamsUtil {

    private val privacy = ParamsInt("privacy_agreed", 0)
    private val teen = ParamsInt("teen_mode", 0)
    private val signRemind = ParamsInt("sign_remind_status", 0)
    private val audioSwitch = ParamsInt("audio_switch", 0)
    /** 今日听书剩余秒数（-999 为今日不限时），每天从配置的免费时长开始 */
    private val todayListen = ParamsTodayInt("today_listen_time") { ModuleMediaConfigHelper.listenerFreeDuration() }
    /** 阅读记录和短剧收藏跟随书架的“列表样式”开关（书架页头弹窗切换，1 为列表） */
    private val historyListMode get() = bookshelfGridMode
    private val dramaListStyle get() = bookshelfGridMode
    private val bookshelfGridMode = ParamsInt("bookshelf_grid_mode", 0)
    private val dyShopTimePercent = ParamsFloat("dy_shop_time_percent")
    private val speechSpeed = ParamsFloat("speech_speed")

    @JvmField
    val modeStore = teen

    @JvmField
    val passwordStore = ParamsString("teen_password")

    @JvmField
    val freeAdToday = ParamsTodayInt("free_ad_today", 0)

    @JvmField
    val splashShowToday = ParamsTodayInt("splash_show_today", 0)

    @JvmField
    val withdrawTipShowCount = ParamsTodayInt("withdraw_tip_show_count", 0)
    val exchangeTipShowCount = ParamsTodayInt("exchange_tip_show_count", 0)

    fun get(): CommonParamsUtil = this

    fun getInstance(): CommonParamsUtil = this

    fun getBookshelfGridMode(): Int = bookshelfGridMode.get()

    fun setBookshelfGridMode(mode: Int) = bookshelfGridMode.set(mode)

    /** 抖音商城悬浮窗的计时进度 */
    fun getRewardTimePercent(): Float = dyShopTimePercent.get()

    fun setRewardTimePercent(percent: Float) = dyShopTimePercent.set(percent)

    /** 听书语速，未设置时为 1 倍 */
    fun getSpeechSpeed(): Float = speechSpeed.get().takeIf { it > 0f } ?: 1f

    fun setSpeechSpeed(speed: Float) = speechSpeed.set(speed)

    /** 阅读记录是否列表（1）展示 */
    fun getLayoutMode(): Int = historyListMode.get()

    val bookShelfHistoryStyle: Int
        get() = historyListMode.get()

    /** 短剧收藏是否列表（1）展示 */
    fun getListStyle(): Int = dramaListStyle.get()

    fun getDisplayStyle(): Int = dramaListStyle.get()

    fun privacyAgreed() = privacy

    fun launchCount() = ParamsInt("launch_count", 0)

    fun teenMode() = teen

    fun limitedMode() = ParamsInt("limited_mode", 0)

    fun signRemindStatus() = signRemind

    fun todayListenTime() = todayListen

    fun todayUnlockCount() = ParamsTodayInt("today_unlock_count", 0)

    fun todayPlayDuration() = ParamsTodayInt("today_play_duration", 0)

    fun listenProgressSeconds() = ParamsTodayInt("listen_progress_seconds", 0)

    fun readProgressSeconds() = ParamsTodayInt("read_progress_seconds", 0)

    fun readTimeParam() = ParamsTodayInt("read_time", 0)

    fun readerTimeParam() = ParamsTodayInt("reader_time", 0)

    fun readTaskStateParam() = ParamsTodayInt("read_task_state", 0)

    fun signDialogCountParam() = ParamsTodayInt("sign_dialog_count", 0)

    fun newTaskState() = ParamsInt("new_task_state", 0)

    fun taskPromptShown() = ParamsInt("task_prompt_shown", 0)

    /** 阅读页操作引导已展示 */
    fun readerGuideShown() = ParamsInt("reader_guide_shown", 0)

    fun timeTaskEntrySwitch() = ParamsInt("time_task_entry_switch", 0)

    fun mediaConfigParam() = ParamsString("media_config")

    fun readerWidgetRewardTimes() = ParamsTodayInt("reader_widget_reward_times", 0)

    fun widgetRewardCount() = readerWidgetRewardTimes()

    fun rewardVerifyCount() = ParamsTodayInt("reward_verify_count", 0)

    fun insertSwitch() = ParamsInt("insert_switch", 0)

    fun splashInsertedCount() = ParamsTodayInt("splash_inserted_count", 0)

    fun sloganShowCount() = ParamsInt("slogan_show_count", 0)

    fun homeExitInterceptWithdrawUpCount() = ParamsTodayInt("home_exit_withdraw_up_count", 0)

    fun smallWithdrawHintCount() = ParamsInt("small_withdraw_hint_count", 0)

    fun closeFloatWindowCount() = ParamsTodayInt("read_float_window_close_count", 0)

    fun floatWindowCloseCount() = ParamsTodayInt("withdraw_float_window_close_count", 0)

    fun readerWindowCloseTimes() = ParamsTodayInt("reader_window_close_times", 0)

    fun listenerWindowCloseTimes() = ParamsTodayInt("listener_window_close_times", 0)

    fun todayTaskRewardCount() = ParamsTodayInt("csj_task_reward_count", 0)

    fun getTaskFlowRewardCount() = ParamsTodayInt("bqt_task_reward_count", 0)

    fun getFlowTaskTodayCount() = ParamsTodayInt("merge_task_reward_count", 0)

    fun ylhTaskDailyCount() = ParamsTodayInt("ylh_task_reward_count", 0)

    val params: Params
        @JvmName("params") get() = Params

    fun getParams(): Params = Params

    fun getCommonParams(): CommonParams = CommonParams

    fun getConfig(): Config = Config

    fun getRewardParams(): RewardParams = RewardParams

    fun rewardParams(): RewardParams = RewardParams

    fun appConfig(): AudioConfig = AudioConfig

    val audioConfig: AudioConfig
        get() = AudioConfig

    fun listenConfig(): ListenConfig = ListenConfig

    val preferences: Preferences
        get() = Preferences

    fun getTodayParams(): TodayParams = TodayParams

    object Params {
        /** 1：已同意隐私协议，启动时直接初始化 */
        fun getInitMode(): Int = privacy.get()

        fun getMediaStatus(): Int = ParamsInt("media_status", 0).get()

        val readMode: Int
            get() = ParamsInt("read_mode", 0).get()
    }

    object CommonParams {
        fun setAgreePrivacy(agree: Int) = privacy.set(agree)

        val withdrawalType: Int
            get() = ParamsInt("withdrawal_type", 0).get()
    }

    object Config {
        fun getListMode(): Int = historyListMode.get()
    }

    object RewardParams {
        private val timePercent = ParamsFloat("reward_time_percent")

        fun getPosition(): Int = ParamsInt("reward_position", 0).get()

        fun getTimePercent(): Float = timePercent.get()

        fun setTimePercent(percent: Float) = timePercent.set(percent)
    }

    /** 听书开关，1 为关闭 */
    object AudioConfig {
        fun audioSwitch(): Int = audioSwitch.get()

        val status: Int
            get() = audioSwitch.get()
    }

    object ListenConfig {
        fun remainingQuota(): Int = todayListen.get()
    }

    object Preferences {
        var signRemindStatus: Int
            get() = signRemind.get()
            set(value) = signRemind.set(value)
    }

    /** 当天的计数：count 为阅读页展示的广告数，value 为全局提现悬浮窗的关闭次数 */
    object TodayParams {
        private val mediaCount = ParamsTodayInt("reader_media_count", 0)
        private val closeCount = ParamsTodayInt("global_withdraw_close_count", 0)

        var count: Int
            get() = mediaCount.get()
            set(value) = mediaCount.set(value)

        var value: Int
            get() = closeCount.get()
            set(value) = closeCount.set(value)
    }
}
