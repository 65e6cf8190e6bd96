/*
 * Hosts a full-screen short-drama player from the DJX SDK and runs its own ad-based episode
 * unlock. The drama to play reaches the page through companion fields set by openDramaDetail, not
 * through the intent. onCreate writes the drama into local history, and init builds the SDK
 * widget. The widget's unlock listener sends each locked episode through showUnlockDialog, then
 * showMixMob and requestUnlockReward, which finally answer the SDK's callbacks. Playback callbacks
 * keep playDrawIndex, the title and the playing flag in step, and decide when a draw-feed ad
 * dialog appears. DialogManager listeners pause the player while any dialog is open and resume it
 * through dismissDialogRunnable once none are left.
 */
package com.torbebex.reader.module.home.child.drama

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.core.view.updateLayoutParams
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.extensions.observeValue
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.module.home.child.drama.dialog.DramaPlayMoreListDialog
import com.torbebex.reader.module.home.child.drama.dialog.MobDrawFeedDialog
import com.torbebex.reader.module.home.child.drama.dialog.OnDialogBtnClickListener
import com.torbebex.reader.module.home.child.drama.dialog.UnlockDialog
import com.torbebex.reader.module.home.child.drama.dialog.UnlockRewardDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.observeLifecycle
import com.mitabex.basic.net.execute
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.toJson
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.widget.dialog.DialogManager
import com.gyf.immersionbar.ImmersionBar
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DramaActivityDetailBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

@Keep
class DramaDetailActivity : BaseActivity() {

    companion object {
        private const val TAG = "DramaActivity"

        const val KEY_DRAMA_PLAY_DURATION = "key_drama_play_duration"
        const val KEY_DRAMA_HIDE_BACK = "key_drama_hide_back"
        const val KEY_DRAMA_HIDE_MORE = "key_drama_hide_more"
        const val KEY_CUSTOM_REPORT_PAGE = "key_custom_report_page"
        const val KEY_DRAMA_INSERT_DRAW_AD_CONFIG = "key_drama_insert_draw_ad_config"
        const val KEY_FROM_GID = "from_gid"

        /**
         * Handoff slot written by openDramaDetail just before the page starts and read once in
         * onCreate; it is shared by every instance and nothing here clears it, so a later launch
         * simply overwrites it.
         */
        var outerDrama: DJXDrama? = null

        /**
         * When true, initWidget opens one episode past drama.index (index 3 opens episode 4), then
         * resets the flag, so it applies to a single launch.
         */
        var isPlayNext: Boolean = false
        /**
         * Passed to the widget params as the entry source; openDramaDetail assigns it on every
         * call, defaulting to DEFAULT.
         */
        var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
    }

    private val binding: DramaActivityDetailBinding by lazy {
        DramaActivityDetailBinding.inflate(layoutInflater)
    }

    /**
     * Number of free episodes handed to DJXDramaDetailConfig.obtain; read from app config once, on
     * first use.
     */
    private val freeSet: Int by lazy { AppConfigHelper.appConfig.freeDramaSize }

    /**
     * How many episodes each DJXDramaUnlockInfo built in showUnlockDialog asks the SDK to unlock.
     */
    val lockSet: Int by lazy { AppConfigHelper.appConfig.onceUnlockSize }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Status bar keeps the drama colour with light icons; since fitsSystemWindows is off,
        // content would draw under it.
        ImmersionBar.with(this)
            .statusBarColor(R.color.drama_status_bar)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .init()

        // So the content layout is pushed down by the status bar height plus 4 dp.
        binding.contentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = ResUtils.statusBarHeight() + BasicResource.dp2px(4)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Copied into the instance field first, because insertDramaHistory and initDramaInfo both
        // read it.
        drama = outerDrama

        insertDramaHistory(drama)

        initDramaInfo()

        // The float-window timer runs only while an episode is playing: the player callbacks flip
        // this flag, true starts the timer and false stops it.
        ksVideoPlaying.observeValue(lifecycle, false) {
            if (it) {
                FloatWindowManager.startTimer()
            } else {
                FloatWindowManager.stopTimer()
            }
        }

        binding.backView.setOnClickListener {
            finish()
        }

