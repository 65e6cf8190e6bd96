/*
 * Routes task-center actions and other in-app requests to screens, dialogs, reward ads, the WeChat
 * mini-program SDK and server calls. navigate() is the main entry: it switches on the item's
 * action string and hands off to a small public opener or a private helper. Several paths chain a
 * network request into UI work: a reward ad leads to a reward request and then a reward dialog,
 * and the browse and read tasks fetch a URL before opening an activity. The object's only state is
 * one lazily created ad loader, shared by every reward-video call.
 */
package com.calmeno.novel.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.torbebex.basic.extensions.toParamMap
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.mob.SimpleMobRoi12Activity
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.dialog.HomeContinuousLoginRewardDialog
import com.calmeno.novel.dialog.NovelPreferencesSettingDialog
import com.calmeno.novel.task.dialog.CloneTaskDrinkWaterDialog
import com.calmeno.novel.task.dialog.DinnerTaskDialog
import com.calmeno.novel.ui.account.MiniCashDetailFragment
import com.calmeno.novel.ui.account.WithdrawActivity
import com.calmeno.novel.ui.activity.RedEnvelopeRainActivity
import com.calmeno.novel.ui.wqReadTask.WQReadTaskActivity
import com.calmeno.novel.ui.xhReadTask.XHReadTaskActivity
import com.calmeno.profitable.BrowseProfitableActivity
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.isValid
import com.mitabex.basic.ext.logInfo
import com.mitabex.basic.ext.toFragmentActivity
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.MiniProgram
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.router.NavInfo
import com.mitabex.basic.util.sp.SPUtils
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.PackageUtils
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.mob.ui.fragment.MobDYShopFragment
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.calendarutil.CommonCalendarManager
import net.ralterio.kit.utils.user.UserManager

/**
 * 导航助手
 */
object NavHelper {

    // 广告播放工具类
    private val mediaLoaderHelper: ReaderMediaLoaderHelper by lazy {
		// Built once, on first access, and then reused by every play_reward_video action for the
		// life of the process.
		ReaderMediaLoaderHelper(false)
	}

    /**
     * 启动微信入口
     */
    fun launchWeChatEntry(context: Context) {
        WXEntryActivity.startActivity(context)
    }

    /**
     * 打开网页
     */
    fun openMobWebView(activity: Context, url: String) {
        // Logs the URL before launching so the requested address is traced even if the page fails
        // to load.
        logInfo("MobWebViewActivity  start url = $url")
        MobWebViewActivity.start(activity, url)
    }

