package net.ralterio.kit.mob.loader

import android.app.Activity
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger

/**
 * Loads one list-flow (native) ad of a position through the ad hub; a new load or release drops
 * the previous one.
 */
class MobListFlowMediaLoaderHelper {

    private var media: VortexFlowMedia? = null
    private var readyCallback: (() -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    /** Runs when an ad has loaded, before onSuccess. */
    fun setOnReadyCallback(callback: () -> Unit) {
        readyCallback = callback
    }

    /** Runs when the user closes an ad loaded with closeOnAdClosed. */
    fun setCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    fun loadFlowMedia(
        activity: Activity,
        sceneId: String,
        positionId: String,
        closeOnAdClosed: Boolean = false,
        onFailure: ((Int, String) -> Unit)? = null,
        onSuccess: ((VortexFlowMedia) -> Unit)? = null,
        params: SlotRequestParams? = null,
    ) {
        release()
        if (positionId.isEmpty()) {
            onFailure?.invoke(-1, "广告位为空")
            return
        }
        Logger.t("MobListFlowMediaLoader").i("加载信息流广告: Scene=$sceneId, PositionId=$positionId")
        val flowMedia = VortexFlowMedia(positionId)
        media = flowMedia
        flowMedia.insertRequestFailedListener { code, message ->
            if (media === flowMedia) media = null
            flowMedia.destroy()
            onFailure?.invoke(code, message)
        }
        flowMedia.insertRequestSuccessListener {
            readyCallback?.invoke()
            onSuccess?.invoke(flowMedia)
        }
        flowMedia.insertMediaCloseListener {
            if (closeOnAdClosed) closeCallback?.invoke()
        }
        flowMedia.loadFlowMedia(activity, params ?: SlotRequestParams())
    }

    fun release() {
        media?.destroy()
        media = null
    }
}
