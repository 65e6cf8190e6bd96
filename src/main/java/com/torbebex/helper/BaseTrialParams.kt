/*
 * Times a trial and decides whether it earns the reward. startTrial records the start time, the
 * required seconds and the callback, and opens the check. From then on, activity start and stop
 * events, or an onAppExit followed by settleTrialOnResume, detect when the user has come back.
 * Either path invokes the callback if the elapsed whole seconds exceed the requirement. Otherwise
 * it shows a toast and, if enabled, lowers the remaining requirement. Both paths then clear
 * promotionCheckStarted, which ends the trial.
 */
package com.torbebex.helper

import android.app.Activity
import com.renrezo.base.utils.ToastUtil
import com.orhanobut.logger.Logger

/**
 * 通用试玩基本参数
 *
 * @property reduceTrialTime 试玩时长不足时是否扣减已试玩的时间，默认为不需要
 *
 */
class BaseTrialParams(private val reduceTrialTime: Boolean = false) {
    /**
     * 日志标签
     */
    private val tag = BaseTrialParams::class.java.simpleName

    /**
     * 页面缓存，用于记录跳转出去的页面
     */
    private val activityCache = HashSet<String>()

    /**
     * 所需试玩时间(秒)
     */
    private var trialDurationSeconds = 15

    /**
     * 开始时间戳
     */
    private var startTimeMillis = 0L


    /**
     * 是否该推广需要进行验证状态
     */
    @Volatile
    private var promotionCheckStarted = false

    /**
     * 达到任务要求回调
     */
    private var rewardCallback : (() -> Unit)? = null

    /**
     * 应用退出状态
     */
    private var exitRequested = false

    /**
     * 是否曾跳转到其他页面
     */
    private var hasLeftActivity = false

    /**
     * 试玩时长不足时是否扣减已试玩的时间
     */
    fun isReduceTrialTime(): Boolean {
        return reduceTrialTime
    }

    /**
     * 处理Activity状态变化的函数
     * @param activityName 当前Activity的类名
     */
    private fun handleActivityChange(activityName: String) {
        // 只有在试玩验证开始后才处理Activity变化
        if (!promotionCheckStarted) {
            // Events before startTrial or after settlement are ignored, so the cache only covers
            // activities seen during a trial.
            return
        }

        // 在Activity缓存中切换当前Activity的存在状态
        if (activityCache.contains(activityName)) {
            activityCache.remove(activityName)
        } else {
            activityCache.add(activityName)
        }


        // 当Activity缓存不为空时，标记应用已经跳转到其他页面
        if (activityCache.isNotEmpty()) {
            // This flag is sticky until the next startTrial. It stops an empty set from settling
            // the trial before the user has left.
            hasLeftActivity = true
        }
        Logger.t(tag).w("处理Activity状态变化: Activity=$activityName, StartPromotionCheck=$promotionCheckStarted, ActivityCache=${activityCache.size}")

        // 当Activity缓存为空且已经离开过应用时，意味着用户已回到应用
        if (activityCache.isEmpty() && hasLeftActivity) {
            // Whole seconds, truncated: 15999 ms gives 15.
            val actualTrialTimeSeconds = ((System.currentTimeMillis() - startTimeMillis) / 1000).toInt()
            // A return within the first second gives 0. That does not settle, and the trial stays
            // open.
            if (actualTrialTimeSeconds > 0) {
                // The comparison is strict. With a requirement of 15, 15 s fails and 16 s passes.
                if (actualTrialTimeSeconds > trialDurationSeconds) {
                    rewardCallback?.invoke()
                    Logger.t(tag).d("非跳出类广告点击的页面展示达到奖励要求: "+(System.currentTimeMillis() - startTimeMillis))
                } else {
                    if (isReduceTrialTime()) {
                        // With a requirement of 15 and 10 s played, the next requirement is 5, and
                        // startTrial keeps it because it is still above 0.
                        trialDurationSeconds -= actualTrialTimeSeconds
                    }
                    ToastUtil.showToast("试玩时长不足，无法获得奖励")
                }
                promotionCheckStarted = false
            }
        }
    }

    /**
     * 初始化推广链接验证
     * 试玩时长达到要求时执行回调，否则提示试玩时长不足
     * @param trialDurationSeconds 需要试玩时长，仅在当前所需时长不大于0时生效
     * @param rewardCallback 回调
     */
    fun startTrial(trialDurationSeconds: Int, rewardCallback: (() -> Unit)? = null) {
        // 清空页面缓存
        activityCache.clear()
        // 重置是否曾跳转到其他页面
        hasLeftActivity = false
        // 应用退出状态
        exitRequested = false
        // 当前所需试玩时间不大于0时才使用新的时长
        if (this.trialDurationSeconds <= 0) {
            // The field starts at 15. The argument therefore only takes effect after a reduction
            // has brought the requirement to 0 or less, and without reduction the requirement
            // always stays 15.
            this.trialDurationSeconds = trialDurationSeconds
        }
        // 是否该推广需要进行验证状态
        promotionCheckStarted = true
        // 开始时间戳
        startTimeMillis = System.currentTimeMillis()
        // 达到任务要求回调
        this.rewardCallback = rewardCallback
    }

    /**
     * The class name is the key, so two instances of one activity class share a single cache
     * entry.
     */
    fun onActivityStarted(activity: Activity) {
        val activityName = activity.javaClass.name
        handleActivityChange(activityName)
    }

    /**
     * 应用退出后回到前台时结算试玩结果
     */
    fun settleTrialOnResume() {
        // Settles only when onAppExit flagged an exit during an active trial.
        if (promotionCheckStarted && exitRequested) {
            exitRequested = false
            // Unlike the activity path, this one has no check for more than 0 seconds, so an
            // immediate return settles as a failure.
            val actualTrialTimeSeconds = ((System.currentTimeMillis() - startTimeMillis) / 1000).toInt()
            if (actualTrialTimeSeconds > trialDurationSeconds) {
                rewardCallback?.invoke()
                Logger.t(tag).d("跳出类广告点击的页面展示达到奖励要求: "+(System.currentTimeMillis() - startTimeMillis))
            } else {
                if (isReduceTrialTime()) {
                    trialDurationSeconds -= actualTrialTimeSeconds
                }
                ToastUtil.showToast("试玩时长不足，无法获得奖励")
            }
            promotionCheckStarted = false
        }
    }

    // 记录应用退出状态
    fun onAppExit() {
        Logger.t(tag).w("处理应用Exit状态: CheckStatus=$promotionCheckStarted")
        // An exit outside a trial is ignored.
        if (promotionCheckStarted) {
            exitRequested = true
        }
    }

    fun onActivityStopped(activity: Activity) {
        val activityName = activity.javaClass.name
        handleActivityChange(activityName)
    }

    /**
     * Settlement still runs and ends the trial; it just pays no reward.
     */
    fun clearRewardCallback() {
        rewardCallback = null
    }

}
