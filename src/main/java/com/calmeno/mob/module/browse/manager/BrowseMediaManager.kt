package com.calmeno.mob.module.browse.manager

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader

/**
 * What the browse-media page reports to: the reward loader whose "video" the page is (it hears show,
 * click, skip, reward and close) and the caller's result callback (task id, paid, coins, tasks done).
 */
object BrowseMediaManager {
    private var rewardLoader: MediationCustomRewardVideoLoader? = null
    private var resultCallback: ((taskId: String, success: Boolean, coin: Int, count: Int) -> Unit)? = null

    fun getRewardLoader(): MediationCustomRewardVideoLoader? = rewardLoader

    fun getResultCallback() = resultCallback

    fun setResultCallback(callback: ((taskId: String, success: Boolean, coin: Int, count: Int) -> Unit)?) {
        resultCallback = callback
    }
}
