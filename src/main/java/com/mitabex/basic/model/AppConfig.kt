/*
 * Holds app settings that Gson fills from server JSON. Each field starts from a built-in default,
 * mostly taken from AppCons, and keeps it unless the JSON carries the matching key. Setters are
 * private and most fields are val, so after parsing, callers can only read the values; Gson writes
 * them by reflection. The load*Url methods add the package name and channel from BaseParamConfig
 * to a stored base URL, and checkValid tests the parsed server URL.
 */
package com.mitabex.basic.model

import com.mitabex.basic.AppCons
import com.mitabex.basic.config.BaseParamConfig
import com.mitabex.basic.net.Config
import com.google.gson.annotations.SerializedName

class AppConfig {
    @SerializedName("ab_exp_id")
    var abExpId: Int = 0
        private set

    @SerializedName("agree_privacy")
    var agreePrivacy: Int = 0
        private set

    @SerializedName("alg_id")
    var algId: Int = 0
        private set

    var home_billing_view_state: Int = 0
        private set

    @SerializedName("login_red_pack")
    var loginRedPack: LoginRedPack? = null
        private set

    @SerializedName("plugin_config")
    var pluginConfig: String? = null
        private set

    // Filled in by Gson; read through isShowDramaTab()
    @SerializedName("show_drama_tab")
    private var showDramaTab: Int = 0

    var show_bookstore_category: Int = 0
        private set

    var show_bookstore_task: Int = 0
        private set

    var sign_calendar: String? = null
        private set

    /**
     * The default is computed each time an instance is built; a JSON value replaces it after
     * construction.
     */
    @SerializedName("server_url")
    val serverUrl: String = AppCons.defaultServerUrl()

    @SerializedName("sensors_url")
    val sensorsUrl: String = Config.serverUrl() + "/android"

    val zdxffuxy_url: String = AppCons.vipRenewUrl()

    val vip_hyfw_url: String = AppCons.vipServiceUrl()

    val yszc_url: String = AppCons.policyUrl()

    val yhxy_url: String = AppCons.privacyUrl()

    val gxqd_url: String = AppCons.gxqdUrl()

    val xxsjqd_url: String = AppCons.xxsjqdUrl()

    val qxsm_url: String = AppCons.qxsmUrl()

    @SerializedName("teenager_usage_note_url")
    val teenagerUsageUrl: String = AppCons.teenagerUsageUrl()

    val help_report_ul: String = AppCons.helpReportUrl()

    val wechat_kf_ul: String = AppCons.wechatKfUrl()

    val coin_exchange_rule_url: String = AppCons.coinExchangeRuleUrl()

    val withdraw_rule_url: String = AppCons.withdrawRuleUrl()

    /**
     * The list defaults apply only when the JSON lacks the key; a present key replaces the whole
     * list rather than merging with it.
     */
    val bookMallHomeChannel: List<String> = mutableListOf("\u63a8\u8350", "\u542c\u4e66", "\u7ecf\u5178", "\u699c\u5355")

    @SerializedName("rank_channel_config")
    val rankChannelConfig: List<RankChannelItem> = RankChannelItem.defaultConfig()

    val bookCategorySerials: List<String> = mutableListOf("\u5168\u90e8", "\u5b8c\u7ed3", "\u8fde\u8f7d")

    val categorySearchChannel: List<String> =
        mutableListOf("\u63a8\u8350", "\u4eba\u6c14", "\u7559\u5b58", "\u8bc4\u5206", "\u5b57\u6570")

    @SerializedName("recommend_filters")
    val recommendFilters: RecommendFilters = RecommendFilters()

    @SerializedName("publication_filters")
    val publicationFilters: List<String> = mutableListOf(
        "\u51fa\u7248\u5c0f\u8bf4", "\u9752\u6625\u8a00\u60c5", "\u4f20\u8bb0\u540d\u8457", "\u4eba\u6587\u793e\u79d1",
        "\u804c\u573a\u5c0f\u8bf4", "\u6210\u529f\u52b1\u5fd7", "\u7ecf\u7ba1\u7406\u8d22", "\u751f\u6d3b\u65f6\u5c1a",
        "\u5916\u6587\u539f\u7248", "\u80b2\u513f\u5065\u5eb7", "\u653f\u6cbb\u519b\u4e8b"
    )

    @SerializedName("report_tags")
    val bookReportTypes: List<String> = mutableListOf(
        "\u4f4e\u4fd7\u8272\u60c5", "\u653f\u6cbb\u654f\u611f", "\u8840\u8165\u66b4\u529b", "\u6d89\u9ed1\u6d89\u8d4c",
        "\u4fb5\u6743\u6284\u88ad", "\u7ae0\u8282\u9519\u4e71", "\u672a\u6210\u5e74\u4eba", "\u9519\u5b57\u522b\u5b57",
        "\u5176\u4ed6\u95ee\u9898"
    )

    val new_user_circle_time: Long = 5000L

    val read_task_pop_hint: String =
        "\u9605\u8bfb <font color=\"#F7DA00\">\u8d5a\u91d1\u5e01</font> \uff0c<font color=\"#F7DA00\">\u6362\u73b0\u91d1</font> "

    /**
     * The list stays empty when the JSON has no privilege key.
     */
    @SerializedName("privilege")
    val vipExplainList: ArrayList<VipExplainItem> = ArrayList()

    val limit_wifi_proxy: Int = 1

    val home_billing_view_count: Int = 1

    @SerializedName("free_drama_size")
    val freeDramaSize: Int = 3

    @SerializedName("once_unlock_size")
    val onceUnlockSize: Int = 3

    /**
     * Returns true only for a non-empty serverUrl, so a server value of "" makes the config count
     * as invalid.
     */
    fun checkValid(): Boolean = serverUrl.length > 0

    // Always shown in develop builds
    fun isShowDramaTab(): Boolean {
        // Checked before the parsed flag, so showDramaTab has no effect in develop builds.
        if (Config.develop) {
            return true
        }
        // Only the exact value 1 enables the tab; 0, 2 or any other value disables it.
        return showDramaTab == 1
    }

    /**
     * The package name and channel are inserted as they are, for example base B with package P and
     * channel C gives B?app_pkg=P&channel=C.
     */
    fun loadPolicyUrl(): String =
        "${yszc_url}?app_pkg=${BaseParamConfig.packageName()}&channel=${BaseParamConfig.channel()}"

    fun loadPrivacyUrl(): String =
        "${yhxy_url}?app_pkg=${BaseParamConfig.packageName()}&channel=${BaseParamConfig.channel()}"

    fun loadTeenagerUsageUrl(): String =
        "${teenagerUsageUrl}?app_pkg=${BaseParamConfig.packageName()}&channel=${BaseParamConfig.channel()}"

    /**
     * This uses the same query pattern on zdxffuxy_url, the field that defaults to
     * AppCons.vipRenewUrl().
     */
    fun loadVipRenewUrl(): String =
        "${zdxffuxy_url}?app_pkg=${BaseParamConfig.packageName()}&channel=${BaseParamConfig.channel()}"

    fun loadVipServiceUrl(): String =
        "${vip_hyfw_url}?app_pkg=${BaseParamConfig.packageName()}&channel=${BaseParamConfig.channel()}"
}
