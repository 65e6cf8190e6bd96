/*
 * Acts as a custom reward-video loader for the ByteDance mediation SDK that, instead of loading a
 * third-party ad, fetches a read-task config from the app's backend and, when that config
 * validates, reports a load priced with the server's ecpm. showAd then opens
 * XHRewardVideoTaskActivity with the task counts from that config. The activity's finishCallback
 * relays completion, close and reward verification back to the mediation layer. Fields written by
 * handleConfigResult are the state that isReadyCondition and showAd read later, so a load must
 * succeed before a show does anything.
 */
package com.zenrinix.mm.gmadn.xhread

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.MediationRewardItem
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.calmeno.novel.ui.xhReadTask.XHRewardVideoTaskActivity
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.YouthLogger
import com.zenrinix.mm.gmadn.util.ThreadUtils
import io.reactivex.rxkotlin.subscribeBy

class XHReadTaskRewardVideo : MediationCustomRewardVideoLoader() {

    /**
     * Copied from the server's user_status; only the value 1 makes the ad ready and showable.
     */
    private var userStatus = 0
    private var taskConfig: WQReadTaskADNConfig? = null
    private var ecpm = 0.0
    private val logTag = XHReadTaskRewardVideo::class.java.simpleName
    /**
     * These defaults of 3 and 8 stay in place until a validated config arrives, and are also used
     * when that config leaves times or need_time null.
     */
    private var times = 3
    private var needTime = 8
    private var adnNetworkSlotId = ""

    /**
     * 任务页结束后回传播放完成、关闭及奖励结果
     */
    private fun finishRewardVideo(xhReadTask: XHReadTaskRewardVideo, rewarded: Boolean) {
        // Reports complete, then closed, then the reward verdict; the reward item carries only the
        // rewarded flag, with a zero amount and no custom data.
        xhReadTask.callRewardVideoComplete()
        xhReadTask.callRewardVideoAdClosed()
        xhReadTask.callRewardVideoRewardVerify(object : MediationRewardItem {
            override fun rewardVerify(): Boolean = rewarded

            override fun getAmount(): Float = 0f

            override fun getRewardName(): String = ""

            override fun getCustomData(): Map<String, Any>? = null
        })
    }

    /**
     * 广告开始加载，请求接口，获取数据，回传成功后代表广告加载成功，否则失败
     */
    private fun requestAdnConfig(xhReadTask: XHReadTaskRewardVideo) {
        // Any stream error becomes a load failure with code -1; each emitted result is checked in
        // handleConfigResult.
        ApiService.requestService.xhwechatReadADNConfig(0)
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onError = {
                    onConfigError(xhReadTask, it)
                },
                onNext = {
                    handleConfigResult(xhReadTask, it)
                })
    }

    private fun onConfigError(xhReadTask: XHReadTaskRewardVideo, error: Throwable) {
        xhReadTask.callLoadFail(-1, "接口异常")
    }

    private fun handleConfigResult(xhReadTask: XHReadTaskRewardVideo, result: BasicResultV5<WQReadTaskADNConfig>) {
        // All three checks must hold. Elvis binds tighter than >, so a null ecpm compares as 0.0 >
        // 0 and fails. For example, ecpm 12.5 with user_status 1 loads, while ecpm 0.0,
        // user_status 2 or null data fails with code 999.
        if (result.checkResultAvailable() && result.data?.user_status == 1 && result.data?.ecpm ?: 0.0 > 0) {
            xhReadTask.taskConfig = result.data
            xhReadTask.userStatus = result.data?.user_status ?: 0
            xhReadTask.ecpm = result.data?.ecpm ?: 0.0
            xhReadTask.times = result.data?.times ?: 3
            xhReadTask.needTime = result.data?.need_time ?: 8
            // Success is reported with the server ecpm as the price and an empty extra map,
            // followed by the video-cached signal.
            xhReadTask.callLoadSuccess(xhReadTask.ecpm, mutableMapOf())
            xhReadTask.callAdVideoCache()
        } else {
            xhReadTask.callLoadFail(999, "字段校验失败")
        }
    }

    /**
     * 返回广告是否准备好
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Depends only on userStatus, which stays 0 until a validated config has been stored.
        return if (userStatus == 1) {
            MediationConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(context: Context, adSlot: AdSlot, serviceConfig: MediationCustomServiceConfig) {
        YouthLogger.d(
            logTag,
            "load adnNetworkSlotId = ${serviceConfig.adnNetworkSlotId} adSlot =${adSlot.toJsonObj()}"
        )
        adnNetworkSlotId = serviceConfig.adnNetworkSlotId
        // The config request is started from a background thread, so load returns before any load
        // callback fires.
        ThreadUtils.runInBackground {
            requestAdnConfig(this)
        }
    }

    /**
     * 配置校验通过后打开阅读任务页
     */
    override fun showAd(activity: Activity?) {
        // With a null activity or a user status other than 1, nothing happens and no show or
        // failure callback is sent.
        if (activity != null && userStatus == 1) {
            YouthLogger.v(logTag, "read_task showInUIThread  ")
            // The callback is set on the activity class rather than on an instance, so the most
            // recently shown loader receives the result.
            XHRewardVideoTaskActivity.finishCallback = { rewarded ->
                finishRewardVideo(this, rewarded)
            }
            // Falls back to 3 when no config is held or report_need_time is null.
            val needRptTime = taskConfig?.report_need_time ?: 3
            XHRewardVideoTaskActivity.start(activity, times, needTime, needRptTime)
            callRewardVideoAdShow()
        }
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clearing the class-level callback keeps a later task finish from reporting into this
        // destroyed loader.
        XHRewardVideoTaskActivity.finishCallback = null
        YouthLogger.i(logTag, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        YouthLogger.i(logTag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        YouthLogger.i(logTag, "onResume")
    }

    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, map: Map<String, Any>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, map)
        YouthLogger.d(logTag, "receiveBidResult win = $win winnerPrice =$winnerPrice , loseReason = $loseReason map = ${map.toJson()}")
    }
}
