/*
 * Loads two kinds of ads for dialogs. requestMixedMedia drives a ReaderMediaLoaderHelper, and
 * requestMobListFlowMedia drives a MobListFlowMediaLoaderHelper. Each request recreates its loader
 * first. When shouldHideWhenLoad is set, the bound media view (or the window's decor view) is
 * hidden before the request. It is shown again on failure, on close, or when the list-flow loader
 * reports ready. loadMedia requests a 300x268 dp feed ad, and on success bindMediaByReadType fills
 * a MobViewDialogListFlowBinding as either native material or a self-rendered template.
 */
package net.ralterio.kit.ui.dialog

import android.content.Context
import android.view.View
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.mitabex.basic.ext.defaultIfEmpty
import com.mitabex.basic.model.YouthMediaConfig
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.toFloatSize
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.MobViewDialogListFlowBinding
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.hub.R
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.mob.extension.reportFlowIfConfigured
import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper
import net.ralterio.kit.utils.loadRoundedCenterCropSized

/**
 * Callbacks passed to the request methods are wrapped in runOnMainThread, so they may touch views
 * directly.
 */
open class BaseMobMediaDialog(context: Context) : BaseDialog(context) {

    companion object {
        const val signRewardAction = "sign_reward_action"
        const val taskRewardAction = "task_reward_action"
    }

    private val logTag = BaseMobMediaDialog::class.java.simpleName
    /**
     * Set only by setYouthMediaConfig; loadMedia reads the config passed as its argument, not this
     * field.
     */
    private var youthMediaConfig: YouthMediaConfig? = null
    /**
     * Recreated on each requestMixedMedia call and released in dismiss.
     */
    private var readerMediaLoaderHelper: ReaderMediaLoaderHelper? = null
    /**
     * Recreated on each requestMobListFlowMedia call, after the previous instance is released.
     */
    private var mobListFlowMediaLoaderHelper: MobListFlowMediaLoaderHelper? = null

    // 默认尺寸：屏幕宽度减去两侧边距，宽高比 16:9
    private val defaultParams = SlotRequestParams().apply {
        viewAcceptedWidth =
            toFloatSize(ResUtils.getScreenRealWidth() - BasicResource.dpToPx(32))
        // The height keeps a 16:9 ratio to the width; for example, a width of 960 gives 960 / 16 *
        // 9 = 540.
        viewAcceptedHeight = viewAcceptedWidth / 16f * 9f
    }

    /**
     * Releases any loader from an earlier request before creating a new one, so at most one
     * ReaderMediaLoaderHelper is held at a time.
     */
    private fun resetReaderMediaLoader(shouldHideWhenLoad: Boolean) {
        readerMediaLoaderHelper?.release()
        readerMediaLoaderHelper = null
        readerMediaLoaderHelper = ReaderMediaLoaderHelper(false)
    }

