/*
 * Wraps the WeChat open SDK for login, merchant transfer payment and mini-program results, and
 * exposes the logged-in user through LiveData. The IWXAPI instance is created lazily on first use
 * and shared by every entry point. Login takes two steps. sendLoginRequest opens WeChat, and the
 * answer arrives later, when the host activity passes WeChat's callback intent to
 * handleWeChatIntent. On success the auth code is exchanged with the server on the IO dispatcher
 * and the user is posted; on failure null is posted and errorMessage holds the reason.
 */
package com.torbebex.reader.viewModel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.User
import com.torbebex.reader.helper.NewUserGuideHelper
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.ext.logInfo
import com.mitabex.basic.model.WxMiniModel
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.utils.ToastUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeChartViewModel : BasicViewModel() {
    /**
     * Built once on first access. The final true argument asks the SDK factory to check the app
     * signature.
     */
    private val lazyApi: IWXAPI by lazy { createWxApi() }

    private val userLiveData = MutableLiveData<User>()
    private val userData: LiveData<User> = userLiveData
    fun getUser(): LiveData<User> = userData

    /**
     * Written only when a login response carries a non-OK error code, so observers can read it
     * after receiving a null user. A later successful login does not clear it.
     */
    var errorMessage: String = ""

    private val wxApi: IWXAPI
        get() = lazyApi

    private fun createWxApi() =
        WXAPIFactory.createWXAPI(
            BasicApplication.application,
            "YOUR_WECHAT_APP_ID",
            true
        )

    /**
     * Runs on IO, so results are posted rather than set. Every path posts one value: the user's
     * data, or null when the response fails checkResultAvailable, has no data, or the call throws.
     */
    private fun handleWeChartResponse(resp: SendAuth.Resp) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = try {
                ApiService.getRequestService()
                    .requestWeChartLogin(0, "YOUR_WECHAT_APP_ID", resp.code)
                    ?.takeIf { it.checkResultAvailable() }
                    ?.let {
                        // The new-user-guide flag is stored before the user is posted, and is
                        // false when data is missing.
                        NewUserGuideHelper.setShowNewUserGuide(it.data?.showNewUserGuideV177 ?: false)
                        it.data
                    }
            } catch (e: Throwable) {
                e.printStackTrace()
                userLiveData.postValue(null)
                return@launch
            }
            userLiveData.postValue(user)
        }
    }

    /**
     * The query string is passed straight to WeChat's open business view as a merchant transfer
     * request. The SDK's boolean send result is only logged, so callers get no success signal.
     */
    fun handleTransferPay(query: String) {
        val api = wxApi
        // 微信版本过低时提示升级
        if (api.wxAppSupportAPI >= 671100211) {
            logInfo(this,
                "handelWechatTransferPay query = $query ; response = " + api.sendReq(
                    WXOpenBusinessView.Req().apply {
                        this.businessType = "requestMerchantTransfer"
                        this.query = query
                    }
                ))
        } else {
            ToastUtil.showToast("需升级微信到最新版本")
        }
    }

    /**
     * Call this with the intent WeChat delivers to the callback activity; the SDK then calls
     * onResp with the parsed response. Incoming requests in onReq are ignored.
     */
    fun handleWeChatIntent(activity: Activity, intent: Intent) {
        wxApi.handleIntent(
            intent,
            object : IWXAPIEventHandler {
                override fun onReq(baseReq: BaseReq?) {

                }

                override fun onResp(baseResp: BaseResp?) {
                    baseResp ?: return
                    when (baseResp.type) {
                        ConstantsAPI.COMMAND_SENDAUTH -> {
                            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                                // A SENDAUTH response is a SendAuth.Resp, whose code is needed for
                                // the server exchange.
                                handleWeChartResponse(baseResp as SendAuth.Resp)
                                return
                            }
                            errorMessage = "微信未知错误"
                            // Maps the SDK error code to a user-facing message. For example,
                            // ERR_USER_CANCEL gives the cancel text, and any unlisted code falls
                            // back to the unknown-error text.
                            errorMessage = when (baseResp.errCode) {
                                BaseResp.ErrCode.ERR_AUTH_DENIED -> "已拒绝微信登录～"
                                BaseResp.ErrCode.ERR_USER_CANCEL -> "已取消微信登录～"
                                BaseResp.ErrCode.ERR_UNSUPPORT -> "微信不支持"
                                else -> "微信未知错误"
                            }
                            userLiveData.postValue(null)
                        }

                        // extMsg is the JSON the mini-program hands back. A web view opens only
                        // when it parses, is_wap is 1 and url is non-empty; is_wap 0 opens
                        // nothing.
                        ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                            (baseResp as WXLaunchMiniProgram.Resp).extMsg?.apply {
                                if (this.isNotEmpty()) {
                                    YouthJsonUtils.fromJson(
                                        this,
                                        WxMiniModel::class.java
                                    )?.apply {
                                        if(is_wap == 1 && url.isNotEmpty()) {
                                            NavHelper.openMobWebView(
                                                activity,
                                                url
                                            )
                                        }
                                    }
                                }
                            }
                            // The activity is finished for every mini-program response, after any
                            // web view has been started.
                            activity.finish()
                        }
                    }
                }

            }
        )
    }

    fun isWxAppInstalled() = wxApi.isWXAppInstalled

    /**
     * Using the current time as the transaction gives each request its own tag. The response comes
     * back through handleWeChatIntent.
     */
    fun sendLoginRequest() {
        wxApi.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
            this.transaction = System.currentTimeMillis().toString()
        })
    }
}
