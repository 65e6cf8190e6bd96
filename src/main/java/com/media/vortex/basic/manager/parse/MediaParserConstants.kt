package com.media.vortex.basic.manager.parse

/**
 * Holds only string keys and values. Being const val, each value is inlined where it is used, so
 * changing one needs every module that uses it rebuilt. FIELD_PRICE is spelled "ecpm", not
 * "price", so searching for the stored string by the constant's name will not find it.
 */
object MediaParserConstants {

    // 解析 CPM
    const val PARSER_CPM = "parser_cpm"

    // 插件版本
    const val PARSER_PLUGIN_VERSION = "parser_plugin_version"

    // 广告平台
    const val PARSER_PLATFORM = "parser_platform"

    // 失败类型
    const val PARSER_FAIL_TYPE = "parser_fail_type"

    // 失败原因
    const val PARSER_FAIL_REASON = "parser_fail_reason"

    // ---------------------------------- 媒介定义 --------------------------------------------------

    // 广告请求 ID
    const val MEDIA_REQUEST_ID = "media_request_id"

    // 广告板块 ID
    const val MEDIA_SLOT_ID = "media_slot_id"

    // 广告板块类型
    const val MEDIA_SLOT_TYPE = "media_slot_type"

    // 广告板块平台
    const val MEDIA_SLOT_PLATFORM = "media_slot_platform"

    // 广告原始数据
    const val MEDIA_ORIGINAL_DATA = "media_original_data"

    // 广告标题
    const val MEDIA_TITLE = "media_title"

    // CPM
    const val MEDIA_CPM = "media_cpm"

    // 广告描述
    const val MEDIA_DESCRIPTION = "media_description"

    // 广告行为类型
    const val MEDIA_ACTION_TYPE = "media_action_type"

    // 广告图片集
    const val MEDIA_IMAGES = "media_images"

    // 广告视频集
    const val MEDIA_VIDEOS = "media_videos"

    // 专享 DeepLink 链接
    const val MEDIA_DEEP_LINK = "media_deep_link"

    // 应用商店跳转链接
    const val MEDIA_MARKET_LINK = "media_market_link"

    // 下载 URL
    const val MEDIA_DOWNLOAD_URL = "media_download_url"

    // 浏览 URL
    const val MEDIA_BROWSE_URL = "media_browse_url"

    // 应用名称
    const val MEDIA_APP_NAME = "media_app_name"

    // 作者名称
    const val MEDIA_APP_AUTHOR = "media_app_author"

    // 版本名称
    const val MEDIA_APP_VERSION = "media_app_version"

    // 应用包名
    const val MEDIA_APP_PACKAGE = "media_app_package"

    // 应用图标
    const val MEDIA_APP_ICON = "media_app_icon"

    // 微信原始 ID
    const val MEDIA_WX_PROTO_ID = "media_wx_proto_id"

    // 微信 APP ID
    const val MEDIA_WX_APP_ID = "media_wx_app_id"

    // 微信页面路径
    const val MEDIA_WX_PAGER_PATH = "media_wx_pager_path"

    // 微信额外数据
    const val MEDIA_WX_EXTRA_DATA = "media_wx_extra_data"

    // ---------------------------------- 媒介行为 --------------------------------------------------

    const val ACTION_TYPE_LIVE = "LIVE"

    /**
     * Action type values are upper-case literals, unlike the lower-case snake_case keys around
     * them. Plain String equality against them is case-sensitive, so "h5" does not match
     * ACTION_TYPE_H5.
     */
    const val ACTION_TYPE_H5 = "H5"

    const val ACTION_TYPE_DEEPLINK = "DEEPLINK"

    const val ACTION_TYPE_DOWNLOAD = "DOWNLOAD"

    const val ACTION_TYPE_WX_MINI_PROGRAM = "WX_MINI_PROGRAM"

    const val ACTION_TYPE_UNKNOWN = "UNKNOWN"

    // ---------------------------------- 媒介字段 --------------------------------------------------

    // 标识符
    const val FIELD_ID = "id"

    // 标题
    const val FIELD_TITLE = "title"

    // 价格
    const val FIELD_PRICE = "ecpm"

    // 描述
    const val FIELD_DESCRIPTION = "description"

    // 行为类型
    const val FIELD_ACTION = "action"

    // 封面
    const val FIELD_COVER = "cover"

    // 图片集合
    const val FIELD_IMAGES = "images"

    // 视频
    const val FIELD_VIDEO = "video"

    // 高清视频
    const val FIELD_VIDEO_LARGE = "video_large"

    // 专享 DeepLink 链接
    const val FIELD_DEEP_LINK = "deep_link"

    // 应用商店跳转链接
    const val FIELD_MARKET_LINK = "market_link"

    // 下载 URL
    const val FIELD_DOWNLOAD_URL = "download_url"

    // 浏览 URL
    const val FIELD_BROWSE_URL = "browse_url"

    // 备用 URL
    const val FIELD_FALLBACK_LINK = "fallback_link"

    // 应用详情
    const val FIELD_APP_DETAIL = "app_detail"

    // 应用名称
    const val FIELD_APP_NAME = "app_name"

    // 作者名称
    const val FIELD_APP_AUTHOR = "app_author"

    // 版本名称
    const val FIELD_APP_VERSION = "app_version"

    // 应用包名
    const val FIELD_APP_PACKAGE = "app_package"

    // 应用图标
    const val FIELD_APP_ICON = "app_icon"

    // 商店链接
    const val FIELD_STORE_LINK = "store_link"

    // 市场参数
    const val FIELD_MARKET_PARAMS = "market_params"

    // 微信 GH ID
    const val FIELD_WX_GH_ID = "wx_gh_id"

    // 微信 APP ID
    const val FIELD_WX_APP_ID = "wx_app_id"

    // 微信页面路径
    const val FIELD_WX_PAGE_PATH = "wx_page_path"

    // 微信额外数据
    const val FIELD_WX_EXTRA_DATA = "wx_extra_data"

    // 自定义参数
    const val FIELD_EXTRA_PARAMS = "extra_params"
}