        // The widget is built only when the SDK has already started; otherwise the container stays
        // empty for this page.
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    override fun onResume() {
        super.onResume()

        FloatWindowManager.onPageResume()

        // After 300 ms, if any dialog is still showing, the player fragment is marked not
        // user-visible so playback stays paused behind it; the delay lets a dialog opened during
        // resume be counted.
        lifecycleScope.launch {
            delay(300)
            if (DialogManager.showingCount() != 0) {
                dpWidget?.fragment?.userVisibleHint = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Saves the episode now in view (playDrawIndex) as a watch-history row, so leaving the
            // page records progress.
            drama?.run {
                LocalDataRepository.updateBookDrama(toBookDrama(playDrawIndex))
            }
        } catch (e: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK widget after the base teardown.
        dpWidget?.destroy()
    }


    private val insertDrawAdConfigStr: String? by lazy {
        intent.getStringExtra(KEY_DRAMA_INSERT_DRAW_AD_CONFIG)
    }

    /**
     * Example: an extra of 90 gives 90000 ms as the widget's start position; when the extra is
     * absent it is 0.
     */
    private val playDuration: Int by lazy {
        // 传入的单位是秒
        intent.getIntExtra(KEY_DRAMA_PLAY_DURATION, 0) * 1000
    }

    private val enableInfiniteScroll = true

    private val enableCustomReport: Boolean by lazy {
        intent.getBooleanExtra(KEY_CUSTOM_REPORT_PAGE, false)
    }

    /**
     * -1 when the extra is absent; it reaches the widget as the string "-1".
     */
    private val fromGid: Long by lazy {
        intent.getLongExtra(KEY_FROM_GID, -1L)
    }

    var dismissDialogRunnable: Runnable? = null

    var drama: DJXDrama? = null
    var playDrawIndex: Int = 1

    /**
     * Episode index the SDK is waiting to unlock, set in unlockFlowStart; -1 means none.
     * checkShowDramFeed never shows an ad on this episode.
     */
    private var currentWaitUnlockIndex: Int = -1

    private var insertDrawAd = false

    private var mobMixedMediaLoadHelper: ReaderMediaLoaderHelper? = null
    var unlockDialog: UnlockDialog? = null
    var callback: IDJXDramaUnlockListener.UnlockCallback? = null
    var dramaPlayMoreListDialog: DramaPlayMoreListDialog? = null

    /**
     * Episode index (as a string) mapped to 1 once a draw-feed dialog has been shown for it, so
     * each episode shows at most one per page.
     */
    private val recordPlayCompletionVideoMap = mutableMapOf<String, Int>()

    /**
     * 用于保存短剧视频是否已播放完成
     */
    private val playCompleted: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * 短剧视频是否正在播放
     */
    private val ksVideoPlaying = ObservableBoolean(false)

    /**
     * 用于保存已经播放过的视频 index
     */
    private val recordPlayedVideoMap = mutableMapOf<String, Int>()

    /**
     * Count of distinct episode indices started on this page, raised in onDJXVideoPlay the first
     * time an index is seen.
     */
    var playVideoCount = 0

    /**
     * Reward action returned by the pre-reward request in showUnlockDialog and sent back with
     * commonReward; it stays null in direct-unlock mode, so "" is sent then.
     */
    private var rewardAction: String? = null

    /**
     * The "unlock_index" value from the latest play event; checkShowDramFeed shows ads only on
     * episodes below it.
     */
    var unlockIndex = 0

    /**
     * Wrapped in DefaultDramaListener by initWidget; these callbacks keep playDrawIndex,
     * ksVideoPlaying and the title bar in step with the SDK player.
     */
    private val dramaDetailListener: IDJXDramaListener by lazy {
        object : IDJXDramaListener() {

            override fun createCustomView(container: ViewGroup?, map: MutableMap<String, Any>?): View? {
                return super.createCustomView(container, map)
            }

            override fun onDJXClose() {
                super.onDJXClose()
                ksVideoPlaying.set(false)
            }

            override fun onDJXPageChange(position: Int, map: MutableMap<String, Any>?) {
                super.onDJXPageChange(position, map)

                YouthLogger.i("drama", "onDJXPageChange: $position, $map")

                // A page change carries the new episode index, and the title is rebuilt from it
                // right away.
                playDrawIndex = CommonMethodUtil.toInt(map?.get("index"))

                initDramaInfo()
            }

            override fun onDJXVideoCompletion(map: MutableMap<String, Any>?) {
                super.onDJXVideoCompletion(map)
                ksVideoPlaying.set(false)
                // Completion also stores the finished episode's index.
                playDrawIndex = CommonMethodUtil.toInt(map?.get("index"))
            }

            override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
                super.onDJXVideoContinue(map)
                ksVideoPlaying.set(true)
            }

            override fun onDJXVideoOver(map: MutableMap<String, Any>?) {
                super.onDJXVideoOver(map)
                ksVideoPlaying.set(false)
            }

            override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
                super.onDJXVideoPause(map)
                ksVideoPlaying.set(false)
            }

            /**
             * Playback means the episode is available, so the block view is hidden. Both indices
             * are stored before checkShowDramFeed runs, because that check reads them.
             */
            override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
                super.onDJXVideoPlay(map)
                ksVideoPlaying.set(true)
                binding.blockView.visibility = View.GONE

                // An event without "index" uses the key "", so every such play is counted
                // together, once.
                val idxStr = (map?.get("index") ?: "").toString()
                if (recordPlayedVideoMap[idxStr] != 1) {
                    playVideoCount++
                    recordPlayedVideoMap[idxStr] = 1
                }

                playDrawIndex = CommonMethodUtil.toInt(map?.get("index"))

                unlockIndex = CommonMethodUtil.toInt(map?.get("unlock_index"))

                checkShowDramFeed()
            }

            override fun onDramaSwitch(map: MutableMap<String, Any>?) {
                super.onDramaSwitch(map)
                // Only a Long drama_id is acted on. The full drama is fetched; on success it
                // replaces the current one, or the old one is kept if the list is empty. The
                // cached episode-list dialog is dropped so it is rebuilt for the new drama. Fetch
                // errors are ignored.
                val dramaId = map?.get("drama_id") as? Long
                if (dramaId != null) {
                    DJXSdk.service().requestDrama(
                        mutableListOf(dramaId),
                        object : IDJXService.IDJXCallback<List<DJXDrama>> {
                            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                                drama = data?.firstOrNull() ?: drama
                                dramaPlayMoreListDialog = null
                                initDramaInfo()
                            }

                            override fun onError(error: DJXError) = Unit
                        }
                    )
                }
            }
        }
    }

    /**
     * An ad shows only on an episode below unlockIndex that is not waiting for unlock, and either
     * equal to the configured index or past it by a multiple of the interval. Example: index 3,
     * interval 5, unlockIndex 10 → episodes 3 and 8 qualify. With an interval of 0, only episode 3
     * qualifies.
     */
    private fun checkShowDramFeed() {
        if (recordPlayCompletionVideoMap[playDrawIndex.toString()] == 1) {
            YouthLogger.d(TAG, "本次完播已展示")
            return
        }
        val dramaDetailInsertDrawFeedInterval = ModuleMediaConfigHelper.dramaDetailInsertDrawFeedInterval()

        val dramaDetailInsertDrawFeedIndex = ModuleMediaConfigHelper.dramaDetailInsertDrawFeedIndex()

        YouthLogger.d(
            TAG,
            "检查展示draw feed 条件 unlockIndex = $unlockIndex  ; playDrawIndex = $playDrawIndex ; dramaDetailInsertDrawFeedIndex = $dramaDetailInsertDrawFeedIndex ; dramaDetailInsertDrawFeedInterval = $dramaDetailInsertDrawFeedInterval"
        )
        // 规则：解锁过剧集才展示
        if (unlockIndex > playDrawIndex &&
            (currentWaitUnlockIndex != playDrawIndex) &&
            (playDrawIndex == dramaDetailInsertDrawFeedIndex ||
                    (playDrawIndex > 0 && playDrawIndex > dramaDetailInsertDrawFeedIndex && dramaDetailInsertDrawFeedInterval > 0 && ((playDrawIndex - dramaDetailInsertDrawFeedIndex) % dramaDetailInsertDrawFeedInterval == 0)))
        ) {
            YouthLogger.d(TAG, "符合展示draw feed 条件")

            // The episode is marked as shown only when cached media exists, so an episode whose
            // media was missing can try again on its next play.
            ReaderMediaManager.getDrawFeedMediaCached { media ->
                if (null != media) {
                    // 展示卡片
                    if (recordPlayCompletionVideoMap[playDrawIndex.toString()] != 1) {
                        recordPlayCompletionVideoMap[playDrawIndex.toString()] = 1
                    }

                    MobDrawFeedDialog(
                        this@DramaDetailActivity
                    ).apply {
                        drawFeedMedia = media
                    }.show()
                }
            }
        }
    }

    /**
     * Whole speeds drop the decimal: 1.0f gives "1x", while 1.5f gives "1.5x".
     */
    private fun Float.formatSpeedText(): String {
        val speed = this
        return if (speed == speed.toLong().toFloat()) {
            "${speed.toInt()}x"
        } else {
            "${speed}x"
        }
    }

    /**
     * Runs once per page. It builds the widget, puts its fragment into drama_container, then
     * applies the saved play speed to the SDK and to the label. If the drama is null, no fragment
     * is attached, but the page is still marked as initialised.
     */
    private fun init() {
        if (isInited) return

        initWidget()
        dpWidget?.let { dramaWidget ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.drama_container, dramaWidget.fragment).commit()
        }

        isInited = true

        val speed = SPUtils.dramaPlaySpeed().value
        DJXSdk.service().setGlobalSpeedPlay(speed)
        binding.speedText.text = speed.formatSpeedText()
    }

    fun initDramaInfo() {
        // Example: title "A" at episode 5 reads 《A》· 第5集; with no drama the brackets are empty.
        binding.titleText.text = "《${drama?.title ?: ""}》· 第${playDrawIndex}集"

        val title = if ((drama?.title?.length ?: 0) > 8) {
            (drama?.title?.substring(0, 7)).let {
                "$it..."
            }
        } else {
            drama?.title ?: ""
        }
    }

    /**
     * The show listener pauses the player and stores a resume action. The dismiss listener runs
     * that action only once no dialog remains and the page is resumed. The resume observer handles
     * dialogs closed while the page was in the background. The action is cleared after it runs, so
     * resuming happens once.
     */
    private fun initListener() {
        DialogManager.addShowListener(lifecycle) {
            // 弹窗事件监听
            if (DialogManager.showingCount() != 0) {
                YouthLogger.d(TAG, "检测到有弹窗出现,需暂停")
                dpWidget?.fragment?.userVisibleHint = false
                // Replaces any stored action; onVideoStart also writes this field, so the last one
                // written is the one that runs.
                dismissDialogRunnable = Runnable {
                    dpWidget?.fragment?.userVisibleHint = true
                    YouthLogger.d(TAG, "dismissDialogRunnable ${DialogManager.showingCount()}")
                }
            }
        }

        DialogManager.addDismissListener(lifecycle) {
            if (DialogManager.showingCount() == 0 && dismissDialogRunnable != null && lifecycle.currentState == Lifecycle.State.RESUMED) {
                YouthLogger.d(TAG, "弹窗清空:检测到弹窗为空,需继续播放")
                dismissDialogRunnable?.run()
                dismissDialogRunnable = null
            }
        }

        lifecycle.observeLifecycle(resume = {
            if (DialogManager.showingCount() == 0 && dismissDialogRunnable != null) {
                YouthLogger.d(TAG, "获取焦点:检测到弹窗为空,需继续播放")
                dismissDialogRunnable?.run()
                dismissDialogRunnable = null
            }
        })
    }

    private var isInited: Boolean = false
    var dpWidget: IDJXWidget? = null

    private fun initWidget() {
        // The picked speed is applied to the SDK, shown on the label and saved, so the next page
        // starts at that speed in init.
        binding.speedLayout.setOnClickListener {
            val window = DramaSpeedPopupWindow(this, SPUtils.dramaPlaySpeed().value) {
                DJXSdk.service().setGlobalSpeedPlay(it)
                binding.speedText.text = it.formatSpeedText()
                SPUtils.dramaPlaySpeed().value = it
            }
            window.show(it)
        }

        binding.blockView.visibility = View.GONE

        // Tapping the block view opens the unlock dialog again for the current drama, for example
        // after a failed ad left the block up.
        binding.blockView.setOnClickListener {
            val drama = drama
            if (null != drama) {
                showUnlockDialog(drama)
            }
        }

        // 自定义解锁方案
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, freeSet, object : IDJXDramaUnlockListener {
            override fun showCustomAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
                showMixMob(drama, callback)
            }

            override fun unlockFlowEnd(drama: DJXDrama, errCode: IDJXDramaUnlockListener.UnlockErrorStatus?, map: MutableMap<String, Any>?) {
                YouthLogger.i(TAG, "unlockFlowEnd: $drama, code: $errCode, map: $map")

                if (errCode == null) {
                    binding.blockView.visibility = View.GONE
                }
            }

            override fun unlockFlowStart(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback, map: MutableMap<String, Any>?) {
                YouthLogger.i(TAG, "unlockFlowStart: $drama, map: $map")

                binding.blockView.visibility = View.VISIBLE

                // Remembers which episode awaits unlock, so no draw-feed ad is shown on it.
                currentWaitUnlockIndex = CtHelper.parseInt((map?.get("index") ?: "").toString())

                // Kept on the activity so showUnlockDialog can confirm through it. It is never
                // cleared, so a later tap on the block reuses the latest flow's callback.
                this@DramaDetailActivity.callback = callback
                showUnlockDialog(drama)
            }
        })

        config.infiniteScrollEnabled(enableInfiniteScroll)
        config.listener(DefaultDramaListener(dramaDetailListener))
        config.adListener(DefaultAdListener())
        // The SDK's own reward dialog is hidden unless direct-unlock mode is on.
        config.hideRewardDialog(!BasicVariable.isDirectUnlock())
        config.hideBottomInfo(true)

        config.hideFavorButton(false)
        config.hideLikeButton(false)

        config.hideTopInfo(true)
        config.hideCellularToast(false)
        // The SDK back button is hidden because the page's own backView closes it.
        config.hideBack(true, null)
        config.hideMore(intent.getBooleanExtra(KEY_DRAMA_HIDE_MORE, false))

        config.setBottomOffset(52)

        // Local copy for the null check and smart cast.
        val drama = drama
        if (null != drama) {
            // The widget opens at the chosen episode and start position; fromGid is sent as a
            // string.
            dpWidget = DJXSdk.factory()
                .createDramaDetail(
                    DJXWidgetDramaDetailParams
                        .obtain(drama.id, if (isPlayNext) drama.index + 1 else drama.index, config)
                        .currentDuration(playDuration)
                        .fromGid(fromGid.toString())
                        .from(enterFrom)
                )
            // A second listener, tied to the page lifecycle, keys completion and the start/pause
            // logs by DJXHolder.currentItemId() instead of by the event map's index.
            DramaVideoEventListener.register(lifecycle, object : IDJXDramaListener() {
                override fun onDJXVideoCompletion(map: MutableMap<String, Any>?) {
                    super.onDJXVideoCompletion(map)
                    updateCompleted("onVideoPlayCompleted", DJXHolder.currentItemId())
                    onVideoPause("onVideoPlayCompleted", DJXHolder.currentItemId())
                }

                override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
                    super.onDJXVideoContinue(map)
                    onVideoStart("onVideoPlayResume", DJXHolder.currentItemId())
                }

                override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
                    super.onDJXVideoPause(map)
                    onVideoPause("onVideoPlayPaused", DJXHolder.currentItemId())
                }

                override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
                    super.onDJXVideoPlay(map)
                    onVideoStart("onVideoPlayStart", DJXHolder.currentItemId())
                }
            })
        }

        // Reset so that a later launch that does not set the flag starts at drama.index.
        isPlayNext = false

        // Works only once a widget exists. Choosing an episode moves both playDrawIndex and the
        // player to it.
        binding.episodeListView.setOnClickListener {
            if (null != dpWidget) {
                this@DramaDetailActivity.drama?.run {
                    // The episode list dialog is built once per drama. Picking an episode updates
                    // playDrawIndex through the lambda.
                    if (null == dramaPlayMoreListDialog) {
                        dramaPlayMoreListDialog = DramaPlayMoreListDialog(
                            this@DramaDetailActivity, this, playDrawIndex
                        ) {
                            playDrawIndex = it
                            dpWidget?.setCurrentDramaIndex(it)
                        }
                    }

                    dramaPlayMoreListDialog?.showAtIndex(playDrawIndex)
                }
            }
        }

        initListener()
    }

    /**
     * A currentIndex of 0 or below falls back to drama.index; onCreate passes none, so -1 is used.
     * On the IO dispatcher, a first insert gets the current time, a repeat gets -1, and a repeat
     * for a collected drama gets 0. A collected drama inserted for the first time keeps the
     * current time, because that value is positive.
     */
    private fun insertDramaHistory(drama: DJXDrama?, currentIndex: Int = -1) {

        if (null == drama) return

        val realCurrentIndex = if (currentIndex <= 0) {
            drama.index
        } else {
            currentIndex
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val hasCollected = LocalDataRepository.isBookCollected(drama.id.toString())

            val alreadyIn = LocalDataRepository.isBookDramaHistoryInserted(drama.id.toString())

            var createTimestamp = if (alreadyIn) {
                -1L
            } else {
                System.currentTimeMillis()
            }

            if (hasCollected) {
                if (createTimestamp <= 0) {
                    createTimestamp = 0L
                }
            }

            LocalDataRepository.insertBookDrama(
                bookId = drama.id.toString(),
                bookName = drama.title,
                customActiveTime = createTimestamp,
                coverUrl = drama.coverImage,
                currentEpisode = realCurrentIndex.toString()
            )
        }
    }

    /**
     * Only logs the pause with its source tag and item id.
     */
    private fun onVideoPause(tag: String, itemId: String) {
        YouthLogger.i(TAG, "PauseVideo  $tag  $itemId")
    }

    /**
     * Logs the earlier state (null the first time) and marks the item as completed; onVideoStart
     * reads this mark for its log.
     */
    private fun updateCompleted(tag: String, itemId: String) {
        val completed = playCompleted[itemId]
        playCompleted[itemId] = true
        YouthLogger.i(TAG, "UpdateCount $tag  $itemId  $completed  true")
    }

    /**
     * If a dialog is open when playback starts, the player is paused and a resume action is
     * stored. That action calls onVideoStart again, which re-checks for dialogs and pauses again
     * if a new one is open.
     */
    private fun onVideoStart(tag: String, itemId: String) {
        val completed = playCompleted[itemId] ?: false
        YouthLogger.i(TAG, "StartVideo  $tag: $itemId ${completed}")

        if (DialogManager.showingCount() != 0) {
            YouthLogger.d(TAG, "检测到有弹窗出现,需暂停")
            dpWidget?.fragment?.userVisibleHint = false
            onVideoPause("currentStateNotResumed", itemId)
            dismissDialogRunnable = Runnable {
                dpWidget?.fragment?.userVisibleHint = true
                onVideoStart(tag, itemId)
                YouthLogger.d(TAG, "dismissDialogRunnable ${DialogManager.showingCount()}")
            }
        }
    }


    /**
     * The position id comes from media config, with a fixed fallback. Any previous loader is
     * released first, so only one is live.
     */
    private fun showMixMob(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
        var positionId = ModuleMediaConfigHelper.dramaUnlockPositionId()

        if (positionId == null) {
            positionId = "671"
        }

        mobMixedMediaLoadHelper?.release()

        mobMixedMediaLoadHelper = ReaderMediaLoaderHelper(false)

        // When display fails, a negative result goes to the SDK and a toast is shown. When the ad
        // finishes successfully, the unlock dialog closes and the reward request follows.
        // Otherwise the block comes back and the SDK gets a negative result.
        mobMixedMediaLoadHelper?.showMedia(
            activity = this,
            sceneId = "",
            positionId = positionId,
            showSuccess = { extra ->
                callback.onShow(extra.ecpm.toString())
            },
            showFailure = { code, message ->
                callback.onRewardVerify(DJXRewardAdResult(false))
                YouthLogger.e(
                    TAG,
                    "中青看点混合类型广告请求失败: PositionId=$positionId, Code=$code, Message=$message"
                )
                ToastUtils.showShort(R.string.ad_load_failed)
            }
        ) { isSuccess, extra ->
            if (isSuccess) {
                unlockDialog?.dismiss()

                // 成功，执行奖励
                requestUnlockReward(drama, extra, callback)
            } else {
                // 显示遮挡层
                binding.blockView.visibility = View.VISIBLE
                callback.onRewardVerify(DJXRewardAdResult(false))
            }
        }
    }

    /**
     * The reward request carries the drama id and the episode now in view. A request error or a
     * score that is not positive still confirms the reward to the SDK at once. A positive score
     * first shows the reward dialog, and confirms only when that dialog is dismissed.
     */
    private fun requestUnlockReward(drama: DJXDrama, mobMediaExtra: YouthMediaExtra, callback: IDJXDramaUnlockListener.CustomAdCallback) {
        val ext = mutableMapOf<String, String>().also {
            it["drama_id"] = drama.id.toString()
            it["index"] = playDrawIndex.toString()
        }

        ApiService.requestService
            .commonReward(
                rewardAction ?: "",
                mobMediaExtra.toJson(),
                ext.toJson()
            )
            .execute(
                error = {
                    callback.onRewardVerify(DJXRewardAdResult(true))
                },
                success = {
                    if (it.data != null && CtHelper.parseFloat(it.data?.score) > 0f) {
                        val dialog = UnlockRewardDialog(this, it.data!!)
                        dialog.setOnDismissListener {
                            callback.onRewardVerify(DJXRewardAdResult(true))
                        }
                        dialog.show()
                    } else {
                        callback.onRewardVerify(DJXRewardAdResult(true))
                    }
                })
    }

    /**
     * In direct-unlock mode the SDK is confirmed at once with updateVip false. Otherwise the
     * pre-reward data is fetched, rewardAction is stored, and the dialog shows the score, "0" when
     * absent. Both buttons confirm an ad unlock: cancel passes updateVip true, while ok first
     * hides the block. With no stored callback, nothing is confirmed.
     */
    private fun showUnlockDialog(drama: DJXDrama) {
        if (BasicVariable.isDirectUnlock()) {
            // 直接解锁
            val info = DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, updateVip = false)
            callback?.onConfirm(info)
        } else {
            ApiService.requestService
                .unlockDramaPreReward()
                .execute(
                    success = {
                        if (it.data != null) {
                            rewardAction = it.data?.rewardAction
                            unlockDialog = UnlockDialog(this, drama, it.data?.score ?: "0")

                            unlockDialog?.setOnButtonClickListener(object : OnDialogBtnClickListener {

                                override fun cancel() {
                                    val info = DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, updateVip = true)
                                    callback?.onConfirm(info)
                                }

                                override fun ok() {
                                    binding.blockView.visibility = View.GONE
                                    // 解锁
                                    val info = DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, updateVip = false)
                                    callback?.onConfirm(info)
                                }
                            })
                            unlockDialog?.show()
                        } else {
                            // A response with no data shows the server message, or a default when
                            // that is null.
                            ToastUtil.show(it.msg ?: "请求失败")
                        }
                    }
                )
        }
    }

    override fun checkSupportSlideBack(): Boolean = false
}

/**
 * Opens the detail page at the drama's episode (its index), from the given entry; the page reads
 * the drama and the entry from its companion's fields. No drama opens nothing.
 */
fun openDramaDetail(
    drama: DJXDrama?,
    context: Context,
    from: DJXWidgetDramaDetailParams.DJXDramaEnterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
) {
    // A null drama returns before the companion fields are touched.
    if (drama == null) return
    DramaDetailActivity.outerDrama = drama
    DramaDetailActivity.enterFrom = from
    val intent = Intent(context, DramaDetailActivity::class.java)
    // Starting an activity from a context that is not an Activity requires a new task.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * Opens the drama from the given activity with the default entry source.
 */
fun DJXDrama.openDrama(activity: Activity) = openDramaDetail(this, activity)

/**
 * The drama as a watch-history row at the given episode; the row keeps the drama itself as its
 * raw data, which the history pages open again.
 */
fun DJXDrama.toBookDrama(episode: Int): History = History().also {
    it.bookId = id.toString()
    it.name = title
    it.cover = coverImage
    it.sequence = episode
    // Marks the history row as a drama, so it can be told apart from other rows.
    it.browseType = "drama"
    it.rawData = toJson()
}
