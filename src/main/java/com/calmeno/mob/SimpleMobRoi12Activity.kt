/*
 * Shows a grid of red-packet tasks from a server config, lets the user open them strictly in order
 * by watching an ad, then claims the reward and reloads the config. loadConfig fills config, the
 * adapter's current index and the countdown, and loadAd does nothing useful until config is set.
 * loadAd stores the tapped task in selectedItem and raises mediaLoading, and requestReward reads
 * selectedItem once the ad closes with a valid result. A successful loadConfig clears mediaLoading
 * again and re-enables clicks, which closes the cycle.
 */
package com.calmeno.mob

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import coil.load

import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.mitabex.basic.model.SimpleMobRoi12Config
import com.mitabex.basic.model.SimpleMobRoi12Item
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.RxStickyBus
import com.mitabex.basic.util.toJson
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.event.TaskCenterRewardRefreshEvent
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentSimpleMobRoi12Binding
import com.talrovan.reader.util.RunUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.app.core.sensors.IFragmentSensorsTrackerListener
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

/**
 * 点推混合类型广告红包页面
 */
class SimpleMobRoi12Activity : BaseActivity(), IFragmentSensorsTrackerListener {

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later view access
     * reuses this one binding.
     */
    private val binding by lazy {
        FragmentSimpleMobRoi12Binding.inflate(
            layoutInflater
        )
    }

    // 配置信息
    private var config: SimpleMobRoi12Config? = null

    // 点推红包
    private var selectedItem: SimpleMobRoi12Item? = null

    // 是否在播放广告
    private var mediaLoading = false

    // 广告加载Helper类
    private var mediaLoader: ReaderMediaLoaderHelper? = null

    /**
     * Handed to the base class through getImmersiveBarInfo.
     */
    private val immersiveBarInfo: ImmersiveBarInfo? =
        ImmersiveBarInfo(false, true, R.color.immersive_bar_color)

    private val pageId = "new_user_browse_red_page"

    private val pageTitle = "新人浏览红包页面"

    /**
     * Used only as the tag for ad-failure log lines.
     */
    private val logTag = "SimpleMobRoi10Activity"

