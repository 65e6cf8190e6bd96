package com.mitabex.basic

import com.mitabex.basic.net.Config

/**
 * 应用常量：服务端地址与各 H5 页面地址（主机取自 [Config.serverUrl]），以及进程内的全局状态
 */
object AppCons {

    @Volatile
    private var notVip = true

    @Volatile
    private var bookshelfRefreshPending = false

    @JvmStatic
    fun defaultServerUrl(): String = Config.serverUrl()

    private fun page(name: String): String = "${Config.serverUrl()}/h5/$name"

    @JvmStatic
    fun vipRenewUrl(): String = page("vip_renew")

    @JvmStatic
    fun vipServiceUrl(): String = page("vip_service")

    @JvmStatic
    fun policyUrl(): String = page("policy")

    @JvmStatic
    fun privacyUrl(): String = page("privacy")

    @JvmStatic
    fun gxqdUrl(): String = page("shared_list")

    @JvmStatic
    fun xxsjqdUrl(): String = page("collected_list")

    @JvmStatic
    fun qxsmUrl(): String = page("permissions")

    @JvmStatic
    fun teenagerUsageUrl(): String = page("teenager")

    @JvmStatic
    fun helpReportUrl(): String = page("help_report")

    @JvmStatic
    fun wechatKfUrl(): String = page("service")

    @JvmStatic
    fun coinExchangeRuleUrl(): String = page("coin_exchange_rule")

    @JvmStatic
    fun withdrawRuleUrl(): String = page("withdraw_rule")

    @JvmStatic
    fun setIsNotVIP(value: Boolean) {
        notVip = value
    }

    @JvmStatic
    fun isBookshelfRefreshPending(): Boolean = bookshelfRefreshPending

    @JvmStatic
    fun setBookshelfRefreshPending(value: Boolean) {
        bookshelfRefreshPending = value
    }
}
