/*
 * Registers a custom mediation network whose startup only logs the app id from the config and
 * reports success at once, so mediation can move on to loading without any real network setup.
 */
package com.youth.media.gromore.custom.dt

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.media.vortex.basic.private_.MediaPrivateLogger

class DTMobPlatform  : MediationCustomInitLoader() {
    private val classTarget = DTMobPlatform::class.java.simpleName
    override fun getNetworkSdkVersion(): String {
        return "1.0.0"
    }

    override fun initializeADN(
        context: Context?,
        config: MediationCustomInitConfig?,
        localExtra: MutableMap<String, Any>?
    ) {
        MediaPrivateLogger.e(classTarget, "初始化点推模板ADN: PlatformAppId=${config?.appId}")
        callInitSuccess()
    }
}
