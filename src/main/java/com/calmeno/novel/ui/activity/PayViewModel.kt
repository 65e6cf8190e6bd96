/*
 * Runs in-app purchases through two payment channels and loads the VIP center configuration, with
 * each repository request's Rx subscription registered through addDisposable. A WeChat order is
 * placed, its orderInfo JSON is parsed into a request, and that request is handed to the WeChat
 * entry activity; the caller's onComplete follows the order request stream, not the payment
 * outcome. An Alipay order is placed and then chained into a blocking SDK call on an io thread,
 * and failures at either stage become a result with code -1, so a single onNext handler reports
 * them. loadVipCenterConfig caches the last good config in vipCenterConfig.
 */
package com.calmeno.novel.ui.activity

import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.mitabex.basic.bean.BasicResult
import com.mitabex.basic.ext.printLog
import com.mitabex.basic.model.DisposableAndroidViewModel
import com.mitabex.basic.model.VipCenterConfig
import com.mitabex.basic.model.WXPayPlaceOrder
import com.mitabex.basic.model.WXPayRequest
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.bean.AliPayResult
import net.ralterio.kit.ui.activity.WXPayEntryActivity

class PayViewModel : DisposableAndroidViewModel() {

    /**
     * Stays null until loadVipCenterConfig succeeds, and a later failed load does not clear it.
     */
    var vipCenterConfig: VipCenterConfig? = null

    fun payWithWeChat(
        activity: FragmentActivity,
        goodsId: String,
        payChannel: Int,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The orderInfo parsing in map runs before the scheduler composition, so onNext only sees
        // data whose request is already filled or left null.
        val disposable = InternetV2RequestRepository.getInstance()
            .placeWXPayOrder(goodsId, payChannel)
            .map {
                // Parse the order info JSON into the WeChat pay request
                it.data?.let { data ->
                    data.request = YouthJsonUtils.fromJson(it.data?.orderInfo, WXPayRequest::class.java)
                }
                it
            }
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = { basicResult ->
                    if (basicResult.checkResultAvailable() && basicResult.data != null) {
                        // launchWxPay returns quietly if the request is null, so an order without
                        // a parsed request triggers neither onError nor a payment screen.
                        launchWxPay(activity, basicResult.data!!)
                    } else {
                        onError(Throwable(basicResult.message ?: ResUtils.getString(R.string.request_failed)))
                    }
                },
                onComplete = onComplete,
                onError = onError
            )
        addDisposable(disposable)
    }

    fun payWithAliPay(
        activity: FragmentActivity,
        goodsId: String,
        payChannel: Int,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val disposable = InternetV2RequestRepository.getInstance()
            .placeAliPayOrder(goodsId, payChannel)
            .flatMap { basicResult ->
                if (!basicResult.checkRequestSuccess()) {
                    val failure = BasicResult<AliPayResult>()
                    failure.code = -1
                    failure.msg = basicResult.msg ?: ResUtils.getString(R.string.request_failed)
                    Flowable.just(failure)
                } else {
                    createAliPayFlowable(activity, basicResult.data?.orderInfo)
                }
            }
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = { basicResult ->
                    if (basicResult.code == 200 && basicResult.data != null) {
                        val payResult = basicResult.data!!
                        this@PayViewModel.printLog("支付结果: ${payResult.resultStatus}, ${payResult.result}")
                        // Only status "9000" fires the tracking event; any other status is logged
                        // and nothing else happens, with no toast.
                        if (payResult.resultStatus == "9000") {
                            // 支付成功：上报购买埋点
                            SensorsUtils.trackEvent("subscribe_monthly", null)
                        }
                    } else {
                        ToastUtils.showShort(basicResult.msg ?: "支付失败")
                    }
                },
                onComplete = onComplete,
                onError = onError
            )
        addDisposable(disposable)
    }

    fun loadVipCenterConfig(onComplete: (VipCenterConfig) -> Unit, onError: (Throwable) -> Unit) {
        val disposable = InternetV2RequestRepository.getInstance()
            .requestVipCenterConfig()
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = { basicResult ->
                    if (basicResult.checkResultAvailable() && basicResult.data != null) {
                        // The config is cached before the callback runs, so code inside onComplete
                        // can already read vipCenterConfig.
                        vipCenterConfig = basicResult.data
                        onComplete(basicResult.data!!)
                    } else {
                        onError(Throwable(basicResult.msg ?: ResUtils.getString(R.string.request_failed)))
                    }
                },
                onError = onError
            )
        addDisposable(disposable)
    }

    private fun launchWxPay(activity: FragmentActivity, wxPlaceOrder: WXPayPlaceOrder) {
        // Without a parsed request there is nothing to send to the WeChat SDK, so no PayReq is
        // built.
        val wxPayRequest = wxPlaceOrder.request ?: return

        val req = com.tencent.mm.opensdk.modelpay.PayReq().apply {
            appId = wxPayRequest.appId
            partnerId = wxPayRequest.partnerId
            prepayId = wxPayRequest.prepayId
            packageValue = wxPayRequest.packageValue
            nonceStr = wxPayRequest.nonceStr
            timeStamp = wxPayRequest.timeStamp
            sign = wxPayRequest.sign
        }
        WXPayEntryActivity.pay(activity, req, "recharge_we_chat_pay")
    }

    private fun createAliPayFlowable(activity: FragmentActivity, orderInfo: String?): Flowable<BasicResult<AliPayResult>> {
        // Each subscription emits exactly one result and then completes, so the buffer strategy
        // never holds more than one item.
        return Flowable.create({ emitter ->
            val result = BasicResult<AliPayResult>()
            // A null or blank orderInfo skips the SDK call and reports a -1 result instead.
            if (orderInfo.isNullOrBlank()) {
                result.code = -1
                result.msg = "支付信息为空"
                emitter.onNext(result)
                emitter.onComplete()
                return@create
            }
            try {
                val payTask = PayTask(activity)
                // payV2 blocks until the payment flow finishes, which is why this Flowable
                // subscribes on Schedulers.io and delivers its result on the main thread.
                val map = payTask.payV2(orderInfo, true)
                result.code = 200
                result.data = AliPayResult(map)
            } catch (e: Exception) {
                result.code = -1
                result.msg = "支付异常: ${e.message}"
            }
            emitter.onNext(result)
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