    /**
     * Launches a WeChat mini program through the Tencent OpenSDK; every exception is caught and
     * printed, so a failure here never reaches the caller.
     */
    fun openWxMiniProgram(context: Context, miniProgram: MiniProgram?) {
        try {
            // Checked first so no SDK object is created when the WeChat package is absent; the
            // user only sees a toast.
            if (!PackageUtils.isPackageInstalled("com.tencent.mm")) {
                ToastUtil.showToast("请先安装微信")
                return
            }
            if (miniProgram == null) {
                Logger.e("", "openWxMiNiProgram miniProgram is null ")
                return
            }

            // Mutates the passed MiniProgram in place, so the fallback app id stays on that object
            // for any later use of it.
            if (miniProgram.appId.isEmpty()) {
                miniProgram.appId = "YOUR_WECHAT_APP_ID"
            }
            // WXEntryActivity is started with false before the request is sent to WeChat.
            WXEntryActivity.startActivity(context, false)
            val api = WXAPIFactory.createWXAPI(context, miniProgram.appId)
            val req = WXLaunchMiniProgram.Req()
            // The three request fields are copied from the model without checks; an empty path or
            // id is passed through to the SDK as is.
            req.userName = miniProgram.miniprogramId //小程序原始ID
            req.path = miniProgram.path   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = miniProgram.miniprogramType//可选打开 开发版，体验版和正式版
            api.sendReq(req)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * 通用导航处理方法
     **/
    fun navigate(activity: Activity, navInfo: TaskCenterItem) {

        // Unknown or null actions match no branch and do nothing; several actions map onto the
        // same HomeActivity entry with different integer arguments.
        when (navInfo.action) {

            "request_sign" -> showSignDialog(activity)
            "setting_sign_calendar" -> {//添加签到日历提醒
                // The result is written to SharedPreferences whether or not it succeeded; only on
                // success does it toast, report to the server, and refresh the task center once
                // the server call emits.
                CommonCalendarManager.addCalendarRemind(activity,navInfo.params) { isSuccess, isPermission ->
                    logInfo("sendCalendarRemind isSuccess = $isSuccess , isPermission = $isPermission")
                    SPUtils.calendarRemind().value = isSuccess
                    if (isSuccess){
                        ToastUtil.showToast("已开启签到提醒")
                        InternetV2RequestRepository.getInstance().requestCalendarRemind().subscribeBy {
                            HomeActivity.refreshTaskCenterConfig()
                        }
                    }
                }
            }
            "play_reward_video" -> {//播放激励视频广告
                val mediaSceneId = navInfo.youthMediaConfig?.mediaSceneId?:""
                // A missing media config gives an empty scene id; the reward is requested only
                // when the ad reports success and rewardAction is valid, with the ad's extra data
                // sent as JSON.
                mediaLoaderHelper.showMedia(activity, mediaSceneId, ModuleMediaConfigHelper.getSceneId()) { isSuccess, mediaExtra ->
                    if (isSuccess && navInfo.rewardAction.isValid()) {
                        requestCommonReward(activity,navInfo.rewardAction,mediaExtra.toJson())
                    }
                }
            }

            "open_mob_browse_scene" -> {//浏览激励视频广告
                // Needs an activity that converts to a FragmentActivity; the non-null assertion
                // throws otherwise.
                SimpleMobRoi12Activity.start(activity.toFragmentActivity()!!)
            }

            "nav_to_book_shelf" -> HomeActivity.startActivity(
                activity,
                1,
                0
            )

            "open_browse_profitable_page" -> {//浏览快赚页面
                // The browse URL comes from the server, not from the task item, so the page always
                // reflects the latest server task.
                fetchBrowseTask(activity,navInfo.params)
            }

            "nav_to_book_city" -> HomeActivity.startActivity(
                activity,
                1
            )

            "openXHReadTask" -> {
                openXhReadTask(navInfo,activity)
            }

            "to_task_drink_water" -> {//喝水
                CloneTaskDrinkWaterDialog.fetchAndShow(activity)
            }

            "novel_preferences_setting" -> {//小说偏好设置
                NovelPreferencesSettingDialog.showDialog(activity, true)
            }

            "nav_to_drama" -> {//打开短剧
                HomeActivity.startActivity(activity, 4)
            }

            "new_user_login_reward" -> {//登录领奖励
              // If showDialog returns null, no dismiss listener is set and the task center is not
              // refreshed.
              val dialog =  HomeContinuousLoginRewardDialog.showDialog(activity, navInfo,null)
                dialog?.setOnDismissListener {
                    HomeActivity.refreshTaskCenterConfig()
                }
            }

            "openWQReadTask" -> {//微趣阅读
                WQReadTaskActivity.start(activity)
            }

            "openDouYinShop" -> {//抖音电商
                ContainerActivity.launch(activity,MobDYShopFragment::class.java)
            }

            "read_chapter", "audio_read_chapter" -> {
                openHome(activity)
            }
            "to_task_coin_red_rain"->{//红包雨
                handleRedEnvelopeRain(activity,navInfo)
            }
            //未登录时打开微信入口
            "new_user_red_pack" -> {
                // Logged-in users get no action for this item.
                if (!UserManager.isLoggedIn()){
                    launchWeChatEntry(activity)
                }
            }

            "audio_chapter" -> {
                HomeActivity.startActivity(activity, 1)
            }

            "audio_book" -> {
                HomeActivity.startActivity(activity,  1,1)
            }

            "open_withdraw" -> {
                openWithdraw(activity)
            }

            "nav_to_task_center" -> {
                openTaskCenter(activity)
            }
            "to_dinner_dialog" ->{
                DinnerTaskDialog.show(activity.toFragmentActivity(), null)
            }

        }
    }

    /**
     * Accepts the wider NavInfo type but proceeds only for TaskCenterItem, whose status, timing
     * and score fields it reads.
     */
    private fun handleRedEnvelopeRain(context: Context,
                                      navInfo: NavInfo) {
        if (navInfo !is TaskCenterItem) {
            return
        }
        val status = navInfo.status
        // Only status 1 opens the rain; null or any other value falls through to the countdown
        // toast.
        if (status != null && status == 1) {
            RedEnvelopeRainActivity.startActivity(context, navInfo.rewardAction, navInfo.maxScore)
        } else {
            // A null nextTime counts as 0, so no toast appears. Example: 125 seconds gives 125/60
            // = 2 and 125%60 = 5, shown as 2分05秒.
            val remainTime = navInfo.nextTime ?: 0
            if (remainTime > 0) {
                val minutes = remainTime / 60
                val seconds = remainTime % 60
                ToastUtil.showToast(String.format("%d分%02d秒后开启红包雨，请稍等", minutes, seconds))
            }
        }
    }

    /**
     * Requests a reward for the given action and shows the result; the callback runs only when the
     * response carries reward data.
     */
    private fun requestCommonReward(context: Context,
                                    rewardAction: String?, extraParams: String?,
                                    disposable: CompositeDisposable? = null, callback: (() -> Unit)? = null) {

        val observable = InternetV2RequestRepository.getInstance()
            .requestReward(rewardAction, extraParams)
            .compose(SchedulerHelper.schedulerHelper())

        val rewardDisposable = observable.subscribeBy(onError = {
            showErrorToast(it)
        }, onNext = {
            handleRewardResult(callback,context,it)
        })

        // Without a CompositeDisposable the subscription is not tracked, so it lives until the
        // request completes.
        disposable?.addAll(rewardDisposable)
    }

    private fun handleRewardResult(callback: (() -> Unit)?, context: Context, result: BasicResultV5<*>) {
        // The response data is cast to CommonReward; when it is null, the server message is shown,
        // or the generic error string if there is no message.
        val reward = result.data as CommonReward?
        if (reward != null) {
            // The callback runs before the dialog is shown, so the caller can update its state
            // first.
            callback?.invoke()
            CommonRewardDialog.showWithLimit(context.toFragmentActivity(), reward)
        } else {
            ToastUtil.showToast(result.msg ?: ResUtils.getString(R.string.request_error))
        }
    }

    /**
     * 显示签到弹窗
     */
    private fun showSignDialog(activity: Activity) {
        (activity as? BaseMiddleActivity)?.fetchAndShowSignDialog()
    }

    /**
     * 打开首页
     */
    fun openHome(context: Context) {
        HomeActivity.startActivity(context, 1)
    }

    /**
     * 打开书城
     */
    fun openBookCity(context: Context) {
        // Opens the same HomeActivity entry as openHome, with the same argument.
        HomeActivity.startActivity(context, 1)
    }

    /**
     * 打开提现页面
     */
    fun openWithdraw(context: Context) {
        WithdrawActivity.startActivity(context)
    }

    /**
     * 打开钱包（零钱明细）
     */
    fun openWallet(context: Context, from: String) {
        // Opens the change-detail fragment in the generic container with a title bar; the from
        // argument is not passed on.
        ContainerActivity.launch(context, MiniCashDetailFragment::class.java, showTitleBar = true)
    }

    /**
     * 打开首页第二个页面（指定默认Tab）
     */
    fun openHomeSecondTab(context: Context) {
        HomeActivity.startActivity(context, 2)
    }

    /**
     * 打开任务中心
     */
    fun openTaskCenter(context: Context) {
        // Uses the same HomeActivity argument as openHomeSecondTab.
        HomeActivity.startActivity(context, 2)
    }

    fun openBrowseProfitablePage(
        activity: Activity,
        advUrl: String?,
    ) {
        // advUrl is a query-style string; null or empty stops with a toast before any parsing.
        if (advUrl.isNullOrEmpty()) {
            ToastUtil.showToast("文章准备中，请稍后重试")
            return
        }

        val paramsMap = advUrl.toParamMap()
        // Each value is read from the parsed map by key; missing keys give null, and those null
        // extras are still put into the Bundle.
        val url = paramsMap["url"] as String?
        val taskId = paramsMap["task_id"] as String?
        val taskMode = paramsMap["task_mode"] as String?
        val userAgent = paramsMap["user_agent"] as String?
        val wechat = paramsMap["sport_wechat"] as String?
        if (url.isNullOrEmpty()) {
            ToastUtil.showToast("文章准备中，请稍后重试")
            return
        }

        val params = Bundle()
        params.putString("url", url)
        params.putString("task_id", taskId)
        params.putString("task_mode", taskMode)
        params.putString("user_agent", userAgent)
        // A sport_wechat value of exactly "1" blocks the page with a toast; any other value,
        // including null, opens it.
        if ("1" == wechat) {
            ToastUtil.showToast("任务参数异常，暂时无法打开浏览赚页面！")
        } else {
            BrowseProfitableActivity.start(activity, params)
        }
    }

    fun fetchBrowseTask(
        activity: Activity,
        taskId: String? = "",
    ) {
        // Any response that fails checkResultAvailable, and any network error, ends in a long
        // toast instead of opening the page.
        ApiService.getRequestService().requestBrowseTask().compose(SchedulerHelper.schedulerHelper())
            .subscribeResultV5(onNext = {
                if (it.checkResultAvailable()) {
                    openBrowseProfitablePage(activity, it.data)
                } else {
                    ToastUtil.showLongToast("文章准备中，请稍后重试~")
                }
            }, onError = {
                ToastUtil.showLongToast("文章准备中，请稍后重试!")
            })
    }

    private fun openXhReadTask(item: TaskCenterItem, activity: Activity) {
        // Type 0 fetches a URL from the server before opening the page; any other type starts
        // XHReadTaskActivity directly.
        if (item.type == 0) {
            (activity as? BaseActivity)?.showLoading()
            // The loading indicator is hidden on both the error path and the success path, so it
            // cannot stay on screen after the call ends.
            ApiService.getRequestService().xhwechatReadADNConfig(1)
                .compose(SchedulerHelper.observableHelper()).subscribeBy(onError = {
                    (activity as? BaseActivity)?.hideLoading()
                    ToastUtil.showToast("文章准备中，请稍后重试")
                }, onNext = {
                    (activity as? BaseActivity)?.hideLoading()
                    if (it.checkResultAvailable()) {
                        val data = it.data
                        // A null response body or an empty URL is treated like a failed request
                        // and only shows the toast.
                        if (data?.url.isNullOrEmpty()) {
                            ToastUtil.showToast("文章准备中，请稍后重试")
                        } else {
                            XHReadTaskActivity.openUrl(activity, data?.url ?: "")
                        }
                    } else {
                        ToastUtil.showToast("文章准备中，请稍后重试")
                    }
                })
        } else {
            XHReadTaskActivity.start(activity)
        }
    }

    private fun showErrorToast(error: Throwable) {
        // Falls back to the generic request-error string when the throwable has no message.
        ToastUtil.showToast(error.message ?: ResUtils.getString(R.string.request_error))
    }
}
