package com.mitabex.basic.util.sp

import androidx.lifecycle.MutableLiveData
import cn.callerio.news.basic.storage.YouthStorageContainer
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.basic.utils.params.helper.ParamsHelper

/**
 * 应用的键值存储项。与 CommonParamsUtil、ReaderParamsUtil 共用一个参数文件，夜间模式等同一个键在各处读写的是同一个值。
 */
internal object SPUtils : YouthStorageContainer(YouthStorageRepository(ParamsHelper.PREFERENCES_NAME)) {

    val uid = YouthSpString("uid")
    val firstTimeFlag = YouthSpBoolean("first_time_flag", true)
    val androidId = YouthSpString("android_id")
    val imei = YouthSpString("imei")
    val oaid = YouthSpString("oaid")
    val installId = YouthSpString("install_id")
    val deviceSerial = YouthSpString("device_serial")
    val tfDeviceId = YouthSpString("tf_device_id")
    val opening_rating_review_cache = YouthSpBoolean("opening_rating_review_cache")
    val taskCenter = YouthSpBoolean("task_center")

    private val sdkLogin = YouthSpBoolean("sdk_login")

    /** 设置页的开关，写入即保存 */
    private fun persistedSwitch(key: String) = object : MutableLiveData<Boolean>(spRepository.getBoolean(key, false)) {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            spRepository.putBoolean(key, value == true)
        }
    }

    private val nightMode by lazy { persistedSwitch(ReaderParamsUtil.NIGHT_MODE_KEY) }
    private val pageTurn by lazy { persistedSwitch("volume_page_turn") }

    fun getNightModeLiveData(): MutableLiveData<Boolean> = nightMode

    fun getPageTurnLiveData(): MutableLiveData<Boolean> = pageTurn

    fun getUidEntity() = uid

    fun getSdkLoginEntity() = sdkLogin

    fun clear() = spRepository.clear()

    fun clearAll() = spRepository.clear()

    fun sdCardPermissionCount() = YouthSpInt("sd_card_permission_count")

    fun browseRedPageVisited() = YouthSpBoolean("browse_red_page_visited")

    fun browseRedPageState() = YouthSpInt("browse_red_page_state")

    fun browseGuidePending() = YouthSpBoolean("browse_guide_pending", true)

    fun preferredChannel() = YouthSpString("preferred_channel")

    fun readPreferenceSubmitted() = YouthSpBoolean("read_preference_submitted")

    fun preferenceSetState() = YouthSpBoolean("preference_set_state")

    fun hidePreferenceCard() = YouthSpBoolean("hide_preference_card")

    fun loginRewardRemind() = YouthSpBoolean("login_reward_remind")

    fun calendarRemind() = YouthSpBoolean("calendar_remind")

    fun calendarRemindSwitch() = YouthSpBoolean("calendar_remind_switch")

    fun ratingPopupShown() = opening_rating_review_cache

    fun homeChannel() = YouthSpString("home_channel")

    fun defaultBookstoreChannel() = YouthSpString("default_bookstore_channel")

    fun signGuideShownPref() = YouthSpBoolean("sign_guide_shown")

    fun simpleMobRoi10Visited() = YouthSpBoolean("simple_mob_roi10_visited")

    fun simpleMobRoi10Finished() = YouthSpDate("simple_mob_roi10_finished")

    /** 提现倒计时剩余毫秒 */
    fun withdrawCountDown() = YouthSpLong("withdraw_count_down")

    fun durationRatio() = YouthSpFloat("duration_ratio", 1f)

    fun dramaPlaySpeed() = YouthSpFloat("drama_play_speed", 1f)

    /** 全局提现悬浮窗本轮已停留的秒数 */
    fun getRemainingSeconds() = YouthSpInt("withdraw_stay_seconds")
}
