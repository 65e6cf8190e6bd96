/*
 * Defines integer error codes grouped by range: 20xxx for platform setup, 30xxx for server
 * strategy config, 40xxx for request, render and cache handling, and 60xxx for networking.
 * handleClassifyNetworkError maps a caught IOException and an optional HTTP status to one 60xxx
 * code. It checks the status first, so a 4xx or 5xx response wins over any exception. Otherwise it
 * inspects the exception's type, then its direct cause.
 */
package com.media.vortex.basic.constants

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * - 错误码
 */
object MediaErrorCode {

    /**
     * - 服务器广告位异常（已下线、不在请求时间内）
     */
    const val ERROR_POSITION_OFFLINE = 30001
    /**
     * - 服务器返回V策略为空
     */
    const val ERROR_INVALID_POLICY_CONFIG = 30002
    /**
     * - 服务器返回V策略解析为空
     */
    const val ERROR_EMPTY_POLICY_CONFIG = 30003
    /**
     * - 服务器返回V策略解析异常
     */
    const val ERROR_PARSE_POLICY_CONFIG = 30004
    /**
     * - 服务器V策略聚合参与类型无效或非法
     */
    const val ERROR_INVALID_TACTICS_CONFIG = 30005
    /**
     * - 服务器V策略聚合填充之后集合为空（实际参与聚合申请的平台为空）
     */
    const val ERROR_POSITION_FILL_EMPTY = 30006
    /**
     * - 服务器V策略聚合包含不支持的平台
     */
    const val ERROR_INVALID_PLATFORM = 30007
    /**
     * - 服务器V策略聚合媒体类型无效
     */
    const val ERROR_INVALID_MEDIA_TYPE = 30008

    /**
     * - 广告请求统一处理-请求间隔太短
     */
    const val ERROR_REQUEST_TOO_EARLY = 40001
    /**
     * - 广告请求统一处理-媒体类型无效
     */
    const val ERROR_INVALID_SHOW_TYPE = 40002
    /**
     * - 广告请求统一处理-媒体行为反馈-槽位为空
     */
    const val ERROR_SLOT_RESPONSE_EMPTY = 40003
    /**
     * - 广告请求统一处理-媒体行为反馈-价格底线
     */
    const val ERROR_BIDDING_PRICE_FLOOR = 40004
    /**
     * - 广告请求统一处理-媒体对象为空
     */
    const val ERROR_MEDIA_OBJECT_NULL = 40005
    /**
     * - 广告请求统一处理-媒体渲染-SDK内部渲染异常
     */
    const val ERROR_MEDIA_RENDER_FAILED = 40006
    /**
     * - 媒体视频异常
     */
    const val ERROR_MEDIA_VIDEO_EXCEPTION = 40007
    /**
     * - 不支持的聚合广告类型
     */
    const val ERROR_UNSUPPORTED_SLOT_TYPE = 40008
    /**
     * - 媒体缓存失败
     */
    const val ERROR_MEDIA_CACHE_FAILED = 40009

    /**
     * - 媒体曝光失败
     */
    const val ERROR_MEDIA_EXPOSURE_FAILED = 40010

    /**
     * - 不支持的平台配置
     */
    const val ERROR_UNSUPPORTED_PLATFORM = 20001
    /**
     * - 系统不存在平台配置
     */
    const val ERROR_NOT_FOUND_PLATFORM = 20002
    /**
     * - 平台初始化失败
     */
    const val ERROR_PLATFORM_INITIAL_FAILED = 20003

    /**
     * - 网络不可用
     */
    const val ERROR_NETWORK_UNAVAILABLE = 60001
    /**
     * - 网络解析失败
     */
    const val ERROR_NETWORK_PARSE_FAILED = 60002
    /**
     * - 网络请求失败
     */
    const val ERROR_NETWORK_REQUEST_FAILED = 60003
    /**
     * - 网络请求超时
     */
    const val ERROR_NETWORK_TIMEOUT = 60004
    /**
     * - 网络请求取消
     */
    const val ERROR_NETWORK_CANCELED = 60005
    /**
     * - 网络请求证书失败
     */
    const val ERROR_NETWORK_SSL_FAILED = 60006
    /**
     * - HTTP状态码 4XX NETWORK_CLIENT_ERROR 客户端请求参数错误
     */
    const val ERROR_NETWORK_CLIENT_ERROR = 60007
    /**
     * - HTTP状态码 5XX NETWORK_SERVER_ERROR 服务器接口异常
     */
    const val ERROR_NETWORK_SERVER_ERROR = 60008
    /**
     * - HTTP响应内容缺失异常
     */
    const val ERROR_NETWORK_EMPTY_RESPONSE = 60009

    /**
     * - 处理捕获异常
     */
    fun handleClassifyNetworkError(exception: IOException?, httpCode: Int = -1): Int {
        // 4XX 客户端错误
        if (httpCode in 400..499) return ERROR_NETWORK_CLIENT_ERROR
        // 5XX 服务器错误
        if (httpCode in 500..599) return ERROR_NETWORK_SERVER_ERROR
        // `when` takes the first matching branch, so SocketTimeoutException, a subclass of
        // InterruptedIOException, is tested before the broader InterruptedIOException branch. That
        // later branch also maps other interrupted I/O to a timeout. Traces: status -1 with
        // UnknownHostException gives 60001, and status 503 with SocketTimeoutException gives
        // 60008. In the else branch only one level of cause is examined: an IOException wrapping
        // ConnectException gives 60001, while one wrapping an SSLException falls through to 60003.
        return when (exception) {
            // A null exception with a status outside 400..599, such as the default -1 or 200,
            // yields the generic request failure 60003.
            null -> ERROR_NETWORK_REQUEST_FAILED
            is SocketTimeoutException -> ERROR_NETWORK_TIMEOUT
            is ConnectException,
            is UnknownHostException -> ERROR_NETWORK_UNAVAILABLE
            is SSLException -> ERROR_NETWORK_SSL_FAILED
            is InterruptedIOException -> ERROR_NETWORK_TIMEOUT
            else -> when (exception.cause) {
                is SocketTimeoutException -> ERROR_NETWORK_TIMEOUT
                is ConnectException -> ERROR_NETWORK_UNAVAILABLE
                else -> ERROR_NETWORK_REQUEST_FAILED
            }
        }
    }
}
