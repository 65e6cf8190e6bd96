package com.media.vortex.basic.media

import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams

import java.util.HashMap

/**
 * 广告对象信息
 */
interface IMediaCore {

    /**
     * 广告平台
     */
    val platform: String

    /**
     * 广告卡片id
     */
    val mediaId: String

    /**
     * 广告价格
     */
    val price: Int

    /**
     * ecpm
     */
    val ECPM: Int

    /**
     * 广告是否缓存
     */
    var fromCache: Boolean

    /**
     * 广告载入参数
     */
    var mediaLoaderParams: MediaLoaderParams

    /**
     * 广告卡配置
     */
    val slotConfig: MediaSlotConfig?

    /**
     * 额外数据
     */
    fun loadMediaExtraInfo(): Map<String, Any>?

    /**
     * 展示监听事件
     */
    var mediaShowListener: (() -> Unit)?

    /**
     * 关闭监听事件
     */
    var mediaCloseListener: (() -> Unit)?

    /**
     * 点击监听事件
     */
    var mediaClickListener: (() -> Unit)?

    /**
     * 广告参数校验
     */
    fun checkMediaParamsVerify()

    /**
     * 广告是否过期
     */
    fun checkMediaTimeout(): Boolean

    /**
     * 广告是否有效
     */
    fun checkMediaValidity(): Boolean

    /**
     * 插入请求额外参数
     */
    fun insertRequestExtraParams(extraParams: HashMap<String, Any>)

    /**
     * 插入展示额外参数
     */
    fun insertShowExtraParams(extraParams: HashMap<String, Any>)

    /**
     * 竞价失败时执行的方法
     */
    fun mediaBiddingFailed(biddingFailedData: BiddingFailedData)

    /**
     * 竞价成功时执行的方法
     */
    fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData)

    /**
     * 资源销毁方法
     */
    fun destroy()

}
