package com.media.vortex.basic.bridge.type.drawFeed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaActionType
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import java.util.UUID

/**
 * Vortex富媒体短视频信息流广告入口类
 *
 * @param positionId 富媒体ID
 */
class VortexDrawFeedInstance(positionId: String) : VortexDrawFeedProxy(positionId) {

    /** 唯一实例ID */
    override val instanceId: String = UUID.randomUUID().toString()

    /**
     * 获取应用包名
     *
     * @return
     */
    @Keep
    fun getPackageName(): String? = loadPackageName()

    /**
     * 获取应用版本号
     *
     * @return
     */
    @Keep
    fun getVersionName(): String? = loadVersionName()

    /**
     * 获取应用名称
     *
     * @return
     */
    @Keep
    fun getAppName(): String? = loadAppName()

    /**
     * 获取应用开发者
     *
     * @return
     */
    @Keep
    fun getPublisher(): String? = loadPublisher()

    /**
     * 获取营销标题
     *
     * @return
     */
    @Keep
    fun getTitle(): String = loadTitle()

    /**
     * 获取营销描述
     *
     * @return
     */
    @Keep
    fun getDescription(): String = loadDescription()

    /**
     * 获取素材图标
     *
     * @return
     */
    @Keep
    fun getIcon(): String? = loadIcon()

    /**
     * 获取素材图片
     *
     * @return
     */
    @Keep
    fun getImage(): String? = loadImage()

    /**
     * 获取素材图片集
     *
     * @return
     */
    @Keep
    fun getImages(): ArrayList<String>? = loadImages()

    /**
     * 获取动作文本
     *
     * @return
     */
    @Keep
    fun getActionText(): String = loadActionText()

    /**
     * 获取位置媒体ID
     *
     * @return
     */
    @Keep
    fun getMediaId(): String = loadMediaId()

    /**
     * 获取唯一实例ID
     *
     * @return
     */

    /**
     * 获取媒体功能介绍链接
     *
     * @return
     */
    @Keep
    fun getFunctionDescLink(): String? = loadFunctionDescLink()

    /**
     * 获取媒体隐私链接
     *
     * @return
     */
    @Keep
    fun getPrivacyLink(): String? = loadPrivacyLink()

    /**
     * 获取媒体权限链接
     *
     * @return
     */
    @Keep
    fun getPermissionLink(): String? = loadPermissionLink()

    /**
     * 获取媒体平台名称
     *
     * @return
     */
    @Keep
    fun getPlatform(): String = loadPlatform()

    /**
     * 获取媒体动作类型
     *
     * @return
     */
    @Keep
    fun getMediaActionType(): VortexMediaActionType = loadMediaActionType()

    /**
     * 获取媒体读取类型
     *
     * @return
     */
    @Keep
    fun getMediaReadType(): VortexMediaReadType = loadMediaReadType()

    /**
     * 获取媒体展示类型
     *
     * @return
     */
    @Keep
    fun getMediaShowType(): VortexMediaDisplayType = loadMediaShowType()

    /**
     * 获取媒体展示价格
     *
     * @return
     */
    @get:Keep
    override val ECPM: Int get() = loadEcpm()

    /**
     * 获取媒体存活有效期
     *
     * @return
     */
    @get:Keep
    override val mediaValidity: Boolean get() = checkMediaValidity()

    /**
     * 获取请求附加参数
     *
     * @return
     */
    @Keep
    fun getRequestParams(): HashMap<String, String>? = loadMediaRequestParams()

    /**
     * 获取原始媒体对象实例
     *
     * @return
     */
    @Keep
    fun getOriginalObject(): Any? = loadOriginalObject()

    /**
     * 获取媒体附加参数
     *
     * @return
     */
    @Keep
    fun getMediaExtraParams(): Map<String, Any>? = loadMediaExtraParams()

    /**
     * 请求Vortex信息流广告媒体资源
     *
     * @param activity
     * @param slotRequestParams 发起请求广告位参数类
     */
    @Keep
    fun loadDrawFeedMedia(activity: Activity, slotRequestParams: SlotRequestParams) = requestDrawFeedMedia(activity, slotRequestParams)

    /**
     * 注册媒体事件回调监听器
     *
     * @param mediaStatusListener
     */
    @Keep
    fun insertMediaStatusListener(mediaStatusListener: ((retMap: HashMap<String, Any>) -> Unit)?) = injectMediaStatusListener(mediaStatusListener)

    /**
     * 注册媒体展示监听器
     *
     * @param mediaShowListener
     */
    @Keep
    fun insertMediaShowListener(mediaShowListener: (() -> Unit)?) = injectMediaShowListener(mediaShowListener)

    /**
     * 注册媒体下载监听器
     *
     * @param mediaDownloadListener
     */
    @Keep
    fun insertMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) = injectMediaDownloadListener(mediaDownloadListener)

    /**
     * 注册媒体资源请求成功监听器
     *
     * @param requestSuccessListener
     */
    @Keep
    fun insertRequestSuccessListener(requestSuccessListener: (() -> Unit)?) = injectRequestSuccessListener(requestSuccessListener)

    /**
     * 注册媒体资源请求失败监听器
     *
     * @param requestFailedListener
     */
    @Keep
    fun insertRequestFailedListener(requestFailedListener: ((code: Int, message: String) -> Unit)?) = injectRequestFailedListener(requestFailedListener)

    /**
     * 注册媒体资源视频播放监听器
     *
     * @param mediaVideoPlayListener
     */
    @Keep
    fun insertMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) = injectMediaVideoPlayListener(mediaVideoPlayListener)

    /**
     * 注册媒体点击事件监听器
     *
     * @param mediaClickListener
     */
    @Keep
    fun insertMediaClickListener(mediaClickListener: (() -> Unit)?) = injectMediaClickListener(mediaClickListener)

    /**
     * 注册媒体关闭事件监听器
     *
     * @param mediaCloseListener
     */
    @Keep
    fun insertMediaCloseListener(mediaCloseListener: (() -> Unit)?) = injectMediaCloseListener(mediaCloseListener)

    /**
     * 注册媒体激励事件监听器
     *
     * @param mediaRewardListener
     */
    @Keep
    fun insertMediaRewardListener(mediaRewardListener: ((rewarded: Boolean) -> Unit)?) = injectMediaRewardListener(mediaRewardListener)

    /**
     * 注册媒体请求事件附加参数
     *
     * @param extraParams
     */
    @Keep
    fun insertRequestExtraParams(extraParams: HashMap<String, Any>) = injectRequestExtraParams(extraParams)

    /**
     * 销毁富媒体实例
     *
     */
    @Keep
    fun destroy() = handleDestroy()

    /**
     * 显示富媒体
     *
     * @param activity
     */
    @Keep
    fun show(activity: Activity) = handleShow(activity)

    /**
     * 恢复富媒体
     *
     */
    @Keep
    fun resume() = handleResume()

    /**
     * 注册模板广告事件监听
     *
     * @param viewGroup
     */
    @Keep
    fun registerTemplateInteraction(viewGroup: ViewGroup) = injectTemplateInteraction(viewGroup)

    /**
     * 注册物料广告事件监听器
     *
     * @param viewContainer 容器View
     * @param mediaView 媒体资源加载View
     * @param clickViews 点击View
     * @param creativeViews 事件注册View
     */
    @Keep
    fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickViews: List<View>, creativeViews: List<View>) = injectMaterialInteraction(viewContainer, mediaView, clickViews, creativeViews)

}
