package com.zenrinix.mm.gmadn.wqread

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.MediationRewardItem
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.calmeno.novel.ui.wqReadTask.WQRewardVideoTaskActivity
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.zenrinix.mm.gmadn.util.ThreadUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * GroMore custom ad network of the WQ read task, the twin of XHReadTaskRewardVideo: it is ready when
 * the server offers an article (user_status 1, ecpm above 0), and its "video" is WQRewardVideoTaskActivity,
 * whose result comes back through registerCallback.
 */
class WQReadTaskRewardVideo : MediationCustomRewardVideoLoader() {

    private var taskConfig: WQReadTaskADNConfig? = null

    override fun load(context: Context, adSlot: AdSlot, serviceConfig: MediationCustomServiceConfig) {
        ThreadUtils.runInBackground {
            ApiService.requestService.wechatReadADNConfig(0)
                .compose(SchedulerHelper.observableHelper())
                .subscribeBy(onError = { callLoadFail(-1, "接口异常") }, onNext = {
                    val config = it.data
                    if (it.checkResultAvailable() && config?.user_status == 1 && (config.ecpm ?: 0.0) > 0) {
                        taskConfig = config
                        callLoadSuccess(config.ecpm ?: 0.0, mutableMapOf())
                        callAdVideoCache()
                    } else {
                        callLoadFail(999, "字段校验失败")
                    }
                })
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus =
        if (taskConfig != null) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY

    override fun showAd(activity: Activity?) {
        val config = taskConfig ?: return
        activity ?: return
        WQRewardVideoTaskActivity.registerCallback { rewarded ->
            callRewardVideoComplete()
            callRewardVideoAdClosed()
            callRewardVideoRewardVerify(object : MediationRewardItem {
                override fun rewardVerify(): Boolean = rewarded

                override fun getAmount(): Float = 0f

                override fun getRewardName(): String = ""

                override fun getCustomData(): Map<String, Any>? = null
            })
        }
        WQRewardVideoTaskActivity.start(activity, config.times, config.need_time)
        callRewardVideoAdShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        WQRewardVideoTaskActivity.registerCallback(null)
    }
}
