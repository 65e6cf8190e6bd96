/*
 * Marks a device as risky when RootBeer reports root, an HTTP proxy property is set, or
 * checkDevelopMode returns true, and it checks them in that order.
 */
package com.torbebex.reader.helper

import com.torbebex.basic.BasicApplication
import com.media.vortex.basic.manager.helper.MediaEnvironmentHelper
import com.orhanobut.logger.Logger
import com.scottyab.rootbeer.RootBeer

import kotlin.jvm.JvmStatic

object RiskDevicesChecker {

    @JvmStatic
    fun isRiskDevice(): Boolean {
        if (RootBeer(BasicApplication.application).isRooted() || isProxyEnabled() || MediaEnvironmentHelper.checkDevelopMode()) {
            Logger.t("WiFiHelper").d("risk device limitShowBillingView ")
            return true
        }
        return false
    }

    /**
     * 检测设备是否开启了代理
     */
    fun isProxyEnabled(): Boolean {
        val proxyHost = System.getProperty("http.proxyHost")
        val proxyPort = System.getProperty("http.proxyPort")
        Logger.t("WiFiHelper").d("ProxyHost=$proxyHost, ProxyPort=$proxyPort")
        // Either property alone is enough, since a host without a port still returns true, and
        // both null and empty count as unset.
        return (proxyHost != null && proxyHost.isNotEmpty()) || (proxyPort != null && proxyPort.isNotEmpty())
    }
}
