package com.torbebex.reader.helper

import android.content.Context
import androidx.core.content.edit
import com.torbebex.basic.BasicApplication

/**
 * 新用户引导：服务端开启后依次引导签到（guideStep）、金币兑换、提现、提现页和明日再来，
 * 各步骤进度存在本地，1 为待展示，2 为已展示
 */
object NewUserGuideHelper {

    private val preferences by lazy {
        BasicApplication.application.getSharedPreferences("new_user_guide", Context.MODE_PRIVATE)
    }

    private fun step(key: String) = preferences.getInt(key, if (key == "guide_step") 1 else 0)

    private fun setStep(key: String, value: Int) = preferences.edit { putInt(key, value) }

    /**
     * 签到引导步骤
     */
    var guideStep: Int
        get() = step("guide_step")
        set(value) = setStep("guide_step", value)

    fun setShowNewUserGuide(show: Boolean) {
        preferences.edit { putBoolean("enabled", show) }
        // 签到引导完成后接着引导金币兑换和提现
        if (show && step("coin_step") == 0) {
            setStep("coin_step", 1)
            setStep("withdraw_step", 1)
        }
    }

    fun isGuideEnabled(): Boolean = preferences.getBoolean("enabled", false)

    /**
     * 引导的最后一步是提现页提示明日再来
     */
    fun isGuideFinished(): Boolean = step("tomorrow_step") >= 1

    fun isGuiding(): Boolean = isGuideEnabled() && !isGuideFinished()

    fun getGuideStepState(): Int = step("guide_step_state")

    fun setGuideStepState(state: Int) = setStep("guide_step_state", state)

    fun getCoinGuideStep(): Int = step("coin_step")

    fun setCoinGuideStep(value: Int) = setStep("coin_step", value)

    fun getWithdrawGuideStep(): Int = step("withdraw_step")

    fun setWithdrawGuideStep(value: Int) = setStep("withdraw_step", value)

    /** The welfare tab's withdraw guide arms the withdraw page's guide, which reads the withdraw step. */
    fun setWithdrawPageGuideStep(value: Int) = setWithdrawGuideStep(value)

    fun getTomorrowGuideStep(): Int = step("tomorrow_step")

    fun setTomorrowGuideStep(value: Int) = setStep("tomorrow_step", value)

    fun setLoginRedPacketDialogShowStatus(status: Int) = setStep("login_red_packet_dialog", status)
}