    /**
     * One adapter instance backs the grid and also owns the countdown that the lifecycle callbacks
     * pause, resume and cancel.
     */
    private val adapter by lazy {
        SimpleMobRoi12Adapter(this@SimpleMobRoi12Activity)
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity) {
            // The zero transitions passed next make the page appear without an enter animation.
            activity.startActivity(Intent(activity, SimpleMobRoi12Activity::class.java))
            activity.overridePendingTransition(0, 0)
        }

    }

    override fun getPageId(): String {
        return pageId
    }

    override fun getPageTitle(): String {
        return pageTitle
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return immersiveBarInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView, which attaches listeners and the adapter
        // to views in this binding.
        setContentView(binding.root)

        initView()

        // Passing true shows the loading indicator only for this first load; reloads after a
        // reward or an error are silent.
        loadConfig(true)

        SPUtils.browseRedPageVisited().value = true

    }

    override fun onDestroy() {
        super.onDestroy()
        // 解除倒计时
        adapter.cancelCountDown()
    }

    override fun onPause() {
        super.onPause()
        adapter.pauseCountDown()
    }

    override fun onResume() {
        super.onResume()
        // mediaLoading is cleared only by a successful config load, so returning from an ad keeps
        // the countdown paused until the config has been reloaded.
        if (!mediaLoading) {
            adapter.resumeCountDown()
        }
    }

    private fun initView() {

        binding.backView.setOnClickListener {
            finish()
        }

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@SimpleMobRoi12Activity, 3)
            // Only the task whose index equals the adapter's current index and whose status is 1
            // starts an ad. For example, with current index 2, tapping a status-1 task with index
            // 3 only shows the in-order toast, and tasks with any other status are ignored.
            this@SimpleMobRoi12Activity.adapter.setOnItemClickListener { force, item ->
                if (item.index == this@SimpleMobRoi12Activity.adapter.currentIndex() && item.status == 1) {
                    loadAd(force, item)
                } else if (item.status == 1) {
                    ToastUtil.showToast("请按顺序依次领取")
                }
            }
            adapter = this@SimpleMobRoi12Activity.adapter
        }
    }

    private fun loadConfig(normal: Boolean) {
        ApiService.getRequestService().requestBrowseAd12Config()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (normal) showLoading() }
            .doOnSubscribe {
                // The subscription is kept in the activity's compositeDisposable together with its
                // other requests.
                compositeDisposable.add(Disposables.fromSubscription(it))
            }
            .subscribeBy(
                onError = {
                    hideLoading()
                    adapter.setItemClickable(true)
                    ToastUtil.showToast("网络异常，请重新尝试~")
                },
                onNext = {
                    hideLoading()
                    // 加载红包配置
                    this@SimpleMobRoi12Activity.config = it.data
                    binding.thumbImg.load(it.data?.thumb)
                    mediaLoading = false
                    adapter.setItemClickable(true)
                    adapter.apply {
                        // 初始化当前下标
                        var showAllOpen = 0
                        // Status 1 marks the task the current index is taken from.
                        var taskBeans = it.data?.tasks
                        // The current index is the first task with status 1, or -1 if that task
                        // has no index or no task has status 1.
                        taskBeans?.let { tasks ->
                            setCurrentIndex(tasks.firstOrNull { taskBean -> taskBean.status == 1 }?.index ?: -1)
                        }
                        // Counts the tasks whose status is not 1. It also turns each task's
                        // countdown on when autoOpenMob is 1 or absent, and off for any other
                        // value.
                        taskBeans?.forEach { taskBean ->
                            if (taskBean.status != 1) showAllOpen++
                            taskBean.setShowCountDown(
                                if ((this@SimpleMobRoi12Activity.config?.autoOpenMob ?: 1) == 1) true
                                else false
                            )
                        }
                        // An empty list gives 0 == 0 and clears the stored page state. A null task
                        // list compares 0 with null and leaves the state as it is.
                        if (showAllOpen == taskBeans?.size) {
                            SPUtils.browseRedPageState().clear()
                        }
                        // -1 means no task has status 1, so nothing is left to claim today.
                        if (currentIndex() == -1) {
                            ToastUtil.showToast("今日奖励已领完，明天继续来领红包哦~")
                        }
                        // Falls back to an interval of 5 when the server sends none.
                        setIntervalTime(it.data?.intervalTime ?: 5)
                        // The old countdown is stopped before the new list replaces the data.
                        cancelCountDown()
                        setData(data = taskBeans)
                        // Runs 150 ms later, after setData. Position 0 is skipped because the grid
                        // already starts at the top.
                        binding.recyclerView.postDelayed(
                            { if (currentPosition() > 0) binding.recyclerView.scrollToPosition(currentPosition()) },
                            150
                        )
                    }
                }
            )
    }

    /**
     * Also reached again through the forced retry. Every call, including a retry or one with no
     * config loaded yet, sends the click tracking event at the end.
     */
    private fun loadAd(force: Boolean, item: SimpleMobRoi12Item) {

        // Set before any check, so a missing config or position id still leaves the countdown
        // paused on resume.
        mediaLoading = true

        this.config?.apply {

            // A missing scene id becomes an empty string, while a missing position id stops the ad
            // entirely.
            val sceneId = youthMediaConfig?.mediaSceneId ?: ""

            val positionId = loadTaskSimplePositionConfig(item)

            if (positionId.isNullOrEmpty()) {
                ToastUtil.showToast("红包信息配置异常，请联系客服")
                return@apply
            }

            positionId?.apply {

                // 开始广告
                selectedItem = item

                // 请求广告
                mediaLoader?.apply {
                    // The previous loader is released before a new one is created, so at most one
                    // loader is held at a time.
                    release()
                    mediaLoader = null
                }

                mediaLoader = ReaderMediaLoaderHelper(false)
                    .apply {
                        showMedia(
                            activity = this@SimpleMobRoi12Activity,
                            sceneId = sceneId,
                            positionId = positionId,
                            showLoading = true,
                            showFailure = { messageCode, messageDesc ->
                                YouthLogger.log(
                                    logTag,
                                    "点推混合类型广告请求失败: " +
                                            "PositionId=$positionId, Code=$messageCode, Message=$messageDesc"
                                )
                                if (force) {
                                    // For a forced load, the same task is retried every 1000 ms
                                    // until an ad shows. Each retry rebuilds the loader.
                                    ToastUtil.showToast("本次广告请求失败，正在重试！\n" +
                                            "PositionId=$positionId")
                                    binding.recyclerView.postDelayed({ loadAd(force, item) }, 1000)
                                } else {
                                    ToastUtil.showToast("本次广告请求失败，请您稍后再试！\n" +
                                            "PositionId=$positionId")
                                }
                            },
                            closeSuccess = { valid, youthMediaExtra ->
                                if (valid) {
                                    // Only a close reported as valid claims the reward. Any other
                                    // close just asks the user to watch the whole video.
                                    requestReward(youthMediaExtra)
                                } else {
                                    ToastUtil.showToast("完整观看视频即可获得奖励哦~")
                                }
                            }
                        )
                    }

            }
        }

        SensorsUtils.trackElementClickWithSource(
            getPageId(), "new_user_browse_red_icon",
            "新人浏览红包点击", (item.index ?: 0).toString()
        )
    }

    // 请求红包
    private fun requestReward(media: YouthMediaExtra) {
        // Does nothing if no task was selected. rewardAction defaults to an empty string, and the
        // ad extra is sent as JSON. On error the config is reloaded silently, which also
        // re-enables clicks.
        selectedItem?.let { item ->
            compositeDisposable.add(
                ApiService.getRequestService()
                    .requestCommonMediaRewardFlowable(config?.rewardAction ?: "", media.toJson())
                    .compose(SchedulerHelper.schedulerHelper())
                    .subscribeBy(onError = { error ->
                        loadConfig(false)
                        ToastUtil.showToast("网络异常，请重新尝试~")
                    }, onNext = {
                        AndroidSound.getInstance().play(R.raw.reward_sound)
                        RxStickyBus.getInstance().post(TaskCenterRewardRefreshEvent())
                        adapter.apply {
                            // The task at the adapter's current position is updated locally with
                            // the returned score before the server list is fetched again.
                            val acquireTask = getItemAt(currentPosition())
                            acquireTask?.apply {
                                status = 1
                                score = it.data?.score.toString()
                                totalScoreShow = it.data?.score.toString()
                                setShowOpenAnimation(true)
                                // Clicks stay disabled while the open animation plays, until the
                                // reload's onNext turns them back on.
                                setItemClickable(false)
                                notifyDataSetChanged()
                                // When the animation ends, the flag is cleared on selectedItem
                                // rather than on acquireTask, and the config is reloaded so the
                                // list and current index come from the server.
                                setOnOpenAnimationEnd {
                                    item.setShowOpenAnimation(false)
                                    loadConfig(false)
                                }
                                // The adapter's animation-end task is posted to run 1200 ms later.
                                RunUtils.postDelayed(openAnimationEndTask(), 1200)
                            }
                        }
                    })
            )
        }
    }
}