    /**
     * 请求 融合 - 广告
     *
     * @param sceneId            场景Id
     * @param positionId         广告位Id
     * @param shouldHideWhenLoad 展示广告时是否隐藏所有View
     * @param errorCallback      错误回调
     * @param closeCallback      关闭回调
     */
    fun requestMixedMedia(
        sceneId: String,
        positionId: String,
        shouldHideWhenLoad: Boolean,
        errorCallback: ((Int, String) -> Unit)? = null,
        closeCallback: ((Boolean, YouthMediaExtra) -> Unit)? = null
    ) {
        // An empty position id stops here with a toast, before anything is hidden; neither
        // callback is invoked.
        if (positionId.isEmpty()) {
            ToastUtil.show("配置信息异常~")
            return
        }

        resetReaderMediaLoader(shouldHideWhenLoad)
        // Hidden before showMedia; both completion paths below show it again when
        // shouldHideWhenLoad is set.
        if (shouldHideWhenLoad) {
            hideDecorView()
        }

        // showLoading follows shouldHideWhenLoad, so a loading state is requested only when the
        // dialog content is hidden.
        readerMediaLoaderHelper?.showMedia(
            activity = activity,
            sceneId = sceneId,
            positionId = positionId,
            showLoading = shouldHideWhenLoad,
            closeSuccess = { isRewardFinished, mediaExtra ->
                Logger.t(logTag)
                    .i("乐活混合类型广告关闭: PositionId=$positionId, MediaExtra=$mediaExtra")

                runOnMainThread {
                    // False means the ad closed without the reward being earned; the user sees a
                    // fail toast, but closeCallback still fires with false.
                    if (!isRewardFinished) {
                        ToastUtil.showRewardFailToast()
                    }

                    // 广告组件关闭回调
                    closeCallback?.invoke(isRewardFinished, mediaExtra)

                    // 子页面显示
                    if (shouldHideWhenLoad) {
                        showDecorView()
                    }
                }
            },
            showFailure = { code, message ->
                Logger.t(logTag)
                    .i("乐活混合类型广告请求失败: PositionId=$positionId, Code=$code, Message=$message")

                runOnMainThread {
                    // This toast is shown on every failure, before errorCallback, whatever
                    // shouldHideWhenLoad is.
                    ToastUtil.show("广告准备中，请稍后重试~")

                    errorCallback?.invoke(code, message)
                    if (shouldHideWhenLoad) {
                        showDecorView()
                    }
                }
            }
        )
    }

    /**
     * The ready callback restores the hidden view, so for list-flow ads the view reappears when
     * the loader reports ready, not in onSuccess.
     */
    private fun resetMobListFlowLoader(shouldHideWhenLoad: Boolean) {
        mobListFlowMediaLoaderHelper?.release()
        mobListFlowMediaLoaderHelper = null
        mobListFlowMediaLoaderHelper = MobListFlowMediaLoaderHelper().apply {
            setOnReadyCallback {
                if (shouldHideWhenLoad) {
                    showDecorView()
                }
            }
        }
    }

    /**
     * 请求乐活类型广告的方法
     *
     * @param sceneId            场景Id
     * @param positionId         广告位Id
     * @param shouldHideWhenLoad 展示广告时是否隐藏所有View
     * @param errorCallback      错误回调
     * @param cachedCallback     准备成功回调
     * @param params             信息流参数
     */
    fun requestMobListFlowMedia(
        sceneId: String,
        positionId: String,
        shouldHideWhenLoad: Boolean = false,
        errorCallback: ((Int, String) -> Unit)? = null,
        cachedCallback: ((VortexFlowMedia) -> Unit)? = null,
        params: SlotRequestParams? = defaultParams
    ) {
        resetMobListFlowLoader(shouldHideWhenLoad)
        if (shouldHideWhenLoad) {
            hideDecorView()
        }

        // A null params argument falls back to defaultParams, so passing null still requests a
        // 16:9 slot as wide as the screen minus margins.
        mobListFlowMediaLoaderHelper?.loadFlowMedia(
            activity,
            sceneId,
            positionId,
            shouldHideWhenLoad,
            onFailure = { code, message ->
                Logger.t(logTag)
                    .i("乐活信息流广告请求失败: PositionId=$positionId, Code=$code, Message=$message")

                runOnMainThread {
                    // Failure restores the hidden view here; on success that is left to the ready
                    // callback set in resetMobListFlowLoader.
                    errorCallback?.invoke(code, message)
                    if (shouldHideWhenLoad) {
                        showDecorView()
                    }
                }
            },
            onSuccess = { mobListFlowMedia ->
                Logger.t(logTag).i("乐活信息流广告请求成功: PositionId=$positionId")

                runOnMainThread {
                    // On success only cachedCallback runs; binding the ad to views is up to the
                    // caller.
                    cachedCallback?.invoke(mobListFlowMedia)
                }
            },
            params = params ?: this.defaultParams
        )
    }

