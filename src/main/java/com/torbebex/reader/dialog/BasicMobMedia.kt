/*
 * Requests two kinds of ads, mixed ads through ReaderMediaLoaderHelper and list-flow ads through
 * MobListFlowMediaLoaderHelper, and it can fetch a reward for a finished ad. Each request releases
 * the previous loader of its kind and builds a new one, so each instance holds at most one loader
 * of each kind. A request made with its close flag set calls onRequestStart first and later
 * onMediaClosed, which subclasses override to react. Results and errors are moved onto the main
 * thread before they reach the caller's callbacks. bindFlowBinding ties these together: it
 * requests a list-flow ad and draws it into a dialog layout, as either a template view or
 * hand-built material views.
 */
package com.torbebex.reader.dialog

import com.torbebex.reader.viewModel.receiveReward
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.extensions.loadRoundedCorners
import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.MobViewDialogListFlowBinding
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.mob.extension.reportFlowIfConfigured
import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper
import net.ralterio.kit.utils.loadRoundedCenterCrop

open class BasicMobMedia(
    val activity: Activity
) {

    /**
     * Hook that runs after an ad closes or fails, but only for requests made with closeCallback or
     * dismissWhenAdClosed set to true.
     */
    open fun onMediaClosed() {}

    /**
     * Hook that runs just before a request, under the same true-flag condition as onMediaClosed.
     */
    open fun onRequestStart(){}

    private val tag: String = BasicMobMedia::class.java.simpleName

    private var listFlowLoader: MobListFlowMediaLoaderHelper? = null
    /**
     * The new loader's callback calls onMediaClosed only when closeCallback was true for this
     * request.
     */
    private fun reloadListLoader(closeCallback: Boolean) {
        listFlowLoader?.release()
        listFlowLoader = null
        listFlowLoader = MobListFlowMediaLoaderHelper().apply {
            setCallback {
                if (closeCallback) {
                    onMediaClosed()
                }
            }
        }
    }

    private var mixedLoader: ReaderMediaLoaderHelper? = null
    /**
     * Releases the old mixed loader before replacing it with a new ReaderMediaLoaderHelper built
     * with false.
     */
    private fun reloadMixedLoader(closeCallback: Boolean) {
        mixedLoader?.release()
        mixedLoader = null
        mixedLoader = ReaderMediaLoaderHelper(false)
    }

    /**
     * Template ads draw their own view, so the material views are hidden and the host is cleared
     * of any earlier ad before registration; closing the ad hides the whole container.
     */
    private fun bindTemplate(media: VortexFlowMedia, binding: MobViewDialogListFlowBinding) {
        binding.mobMediaContainer.visibility = View.VISIBLE
        binding.mobMediaMaterial.visibility = View.GONE
        binding.mobMediaTemplate.visibility = View.VISIBLE
        binding.mobMediaTemplate.removeAllViews()
        media.insertMediaCloseListener {
            binding.mobMediaContainer.visibility = View.GONE
        }
        media.registerTemplateInteraction(
            binding.mobMediaTemplate
        )
    }

    /**
     * Material ads are drawn with this layout's own views. The click listener reports "click",
     * while "show" is reported only when a status update has a parse_result key and its
     * parse_params entry casts to VortexImproveParams.
     */
    private fun bindMaterial(media: VortexFlowMedia, binding: MobViewDialogListFlowBinding) {
        binding.mobMediaContainer.visibility = View.VISIBLE
        binding.mobMediaMaterial.visibility = View.VISIBLE
        binding.mobMediaTemplate.visibility = View.GONE
        if (media.image.isNotEmpty()) {
            binding.mobMediaPicture.loadRoundedCenterCrop(media.image, BasicResource.dp(4))
        }
        media.insertMediaShowListener {
            Logger.t(tag).i("信息流广告展示: InstanceId=${media.instanceId}")
        }
        media.insertMediaClickListener {
            Logger.t(tag).i("信息流广告点击: InstanceId=${media.instanceId}")
            media.reportFlowIfConfigured("click", "other")
        }
        media.insertMediaStatusListener {
            Logger.t(tag).i("信息流广告状态变化监听: Params=${it.toJson()}")
            if (it.containsKey("parse_result")) {
                val data = it["parse_params"] as? VortexImproveParams
                if (data != null) {
                    Logger.t(tag).i("信息流广告解析成功: ImproveParams=${data.toJson()}")
                    media.reportFlowIfConfigured("show", "other")
                }
            }
        }
        // The icon falls back to the main image when the ad has no icon, and stays unset when both
        // are empty.
        if (media.icon.isNotEmpty()) {
            binding.mobMediaIcon.loadRoundedCorners(media.icon, 4)
        } else if (media.image.isNotEmpty()) {
            binding.mobMediaIcon.loadRoundedCorners(media.image, 4)
        }
        // Empty titles and descriptions are replaced by fixed placeholder texts.
        binding.mobMediaTitle.text = media.title.takeIf { it.isNotEmpty() } ?: "广告推广"
        binding.mobMediaDescription.text = media.description.takeIf { it.isNotEmpty() } ?: "追书为您推荐"
        binding.mobMediaAction.text = media.actionText
        // Reads the platform from the actual_slot_platform entry in mediaParams, with
        // media.platform given to orDefault as the fallback.
        val actualPlatform: String = (media.mediaParams?.get("actual_slot_platform") as String?).orDefault { media.platform }
        // YLH, CSJ, BQT and KS each get their own badge; any other string gets the adx badge.
        when (actualPlatform) {
            "YLH" -> {
                binding.mobMediaPlatform.setImageResource(com.media.vortex.hub.R.drawable.vortex_platform_ylh)
            }

            "CSJ" -> {
                binding.mobMediaPlatform.setImageResource(com.media.vortex.hub.R.drawable.vortex_platform_csj)
            }

            "BQT" -> {
                binding.mobMediaPlatform.setImageResource(com.media.vortex.hub.R.drawable.vortex_platform_bqt)
            }

            "KS" -> {
                binding.mobMediaPlatform.setImageResource(com.media.vortex.hub.R.drawable.vortex_platform_ks)
            }

            else -> {
                binding.mobMediaPlatform.setImageResource(com.media.vortex.hub.R.drawable.vortex_platform_adx)
            }
        }
        // The action text view goes to registerMaterialInteraction in the text-view list, and the
        // container and material views are passed with it.
        val textViews = mutableListOf<TextView>().apply {
            add(binding.mobMediaAction)
        }
        media.registerMaterialInteraction(
            binding.mobMediaContainer,
            null,
            binding.mobMediaMaterial,
            textViews
        )
    }

    private fun bindMedia(media: VortexFlowMedia, binding: MobViewDialogListFlowBinding) {
        when (media.mediaReadType) {
            VortexMediaReadType.TYPE_MATERIAL -> {
                //原生物料广告，自己画UI
                bindMaterial(media, binding)
            }

            VortexMediaReadType.TYPE_TEMPLATE -> {
                //模板广告
                bindTemplate(media, binding)
            }

            else -> {
                // A read type that is neither material nor template hides the ad area entirely.
                binding.mobMediaContainer.visibility = View.GONE
            }
        }
    }

    fun requestMobMixedMedia(
        closeCallback: Boolean,
        errorCallback: ((Int, String) -> Unit)? = null,
        closedCallback: ((Boolean, YouthMediaExtra?) -> Unit)? = null
    ) {
        val positionId = ModuleMediaConfigHelper.getMixedPositionId()
        // With no position id, a toast is shown and the method returns before any loader or hook
        // is touched.
        if (positionId.isEmpty()) {
            ToastUtil.showToast("配置信息异常~")
            return
        }
        reloadMixedLoader(closeCallback)
        if (closeCallback) {
            onRequestStart()
        }
        // Failure shows a generic toast, calls errorCallback and then onMediaClosed; a close calls
        // closedCallback and then onMediaClosed. The hook fires in either case only when
        // closeCallback is true, and all of this runs on the main thread.
        mixedLoader?.showMedia(activity, "", positionId, closeCallback, showFailure = { code, message ->
            Logger.t(tag).i("混合类型广告请求失败: PositionId=$positionId, Code=$code, Message=$message")
            runOnMainThread {
                ToastUtil.showToast(ResUtils.getString(com.talrovan.reader.R.string.reu))
                errorCallback?.invoke(code, message)
                if (closeCallback) {
                    onMediaClosed()
                }
            }
        }, closeSuccess = { userClose, youthMediaExtra ->
            Logger.t(tag).i("混合类型广告关闭: PositionId=$positionId, YouthMediaExtra=${youthMediaExtra}")
            runOnMainThread {
                closedCallback?.invoke(userClose, youthMediaExtra)
                if (closeCallback) {
                    onMediaClosed()
                }
            }
        })
    }

    private val defaultParams = SlotRequestParams().apply {
        viewAcceptedWidth = 290f
        // Gives a 16:9 slot: 290 / 16 * 9 = 163.125.
        viewAcceptedHeight = viewAcceptedWidth / 16f * 9f
    }

    fun requestMobListFlowMedia(
        positionId: String,
        dismissWhenAdClosed: Boolean = false,
        errorCallback: ((Int, String) -> Unit)? = null,
        mediaSuccess: ((VortexFlowMedia) -> Unit)? = null,
        params: SlotRequestParams? = defaultParams
    ) {
        // Follows the same order as the mixed request: a fresh loader first, then the
        // onRequestStart hook when the flag is set.
        reloadListLoader(dismissWhenAdClosed)
        if (dismissWhenAdClosed) {
            onRequestStart()
        }
        listFlowLoader?.loadFlowMedia(activity, "", positionId, dismissWhenAdClosed, { code, message ->
            Logger.t(tag).i("信息流广告请求失败: PositionId=$positionId, Code=$code, Message=$message")
            runOnMainThread {
                errorCallback?.invoke(code, message)
                if (dismissWhenAdClosed) {
                    onMediaClosed()
                }
            }
        }, { data ->
            Logger.t(tag).i("信息流广告请求成功: PositionId=$positionId")
            runOnMainThread {
                mediaSuccess?.invoke(data)
            }
        }, params ?: defaultParams)
    }

    fun requestMediaReward(
        rewardAction: String,
        extra: YouthMediaExtra?,
        resultCallback: ((CommonReward) -> Unit)
    ) {
        // Each call launches on a new main-dispatcher scope, so resultCallback is invoked on the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            requestMediaRewardCoroutine(
                resultCallback,
                rewardAction,
                extra,
            )
        }
    }

    protected fun bindFlowBinding(flowBinding: MobViewDialogListFlowBinding) {
        val listPositionId = ModuleMediaConfigHelper.getListPositionId()
        // With no list position id, nothing is requested and the flow binding is left untouched.
        if (listPositionId.isEmpty()) {
            return
        }
        // Asks for a 300 x 268 slot in place of the 16:9 default.
        val params = SlotRequestParams().apply {
            this.viewAcceptedWidth = 300f
            this.viewAcceptedHeight = 268f
        }
        requestMobListFlowMedia(
            listPositionId, false, { code, message ->
                Logger.t(tag).i("乐活信息流广告请求失败: PositionId=$listPositionId, Code=$code, Message=$message")
            }, { data ->
                Logger.t(tag).i("乐活信息流广告请求成功: PositionId=$listPositionId")
                bindMedia(data, flowBinding)
            }, params
        )
    }

    private suspend fun requestMediaRewardCoroutine(
        resultCallback: (CommonReward) -> Unit,
        rewardAction: String,
        extra: YouthMediaExtra?,
    ) {
        // resultCallback runs only when receiveReward returns a non-null reward; a null extra is
        // sent as an empty string.
        receiveReward(rewardAction, extra?.toJson().orEmpty())?.let(resultCallback)
    }
}
