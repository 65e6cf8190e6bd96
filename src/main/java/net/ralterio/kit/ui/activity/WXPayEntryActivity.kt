/*
 * Shows the result of a WeChat payment. pay sends the request through the shared WechatApi. When
 * WeChat returns here, onCreate or onNewIntent passes the intent to handleIntent, which calls back
 * onResp, and onResp switches the text and icon to the success or failure state.
 */
package net.ralterio.kit.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityWechatPayBinding
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.utils.user.third.WechatApi

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Only pay responses are handled. errCode 0 means success and records a tracking event. Any
     * other code shows the SDK's error string as a toast when there is one and switches to the
     * failure state.
     */
    override fun onResp(resp: BaseResp?) {
        resp?.let {
            if (it.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (resp.errCode == 0) {
                    binding.payResultText.text = "支付成功"
                    binding.payResultImage.setImageResource(R.drawable.icon_pay_success)
                    // 神策数据上报
                    SensorsUtils.trackEvent("", "subscribe_monthly")

                } else {
                    if (!it.errStr.isNullOrEmpty()) {
                        ToastUtil.showToast(it.errStr.orEmpty())
                    }
                    binding.payResultText.text = "支付失败"
                    binding.payResultImage.setImageResource(R.drawable.icon_pay_failed)
                }
            }
        }
    }

    private val binding by lazy { inflateBinding(this) }

    private fun inflateBinding(activity: WXPayEntryActivity) =
        ActivityWechatPayBinding.inflate(activity.layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Top padding equal to the status bar height keeps the title row from being drawn under
        // the status bar.
        binding.titleLayout.setPadding(0, ResUtils.getStatusBarHeight(), 0, 0)
        binding.backButton.setOnClickListener { finish() }
        binding.closeButton.setOnClickListener { finish() }
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, initData would read the old intent through getIntent and pass that to
        // handleIntent.
        setIntent(intent)
        initData()
    }

    fun initData() {
        WechatApi.obtainApi().handleIntent(intent, this)
    }

    companion object {
        const val RECHARGE_EVENT_KEY = "recharge_we_chat_pay"
        var liveEventKey: String = ""

        fun pay(context: Context, payReq: PayReq, liveEventKey: String) {
            this.liveEventKey = liveEventKey
            val wxApi = WechatApi.obtainApi()
            // The branches run in order, so sendReq is only tried when WeChat is installed. A true
            // result changes nothing here, because the outcome arrives later through onResp.
            when {
                wxApi.isWXAppInstalled.not() ->
                    ToastUtil.showToast("未安装微信客户端,请安装微信客户端后再进行支付。")

                wxApi.sendReq(payReq).not() ->
                    ToastUtil.showToast("微信支付失败")
            }
        }
    }
}