    /**
     * [VortexMediaReadType]
     */
    private fun bindMediaByReadType(
        mobListFlowMedia: VortexFlowMedia,
        flowBinding: MobViewDialogListFlowBinding,
        visibility: Int
    ) {
        // For any read type other than material or template, the ad is not bound, and the
        // container gets the passed visibility.
        when (mobListFlowMedia.mediaReadType) {
            VortexMediaReadType.TYPE_MATERIAL -> {

                // Material ads are assembled from the ad's fields into mobMediaMaterial, and the
                // template view is hidden.
                flowBinding.mobMediaContainer.visibility = View.VISIBLE
                flowBinding.mobMediaMaterial.visibility = View.VISIBLE
                flowBinding.mobMediaTemplate.visibility = View.GONE

                if (mobListFlowMedia.image.isNotEmpty()) {
                    flowBinding.mobMediaPicture.loadRoundedCenterCropSized(
                        mobListFlowMedia.image,
                        BasicResource.dpToPx(4)
                    )
                }

                // 埋点举报
                mobListFlowMedia.insertMediaShowListener {
                    // The show listener only logs; the show report is sent from the status
                    // listener below, once parsing succeeds.
                    Logger.t(logTag).i("信息流广告展示: PositionKey=${mobListFlowMedia.positionId}")
                }
                mobListFlowMedia.insertMediaClickListener {
                    Logger.t(logTag).i("信息流广告点击: PositionKey=${mobListFlowMedia.positionId}")
                    // Each click is reported through reportFlowIfConfigured with the action
                    // "click".
                    mobListFlowMedia.reportFlowIfConfigured("click", "other")
                }
                mobListFlowMedia.insertMediaStatusListener { params ->
                    Logger.t(logTag).i("信息流广告状态变化监听: Params=${params.toJsonString()}")

                    // Reports "show" only when the status map has a parse_result key and
                    // parse_params is a VortexImproveParams; otherwise the status is only logged.
                    if (params.containsKey("parse_result")) {
                        (params["parse_params"] as? VortexImproveParams)?.let { improveParams ->
                            // 参数变化
                            Logger.t(logTag).i("信息流广告解析成功: ImproveParams=${improveParams.toJsonString()}")

                            mobListFlowMedia.reportFlowIfConfigured("show", "other")
                        }
                    }
                }

                // Falls back to the main image when there is no icon URL; with neither, the icon
                // view is left unchanged.
                if (mobListFlowMedia.icon.isNotEmpty()) {
                    flowBinding.mobMediaIcon.loadRoundedCenterCropSized(
                        mobListFlowMedia.icon,
                        BasicResource.dpToPx(4)
                    )
                } else if (mobListFlowMedia.image.isNotEmpty()) {
                    flowBinding.mobMediaIcon.loadRoundedCenterCropSized(
                        mobListFlowMedia.image,
                        BasicResource.dpToPx(4)
                    )
                }
                // An empty title or description gets fixed placeholder text, while the action text
                // is used as given.
                flowBinding.mobMediaTitle.text = mobListFlowMedia.title.ifEmpty { "广告推广" }
                flowBinding.mobMediaDescription.text = mobListFlowMedia.description.ifEmpty {
                    "追书为您推荐"
                }
                flowBinding.mobMediaAction.text = mobListFlowMedia.actionText
                // The platform code is taken from the actual_slot_platform entry of mediaParams,
                // with platform passed to defaultIfEmpty as the fallback; a null mediaParams
                // yields null here.
                val actualPlatform = mobListFlowMedia.mediaParams?.get("actual_slot_platform") as String?
                when (defaultIfEmpty(actualPlatform) { mobListFlowMedia.platform }) {
                    "YLH" -> {
                        flowBinding.mobMediaPlatform.setImageResource(R.drawable.vortex_platform_ylh)
                    }

                    "CSJ" -> {
                        flowBinding.mobMediaPlatform.setImageResource(R.drawable.vortex_platform_csj)
                    }

                    "BQT" -> {
                        flowBinding.mobMediaPlatform.setImageResource(R.drawable.vortex_platform_bqt)
                    }

                    "KS" -> {
                        flowBinding.mobMediaPlatform.setImageResource(R.drawable.vortex_platform_ks)
                    }

                    else -> {
                        // Any code not matched above gets the adx badge.
                        flowBinding.mobMediaPlatform.setImageResource(R.drawable.vortex_platform_adx)
                    }
                }

                // Only the action button is registered as a click view.
                val clickViews = ArrayList<View>().apply {
                    add(flowBinding.mobMediaAction)
                }
                mobListFlowMedia.registerMaterialInteraction(
                    flowBinding.mobMediaContainer,
                    null,
                    flowBinding.mobMediaMaterial,
                    clickViews
                )
            }

            // Template ads render into mobMediaTemplate, which is cleared first so views from an
            // earlier ad do not stay behind.
            VortexMediaReadType.TYPE_TEMPLATE -> {
                flowBinding.mobMediaContainer.visibility = View.VISIBLE
                flowBinding.mobMediaMaterial.visibility = View.GONE
                flowBinding.mobMediaTemplate.visibility = View.VISIBLE
                flowBinding.mobMediaTemplate.removeAllViews()

                // 监听关闭，使得关闭之后可以隐藏
                mobListFlowMedia.insertMediaCloseListener {
                    // On close, the container takes back the visibility the root had when the ad
                    // was bound.
                    flowBinding.mobMediaContainer.visibility = visibility

                }
                mobListFlowMedia.registerTemplateInteraction(flowBinding.mobMediaTemplate)
            }

            else -> flowBinding.mobMediaContainer.visibility = visibility
        }
    }

