package com.calmeno.webview

import android.app.Activity
import android.webkit.WebSettings
import com.calmeno.webview.game.IWebView
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.renrezo.base.utils.ToastUtil
import com.tencent.smtt.sdk.WebView
import io.reactivex.disposables.CompositeDisposable
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import org.json.JSONObject

/**
 * Settings of the app's web views, and the wkd:// bridge actions their pages may call:
 * closePage, openPage {"url"} and reward {"action"} (paid by the server, answered with the reward).
 */
object WebViewUtils {

    interface InitWebViewCallback {
        fun onFunLoad(view: IWebView, url: String)
        fun onPageFinished(view: IWebView, url: String)
    }

    fun initWebView(view: IWebView, javaScriptEnabled: Boolean) {
        view.getSetting()?.apply {
            setJavaScriptEnabled(javaScriptEnabled)
            setDomStorageEnabled(true)
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            setMediaPlaybackRequiresUserGesture(false)
            setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
    }

    fun initX5WebView(view: WebView) {
        view.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    fun bindJsBridge(activity: Activity, view: IWebView, disposable: CompositeDisposable) {
        view.registerHandler("closePage") { _, function ->
            function?.onCallBack("")
            activity.finish()
        }
        view.registerHandler("openPage") { data, function ->
            val url = JSONObject(data ?: "{}").optString("url")
            if (url.isNotEmpty()) MobWebViewActivity.start(activity, url)
            function?.onCallBack("")
        }
        view.registerHandler("reward") { data, function ->
            val action = JSONObject(data ?: "{}").optString("action")
            disposable.add(ApiService.getRequestService().commonReward(action).subscribeResultV5(success = {
                ToastUtil.showRewardToast(it.data?.title, it.data?.score)
                function?.onCallBack(JSONObject().put("code", it.code).put("score", it.data?.score).toString())
            }, error = {
                function?.onCallBack(JSONObject().put("code", -1).put("msg", it.message).toString())
            }))
        }
    }
}
