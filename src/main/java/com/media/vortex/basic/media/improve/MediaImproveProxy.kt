/*
 * Shared base for media objects that add an extra reward task on top of the media. It holds the
 * task config and params and builds highlighted toast text. It creates one MediaImproveHelper per
 * instance and registers it with MediaImproveManager under mediaId. insertImproveConfig may
 * trigger the "show" path, which creates the helper and shows its view. The "click" path shows a
 * toast and starts the helper's check. A successful check sets improveAwardVerify, which stops all
 * later toasts, and reports the result to mediaStatusListener on the main thread.
 */
package com.media.vortex.basic.media.improve

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity

import androidx.annotation.Keep

import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.improve.MediaImproveHelper
import com.media.vortex.basic.manager.improve.MediaImproveManager

import java.util.HashMap

/**
 * 公共代理类
 */
abstract class MediaImproveProxy(open val mediaId: String, val mediaType: String) :
    IMediaImprove {

    var mediaImproveConfig: VortexImproveConfig? = null

    /**
     * Gates the "show" toast for every mediaType other than "RewardVideo" when a config is
     * inserted.
     */
    var supportMediaImprove: Boolean = false

    /**
     * Set inside the helper's check callback and read by showMediaImproveToast. Volatile makes the
     * write visible across threads.
     */
    @Volatile
    private var improveAwardVerify: Boolean = false

    /**
     * Created lazily, so the version check runs once and the same span object is reused for every
     * toast.
     */
    private val trialTimeColorSpan by lazy {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            ForegroundColorSpan(Color.parseColor("#FF002F"))
        }else{
            ForegroundColorSpan(Color.parseColor("#FCE28D"))
        }
    }

    private val rewardAmountColorSpan by lazy {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            ForegroundColorSpan(Color.parseColor("#FF002F"))
        }else{
            ForegroundColorSpan(Color.parseColor("#FCE28D"))
        }
    }

    @get:Keep
    var mediaImproveParams: VortexImproveParams? = null

    override fun loadImproveConfig(): VortexImproveConfig? {
        return mediaImproveConfig
    }

    override fun loadImproveParams(): VortexImproveParams? {
        return mediaImproveParams
    }

    var mediaImproveHelper: MediaImproveHelper? = null

    /**
     * Stores the config and then calls the hook before the show check. An override can therefore
     * set supportMediaImprove in time for it to be read.
     */
    override fun insertImproveConfig(vortexImproveConfig: VortexImproveConfig?) {
        this.mediaImproveConfig = vortexImproveConfig

        handleInsertedImproveConfig(vortexImproveConfig != null)

        // For "RewardVideo", any non-null config triggers the show path. Other types need
        // supportMediaImprove. Either way, showMediaImproveToast still returns early without
        // params or after the reward is verified.
        if (mediaType == "RewardVideo") {
            if (mediaImproveConfig != null) {
                showMediaImproveToast(mediaType, "show")
            }
        } else {
            if (supportMediaImprove) {
                showMediaImproveToast(mediaType, "show")
            }
        }
    }

    open fun handleInsertedImproveConfig(available: Boolean) {

    }

    /**
     * Only "RewardVideo" forwards the reward, and only if a helper was already created by a show
     * or click action.
     */
    override fun insertImproveReward(vortexImproveReward: VortexImproveReward?) {
        if (mediaType == "RewardVideo") {
            mediaImproveHelper?.showMediaImproveReward(vortexImproveReward)
        }
    }

    /**
     * 显示improve提示
     * mediaType: 广告形式
     * action: [show, click] 显示toast的时机
     */
    fun showMediaImproveToast(mediaType: String, action: String) {
        // Once the reward has been verified, neither show nor click does anything again. Any other
        // action value is ignored.
        if (improveAwardVerify) return

        val localMediaImproveConfig = mediaImproveConfig ?: return
        val localMediaImproveParams = mediaImproveParams ?: return

        if (action == "show") {
            handleMediaImproveShowAction(mediaType, localMediaImproveConfig, localMediaImproveParams)
        } else if (action == "click") {
            handleMediaImproveClickAction(mediaType, localMediaImproveConfig, localMediaImproveParams)
        }
    }

    private fun handleMediaImproveClickAction(
        mediaType: String,
        mediaImproveConfig: VortexImproveConfig,
        mediaImproveParams: VortexImproveParams
    ) {
        // For trialTime = 30, trialTimeStr is "30秒", which has length 3.
        val trialTimeStr = "${mediaImproveConfig.trialTime}秒"
        val rewardAmountStr =
            "${mediaImproveConfig.rewardAmount}${mediaImproveConfig.rewardUnit}"

        // 高亮位置由固定文案的字符数决定
        if (mediaImproveConfig.trialTime > 0) {
            // Text and span offsets depend on actionType: "DOWNLOAD", "DEEPLINK", or anything
            // else. rewardType 2 adds the two-character "最高" before the amount.
            val toastText = if (mediaImproveParams.actionType == "DOWNLOAD") {
                if (mediaImproveConfig.rewardType == 2) {
                    SpannableString("安装并注册体验${trialTimeStr}，可额外获得最高${rewardAmountStr}奖励")
                } else {
                    SpannableString("安装并注册体验${trialTimeStr}，可额外获得${rewardAmountStr}奖励")
                }.apply {
                    // The prefix "安装并注册体验" has 7 characters, so with trialTimeStr of length 3 the
                    // highlight covers 7..10.
                    setSpan(
                        trialTimeColorSpan,
                        7,
                        7 + trialTimeStr.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    if (mediaImproveConfig.rewardType == 2) {
                        // 7 prefix characters plus the 8 of "，可额外获得最高" give 15. With trialTimeStr
                        // of length 3, the amount starts at 18.
                        setSpan(
                            rewardAmountColorSpan,
                            15 + trialTimeStr.length,
                            15 + trialTimeStr.length + rewardAmountStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        // Without "最高", the middle text "，可额外获得" has 6 characters, so the offset
                        // is 7 + 6 = 13.
                        setSpan(
                            rewardAmountColorSpan,
                            13 + trialTimeStr.length,
                            13 + trialTimeStr.length + rewardAmountStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            } else if (mediaImproveParams.actionType == "DEEPLINK") {
                // The "注册并体验" and "浏览或体验" prefixes both have 5 characters. The amount offset is
                // therefore 5 + 8 = 13 with "最高" and 5 + 6 = 11 without it.
                if (mediaImproveConfig.rewardType == 2) {
                    SpannableString("注册并体验${trialTimeStr}，可额外获得最高${rewardAmountStr}奖励")
                } else {
                    SpannableString("注册并体验${trialTimeStr}，可额外获得${rewardAmountStr}奖励")
                }.apply {
                    setSpan(
                        trialTimeColorSpan,
                        5,
                        5 + trialTimeStr.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    if (mediaImproveConfig.rewardType == 2) {
                        setSpan(
                            rewardAmountColorSpan,
                            13 + trialTimeStr.length,
                            13 + trialTimeStr.length + rewardAmountStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        setSpan(
                            rewardAmountColorSpan,
                            11 + trialTimeStr.length,
                            11 + trialTimeStr.length + rewardAmountStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            } else {
                if (mediaImproveConfig.rewardType == 2) {
                    SpannableString("浏览或体验${trialTimeStr}，可额外获得最高${rewardAmountStr}奖励")
                } else {
                    SpannableString("浏览或体验${trialTimeStr}，可额外获得${rewardAmountStr}奖励")
                }.apply {
                    setSpan(
                        trialTimeColorSpan,
                        5,
                        5 + trialTimeStr.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    if (mediaImproveConfig.rewardType == 2) {
                        setSpan(
                            rewardAmountColorSpan,
                            13 + trialTimeStr.length,
                            13 + trialTimeStr.length + rewardAmountStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        setSpan(
                            rewardAmountColorSpan,
                            11 + trialTimeStr.length,
                            11 + trialTimeStr.length + rewardAmountStr.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            }
            // Only reached when trialTime > 0. With a zero or negative trialTime, no toast
            // appears, but the helper and check below still run.
            MediaCommonHelper.showMediaImproveToast(toastText, Gravity.CENTER)
        }

        // The helper is built once per instance by whichever of show or click comes first. It is
        // registered under mediaId at the same moment.
        mediaImproveHelper ?: run {
            mediaImproveHelper =
                MediaImproveHelper(mediaImproveConfig, mediaImproveParams, mediaType).apply {
                    MediaImproveManager.insertMediaImproveHelper(mediaId, this)
                }
        }

        // On success, improveAwardVerify is set first so no further toasts appear. Then
        // improve_result and the configured rewardAmount are reported.
        mediaImproveHelper?.startMediaImproveCheck {
            improveAwardVerify = true

            invokeMediaStatusListener(
                hashMapOf(
                    Pair("improve_result", true),
                    Pair("improve_amount", mediaImproveConfig.rewardAmount)
                )
            )
        }
    }

    private fun handleMediaImproveShowAction(
        mediaType: String,
        mediaImproveConfig: VortexImproveConfig,
        mediaImproveParams: VortexImproveParams
    ) {
        // Reuses a helper created earlier by the click path. This keeps one helper per instance,
        // and it is registered only once.
        mediaImproveHelper ?: run {
            mediaImproveHelper =
                MediaImproveHelper(mediaImproveConfig, mediaImproveParams, mediaType).apply {
                    MediaImproveManager.insertMediaImproveHelper(mediaId, this)
                }
        }

        mediaImproveHelper?.showMediaImproveView()
    }

    override var mediaStatusListener: ((HashMap<String, Any>) -> Unit)? = null

    /**
     * Posts through runMainThread, so listeners are invoked on the main thread even when the
     * helper's callback arrives elsewhere.
     */
    fun invokeMediaStatusListener(params: HashMap<String, Any>) {
        runMainThread {
            mediaStatusListener?.invoke(params)
        }
    }
}
