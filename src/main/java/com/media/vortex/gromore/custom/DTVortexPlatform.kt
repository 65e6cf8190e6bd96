/*
 * Initializes the custom ADN by logging the configured app id and reporting success at once. No
 * SDK setup runs here, and getNetworkSdkVersion returns a fixed string.
 */
package com.media.vortex.gromore.custom

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.media.vortex.basic.private_.MediaPrivateLogger

class DTVortexPlatform: MediationCustomInitLoader() {

    private val classTarget = DTVortexPlatform::class.java.simpleName

    override fun getNetworkSdkVersion(): String {
        return "1.0.0"
    }

    override fun initializeADN(
        context: Context?,
        config: MediationCustomInitConfig?,
        localExtra: MutableMap<String, Any>?
    ) {
        MediaPrivateLogger.e(classTarget, "初始化云帆模板ADN: PlatformAppId=${config?.appId}")
        callInitSuccess()
    }
}
