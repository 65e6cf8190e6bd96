package net.ralterio.kit.mob.cache.helper

import com.torbebex.basic.BasicResource
import com.media.vortex.basic.bean.params.SlotRequestParams

/**
 * 混合类型广告（激励视频、插屏）的请求参数：按屏幕尺寸接收图片与视图
 */
object ModuleMediaRequestHelper {

    fun createSlotRequestParams(): SlotRequestParams = SlotRequestParams().apply {
        imageAcceptedWidth = BasicResource.screenWidth()
        imageAcceptedHeight = BasicResource.screenHeight()
        viewAcceptedWidth = BasicResource.px2dp(BasicResource.screenWidth()).toFloat()
        viewAcceptedHeight = BasicResource.px2dp(BasicResource.screenHeight()).toFloat()
    }

    fun mixedRequestParams(): SlotRequestParams = createSlotRequestParams()
}
