package com.media.vortex.basic.media

/**
 * 广告事件上报状态与请求耗时 (elapsed-realtime ms, -1 until recorded)
 */
interface IMediaExtra {
    var reportShowed: Boolean

    var reportClicked: Boolean

    var mediaRequestTime: Long

    var mediaResponseTime: Long
}