    /**
     * 信息流广告
     *
     * @param flowBinding 用来绑定广告的View
     */
    protected fun loadMedia(
        youthMediaConfig: YouthMediaConfig?,
        flowBinding: MobViewDialogListFlowBinding
    ) {
        // A null config gives an empty scene id, and the request still goes ahead.
        val sceneId = youthMediaConfig?.mediaSceneId ?: ""
        val positionId = ModuleMediaConfigHelper.getMobListFlowPositionId()
        // Without a configured list-flow position id, nothing is requested and flowBinding is left
        // as it is.
        if (positionId.isEmpty()) {
            return
        }
        // shouldHideWhenLoad is false, so the dialog stays visible while loading, and failures are
        // only logged.
        requestMobListFlowMedia(
            sceneId,
            positionId,
            false,
            errorCallback = { code, message ->
                Logger.t(logTag)
                    .i("乐活信息流广告请求失败: PositionId=$positionId, Code=$code, Message=$message")
            },
            cachedCallback = { mobListFlowMedia ->
                Logger.t(logTag).i("乐活信息流广告请求成功: PositionId=$positionId")

                bindMediaByReadType(mobListFlowMedia, flowBinding, flowBinding.root.visibility)
            },
            params = SlotRequestParams().apply {
                // This fixed 300x268 dp slot replaces defaultParams for the dialog layout.
                viewAcceptedWidth = BasicResource.dpToPx(300).toFloat()
                viewAcceptedHeight = BasicResource.dpToPx(268).toFloat()
            }
        )
    }

    override fun dismiss() {
        super.dismiss()

        // Releases the mixed-media loader after the dialog itself has been dismissed.
        readerMediaLoaderHelper?.release()
        readerMediaLoaderHelper = null
    }

    /**
     * Catches any Exception thrown by dismiss and prints its stack trace instead of passing it on.
     */
    open fun safeDismiss() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Targets mediaView if one is bound, otherwise the window's decor view; if both are null,
     * nothing changes.
     */
    open fun hideDecorView() {
        (mediaView ?: window?.decorView)?.visibility = View.GONE
    }

    open fun showDecorView() {
        (mediaView ?: window?.decorView)?.visibility = View.VISIBLE
    }

    /**
     * Stays null until bindMediaView is called, so hide and show act on the whole window until
     * then.
     */
    private var mediaView: View? = null

    /**
     * The view that shows the dialog's media; hideDecorView and showDecorView then hide and show
     * it instead of the whole window.
     */
    fun bindMediaView(view: View) {
        mediaView = view
    }

    fun setYouthMediaConfig(youthMediaConfig: YouthMediaConfig?) {
        this.youthMediaConfig = youthMediaConfig
    }
}
