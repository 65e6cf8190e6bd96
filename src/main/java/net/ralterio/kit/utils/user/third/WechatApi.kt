/*
 * Lazily builds one WeChat SDK API handle, registers the app id on creation and caches it in a
 * companion field; constructing a WechatApi instance only triggers that step.
 */
package net.ralterio.kit.utils.user.third

import com.torbebex.basic.BasicApplication
import com.mitabex.basic.ext.printLog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信API
 */
class WechatApi {

    init {
        obtainApi()
    }

    companion object {

        private var wxApi: IWXAPI? = null

        /**
         * obtain wx Api。
         */
        fun obtainApi(): IWXAPI {
            // Later calls return the cached handle and skip both creation and registration.
            return wxApi ?: WXAPIFactory.createWXAPI(BasicApplication.getApplication(), "YOUR_WECHAT_APP_ID", true).apply {
                val hasRegister = registerApp("YOUR_WECHAT_APP_ID")
                printLog("hasRegister: $hasRegister")
                wxApi = this
            }
        }
    }
}
