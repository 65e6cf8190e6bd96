/*
 * Shows a two-column grid of red-packet tasks that must be claimed in order, each by watching a
 * rewarded media item. onCreate calls loadTasks, whose success callback fills the reward header,
 * picks the first task with status 0 as the current task, and hands the tasks to
 * SimpleMobRoi10Adapter. Tapping the current unclaimed task calls showAdForItem, which plays media
 * through a fresh ReaderMediaLoaderHelper. A fully watched item leads to rewardByExtra, which
 * claims the reward, plays the opening animation and reloads the tasks after 600 ms. The
 * isRequesting flag links these steps: it is set when an ad starts and cleared only by a
 * successful reload, and while it is set onResume does not resume the countdown.
 */
package com.calmeno.novel.task.mob

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieCompositionFactory
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.task.TaskCommonViewModel
import com.mitabex.basic.ext.hasContent
import com.mitabex.basic.ext.logError
import com.mitabex.basic.model.SimpleMobRoi10Config
import com.mitabex.basic.model.SimpleMobRoi10Item
import com.mitabex.basic.util.toJson
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentSimpleMobRoi10Binding
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

class SimpleMobRoi10Activity : BaseActivity() {

    companion object {

        /**
         * 打开红包Activity（无转场动画）
         * @param activity
         */
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SimpleMobRoi10Activity::class.java))
            // Passing 0 for both animations right after startActivity turns off the window
            // transition.
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * 页面沉浸式样式配置
     */
    private val immersiveBarInfo = ImmersiveBarInfo(true, false)

    /**
     * Page name sent with the click event tracked in showAdForItem.
     */
    private val sensorsPageName = "new_user_browse_red_page"

    /**
     * 视图绑定
     */
    private val binding: FragmentSimpleMobRoi10Binding by lazy {
        FragmentSimpleMobRoi10Binding.inflate(LayoutInflater.from(this))
    }

    /**
     * 任务列表适配器
     */
    private val adapter: SimpleMobRoi10Adapter by lazy {
        SimpleMobRoi10Adapter(this, mutableListOf())
    }

    /**
     * 配置数据
     */
    private var config: SimpleMobRoi10Config? = null

    /**
     * 视图模型
     */
    private val viewModel: TaskCommonViewModel by viewModels()

    /**
     * Set when an ad is requested and cleared only when loadTasks succeeds; onResume reads it to
     * decide whether to resume the countdown.
     */
    private var isRequesting = false

    /**
     * 广告加载器
     */
    private var mediaLoader: ReaderMediaLoaderHelper? = null

    /**
     * Task whose ad was started most recently; rewardByExtra claims the reward for this task.
     */
    private var currentItem: SimpleMobRoi10Item? = null

    override fun getImmersiveBarInfo(): ImmersiveBarInfo = immersiveBarInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initView()

        loadTasks(true)

        // Marked as visited as soon as the page opens, whether or not the load succeeds.
        SPUtils.simpleMobRoi10Visited().value = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // The adapter's countdown is stopped when the page is destroyed.
        adapter.stopCountdown()
    }

    override fun onPause() {
        super.onPause()
        adapter.pauseCountdown()
    }

    override fun onResume() {
        super.onResume()
        if (!isRequesting) {
            // While an ad request is in flight, the countdown stays paused.
            adapter.resumeCountdown()
        }
    }

    private fun initView() {
        // 点击关闭
        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.walletEntry.setOnClickListener {
            NavHelper.openWallet(this, "")
        }
        //加载动画
        LottieCompositionFactory.fromAsset(this, adapter.closedAnimation())
        // Loads the three animation assets ahead of use; the returned results are not kept here.
        LottieCompositionFactory.fromAsset(this, adapter.openingAnimation())
        LottieCompositionFactory.fromAsset(this, adapter.openedAnimation())

        //列表视图
        binding.recyclerView.also {
            it.layoutManager = GridLayoutManager(this, 2)
            adapter.setOnTaskClickListener { isRetry, simpleItem ->
                val curIndex = adapter.currentTaskId()
                when  {
                    simpleItem.id == curIndex && simpleItem.status == 0-> {
                        // 展示广告
                        showAdForItem(isRetry, simpleItem)
                    }

                    simpleItem.status == 0 -> {
                        ToastUtil.showText("请按顺序依次领取")
                    }

                }

            }
            it.adapter = adapter
        }
    }

    private fun scrollToCurrent() {
        // Position 0 is skipped because the list already starts at the top.
        if (adapter.currentPosition() > 0) {
            binding.recyclerView.scrollToPosition(adapter.currentPosition())
        }
    }

    /**
     * 加载任务配置
     * @param isRefresh Boolean
     */
    private fun loadTasks(isRefresh: Boolean) {
        // Only the first load shows the loading view; reloads after a claim happen silently.
        if (isRefresh) {
            showLoading()
        }

        // The callbacks are, in order, success, an empty second callback, and failure.
        viewModel.loadSimpleMobRoi10Config({
            hideLoading()

            config = it
            isRequesting = false
            adapter.setItemsEnabled(true)

            // Example: rewardTimes 2 and rewardTotalTimes 5 show "2/5" in two colours with the
            // claimed score. A null or 0 value shows the total still to claim and "--" for the
            // score.
            if ((it.rewardTimes ?: 0) > 0) {
                binding.rewardLabel.text ="今日已领: "
                binding.rewardScore.text = "${it.rewardScore}"
                binding.rewardTimes.text = RichSpanString().apply {
                    appendWith("${it.rewardTimes}") {
                        setForegroundColor(ResUtils.getColor(R.color.reward_times_highlight))
                    }
                    appendWith("/${it.rewardTotalTimes}") {
                        setForegroundColor(ResUtils.getColor(R.color.reward_times_total))
                    }
                }
            }else{
                binding.rewardLabel.text ="今日待领: "
                binding.rewardTimes.text = "${it.rewardTotalTimes}"
                binding.rewardScore.text = "--"
            }

            adapter.run {
                it.tasks?.let { tasks ->
                    // 当前任务为第一个未领取的任务
                    setCurrentTaskId(tasks.firstOrNull { si -> si.status == 0 }?.id ?: -1)

                    // all() returns true for an empty list, so an empty task list also records
                    // today as finished.
                    val allFinishAble = tasks.all { si ->
                        si.status != 0
                    }

                    if (allFinishAble) {
                        SPUtils.simpleMobRoi10Finished().setNow()
                    }
                }
                if (adapter.currentTaskId() == -1) {
                    ToastUtil.showText("今日奖励已领完，明天继续来领红包哦~")
                }
                // The interval defaults to 10 when the config leaves it null.
                setIntervalTime(it.intervalTime ?: 10)
                // The running countdown is stopped before the adapter's data is replaced.
                stopCountdown()
                setData(it.tasks ?: mutableListOf())
                notifyDataSetChanged()
                // The 150 ms delay lets the new data lay out before the list scrolls to the
                // current task.
                binding.recyclerView.postDelayed({scrollToCurrent()}, 150)
            }
        }, {
        }, {
            // On failure, isRequesting is left as it was.
            hideLoading()
            adapter.setItemsEnabled(true)
            ToastUtil.show(R.string.request_failed)
        })
    }

    /**
     * 展示广告
     * @param isRetry 失败时是否重试
     */
    private fun showAdForItem(isRetry: Boolean, simpleItem: SimpleMobRoi10Item) {
        // This is set before the config check, so it stays true even when no ad is shown.
        isRequesting = true
        config?.let {
            val sceneId = it.youthMediaConfig?.mediaSceneId ?: ""
            val positionId = it.getTaskSimplePositionConfig(simpleItem)
            // A toast is shown when the position id is null or empty; only a null id skips the
            // request below.
            if (positionId.isNullOrEmpty()){
                ToastUtil.showText("红包信息配置异常，请联系客服")
            }
            positionId?.run {
                this@SimpleMobRoi10Activity.currentItem = simpleItem
                // The previous loader is released so that only one loader is ever held.
                mediaLoader?.release()
                mediaLoader = null
                mediaLoader = ReaderMediaLoaderHelper(false)
                mediaLoader?.showMedia(this@SimpleMobRoi10Activity, sceneId, this, true,
                    showFailure = { code, message ->
                        logError(this,
                            "乐活混合类型广告请求失败: PositionId=$positionId, Code=$code, Message=$message")
                        if (isRetry) {
                            ToastUtil.showText("本次广告请求失败，正在重试！\nPositionId=${positionId}")
                            // Retries after 1000 ms and passes true again, so every later failure
                            // also retries.
                            binding.recyclerView.postDelayed({
                                showAdForItem(true, simpleItem)
                            }, 1000)
                        } else {
                            ToastUtil.showText("本次广告请求失败，请您稍后再试！\nPositionId=${positionId}")
                        }
                    }, closeSuccess = { completed, extra ->
                        // 广告播放结果回调
                        if (completed) {
                            rewardByExtra(extra)
                        } else {
                            ToastUtil.showTip("完整观看视频即可获得奖励哦~")
                        }
                    })
            }
        }

        // Tracked on every call, including when config is null or no ad is shown.
        SensorsUtils.trackElementClick(sensorsPageName,
            "new_user_browse_red_icon", "新人浏览红包点击")

    }

    /**
     * 根据扩展信息进行奖励
     * @param extra YouthMediaExtra
     */
    private fun rewardByExtra(extra: YouthMediaExtra) {
        // Claims the reward with the item's rewardAction, or an empty string if it has none, and
        // the media extra serialized to JSON.
        currentItem?.let { item ->
            viewModel.claimTaskReward(currentItem?.rewardAction ?: "", extra.toJson(), { reward ->
                adapter.run {
                    // The item at the adapter's current position is marked as claimed (status 1)
                    // with the returned score and set to play the opening animation. All items
                    // stay disabled until the reload.
                    val currentPositionItem = items()[adapter.currentPosition()]

                    currentPositionItem.status = 1
                    currentPositionItem.score = reward.score?.toInt()
                    currentPositionItem.showOpenAnimation = true
                    setItemsEnabled(false)
                    notifyDataSetChanged()

                    // The action is stored on the adapter and is also run here after 600 ms. It
                    // turns off the animation flag and reloads the tasks without a loading view.
                    adapter.setPendingAction {
                        item.showOpenAnimation = false
                        loadTasks(false)
                    }
                    adapter.pendingAction()?.let { action ->
                        runDelayed(600L, action)
                    }
                }
            }, {
                // A failed claim still reloads the tasks, so the list shows the server state.
                loadTasks(false)
                ToastUtil.show(R.string.request_failed)
            })
        }
    }

    private fun showMessage(message: String) {
        // A message with content is shown as is; otherwise the generic request-failed text is
        // shown.
        if (message.hasContent()) {
            ToastUtil.showText(message)
        } else {
            ToastUtil.show(R.string.request_failed)
        }
    }

}
