/*
 * Supplies the reader's ad media. Flow, draw-feed and splash media come from
 * ReaderPreloadManager's cache when it has them; otherwise a SlotRequestParams request is built
 * against ReaderPreloadManager.activity, and the outcome goes to a nullable result callback. Mixed
 * media shown through showMixedMedia get show, click, close, status and reward listeners. On
 * close, the caller's callback runs on a background thread and another preload is queued. A parse
 * status event starts an improve-config request, and a later improve result starts an
 * improve-reward request; both run in coroutines and call back on the main thread. A rewarded
 * video opens an ad-free window: its start time is stored in reader params, isRewardValid checks
 * it against elapsedRealtime, and isRewardActive caches the result.
 */
package com.torbebex.reader.manager

import android.os.SystemClock
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.response.MediaImprove
import com.torbebex.basic.extensions.getStringParam
import com.torbebex.basic.extensions.parseParamsMap
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.extensions.runOnBackground
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.reader.helper.ReaderBannerHelper
import com.torbebex.reader.reader.helper.ReaderMediaDialogHelper
import com.torbebex.reader.reader.separate.SeparateManager
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.model.DoubleRewardBean
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ToastUtil
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.hub.type.VortexMediaBase
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.hub.type.mixed.VortexMixedMedia
import com.media.vortex.hub.type.splash.VortexSplashMedia
import com.orhanobut.logger.Logger
import com.wbl.ad.yzz.config.PageOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.mob.extension.buildMixedExtra
import net.ralterio.kit.mob.extension.getScreenWidth
import net.ralterio.kit.mob.extension.reportMixedClick
import net.ralterio.kit.mob.extension.reportMixedIfConfigured
import net.ralterio.kit.mob.extension.reportMixedReward
import net.ralterio.kit.mob.extension.reportMixedShow

/**
 * A process-wide singleton, so every field below is shared by all callers of its methods.
 */
object ReaderMediaManager {

    private val TAG = ReaderMediaManager::class.java.simpleName

    // ==================== State & Config ====================

    @Volatile
    var isRewardActive: Boolean = false

    var isChapterAdEnabled: Boolean = true

    var isPreloadEnabled: Boolean = false

    /**
     * Set only by updateDoubleReward and cleared by clearDoubleReward and release; the setter is
     * private, so outside code can read it but not assign it.
     */
    var doubleReward: DoubleRewardBean? = null
        private set

    /**
     * Flipped to true by the first initialize call and never reset, not even by release.
     */
    @Volatile
    private var initialized = false

    // ==================== Scenario IDs ====================

    const val chapterInnerScene = "Chapter_Inner"
    /**
     * Public scene ids for callers. The show methods take the scene as a plain String, so any
     * value is accepted there.
     */
    const val chapterEndScene = "Chapter_End"
    const val innerSplashScene = "Chapter_Inner_Splash"
    const val innerVideoScene = "Chapter_Inner_Video"
    const val chapterBetweenScene = "Chapter_Between"

    // ==================== Reward Mechanism ====================

    private val rewardCheckTask = Runnable { refreshRewardState() }

    /**
     * Runs through rewardCheckTask once the ad-free window posted by handleRewardGranted has run
     * out. isRewardValid also clears the stored start time when the window is over, so the flag
     * drops back to false.
     */
    private fun refreshRewardState() {
        isRewardActive = isRewardValid()
    }

    /**
     * Built on first access, so the first of showRewardVideoForRead, showRewardVideo or release
     * creates it. It is the fallback loader used when no preloaded mixed media is available.
     */
    private val loaderHelper by lazy { createLoaderHelper() }

    private fun createLoaderHelper(): ReaderMediaLoaderHelper {
        return ReaderMediaLoaderHelper(true)
    }

    /**
     * Release reward-related resources
     */
    fun release() {
        // The wait queue is cleared before a permit is released, so nothing that was queued runs
        // on the freed permit. No permit is released while both are free.
        ReaderPreloadManager.waitQueue.clear()
        if (ReaderPreloadManager.preloadSemaphore.availablePermits() < 2) ReaderPreloadManager.preloadSemaphore.release()
        loaderHelper.release()
        // After this, reads of doubleReward return null until updateDoubleReward stores a new
        // bean.
        clearDoubleReward()
    }

    // ==================== Initialization ====================

    fun initialize() {
        // Refreshed on every call, repeat calls included, so initialize also resyncs
        // isRewardActive with the stored start time.
        isRewardActive = isRewardValid()
        // Later calls return here. Nothing follows the flag, so it only records that initialize
        // has run.
        if (initialized) {
            return
        }
        initialized = true
    }

    /**
     * Returns false unconditionally; no state of this object affects it.
     */
    fun isAdDisabled(): Boolean {
        return false
    }

    // ==================== Media Loading & Requesting ====================

    /**
     * Request full-screen draw feed media
     */
    private fun requestDrawFeed(
        positionId: String,
        resultCallback: (VortexDrawFeedMedia?) -> Unit
    ) {
        // Without an activity no load can start, so the callback gets null at once, on the
        // caller's thread.
        if (!ReaderPreloadManager.hasActivity()) {
            resultCallback(null)
            return
        }
        val media = VortexDrawFeedMedia(positionId)
        // Both listeners are attached before loadDrawFeedMedia is called, and each of them ends in
        // one resultCallback call, with either the media or null.
        media.insertRequestSuccessListener {
            onDrawRequestSuccess(positionId, resultCallback, media)
        }
        media.insertRequestFailedListener { errorCode, errorMessage ->
            onDrawRequestFailed(positionId, resultCallback, errorCode, errorMessage)
        }
        val activity = ReaderPreloadManager.activity
        val requestParams = SlotRequestParams().apply {
            setVideoMutePlay(true)
            val width: Int
            val height: Int
            // The draw-feed position gets the full screen. Any other id, such as the drama
            // position from loadDrawFeed, gets a 9:16 box 60dp narrower than the screen. Example:
            // on a 1080px-wide screen where 60dp is 180px, width = 900 and height = 900 / 9 * 16 =
            // 1600.
            if (positionId == ModuleMediaConfigHelper.drawFeedPositionIdIfNotCompliant()) {
                width = BasicResource.screenWidthPx()
                height = BasicResource.screenHeightPx()
            } else {
                width = BasicResource.screenWidthPx() - BasicResource.dpToPx(60)
                height = (width / 9F * 16F).toInt()
            }
            setImageAcceptedWidth(width)
            setImageAcceptedHeight(height)
            // The view size is the same box converted to dp and passed as Floats.
            setViewAcceptedWidth(BasicResource.pxToDp(width).toFloat())
            setViewAcceptedHeight(BasicResource.pxToDp(height).toFloat())
        }
        media.loadDrawFeedMedia(activity, requestParams)
    }

    /**
     * Callback for requestDrawFeed success
     *
     * @param positionId
     * @param resultCallback
     * @param media
     */
    private fun onDrawRequestSuccess(
        positionId: String,
        resultCallback: (VortexDrawFeedMedia?) -> Unit,
        media: VortexDrawFeedMedia
    ) {
        Logger.t(TAG).i("Draw信息流广告请求成功: PositionId=$positionId")
        // The loaded media is passed on unchanged; nothing here keeps a reference to it.
        resultCallback(media)
    }

    /**
     * Callback for requestDrawFeed failed
     *
     * @param positionId
     * @param resultCallback
     * @param errorCode
     * @param errorMessage
     */
    private fun onDrawRequestFailed(
        positionId: String,
        resultCallback: (VortexDrawFeedMedia?) -> Unit,
        errorCode: Int,
        errorMessage: String
    ) {
        // The error code and message go only to the log. The caller just gets null and can't tell
        // this case from the no-activity case in requestDrawFeed.
        Logger.t(TAG).i("Draw信息流广告请求失败: PositionId=$positionId, Code=$errorCode, Message=$errorMessage")
        resultCallback(null)
    }

    /**
     * Callback for loadFlowMedia success
     *
     * @param positionId
     * @param resultCallback
     * @param media
     */
    private fun onFlowRequestSuccess(
        positionId: String,
        resultCallback: (VortexFlowMedia?) -> Unit,
        media: VortexFlowMedia
    ) {
        Logger.t(TAG).i("信息流广告请求成功: PositionId=$positionId")
        resultCallback(media)
    }

    /**
     * Callback for loadFlowMedia failed
     *
     * @param positionId
     * @param resultCallback
     * @param errorCode
     * @param errorMessage
     */
    private fun onFlowRequestFailed(
        positionId: String,
        resultCallback: (VortexFlowMedia?) -> Unit,
        errorCode: Int,
        errorMessage: String
    ) {
        // Same as the draw-feed failure path: details are only logged, and the caller receives
        // null.
        Logger.t(TAG).i("信息流广告请求失败: PositionId=$positionId, Code=$errorCode, Message=$errorMessage")
        resultCallback(null)
    }

    /**
     * Request splash ad media
     */
    private fun loadSplashMedia(
        positionId: String,
        resultCallback: (VortexSplashMedia?) -> Unit
    ) {
        // Like the other request paths, a missing activity answers null synchronously.
        if (!ReaderPreloadManager.hasActivity()) {
            resultCallback(null)
            return
        }
        val media = VortexSplashMedia(positionId)
        media.insertRequestSuccessListener {
            onSplashRequestSuccess(positionId, resultCallback, media)
        }
        media.insertRequestFailedListener { errorCode, errorMessage ->
            onSplashRequestFailed(positionId, resultCallback, errorCode, errorMessage)
        }
        val activity = ReaderPreloadManager.activity
        val requestParams = SlotRequestParams().apply {
            setVideoMutePlay(true)
            // Splash-only options, handed to the SDK as given.
            setSplashFetchDelay(4500L)
            setSplashLimitClickArea(false)
            // The image box is in px and is the screen minus 20dp in width and minus 180dp in
            // height. The view box set next is in dp, and its height adds the status bar before
            // subtracting 180. Example: a 1080x1920px screen at 3px per dp with a 72px status bar
            // gives image 1020x1380px and view 340x484dp (1992px is 664dp, minus 180).
            setImageAcceptedWidth(BasicResource.screenWidthPx() - BasicResource.dpToPx(20))
            setImageAcceptedHeight(BasicResource.screenHeightPx() - BasicResource.dpToPx(180))
            setViewAcceptedWidth((BasicResource.pxToDp(BasicResource.screenWidthPx()) - 20).toFloat())
            setViewAcceptedHeight((BasicResource.pxToDp(BasicResource.screenHeightPx() + BasicResource.statusBarHeight()) - 180).toFloat())
        }
        media.loadSplashMedia(activity, requestParams)
    }

    /**
     * Callback for loadSplashMedia success
     *
     * @param positionId
     * @param resultCallback
     * @param media
     */
    private fun onSplashRequestSuccess(
        positionId: String,
        resultCallback: (VortexSplashMedia?) -> Unit,
        media: VortexSplashMedia
    ) {
        Logger.t(TAG).i("开屏广告请求成功: PositionId=$positionId")
        resultCallback(media)
    }

    /**
     * Callback for loadSplashMedia failed
     *
     * @param positionId
     * @param resultCallback
     * @param errorCode
     * @param errorMessage
     */
    private fun onSplashRequestFailed(
        positionId: String,
        resultCallback: (VortexSplashMedia?) -> Unit,
        errorCode: Int,
        errorMessage: String
    ) {
        // Only logged; the callback gets null, as it does when there is no activity.
        Logger.t(TAG).i("开屏广告请求失败: PositionId=$positionId, Code=$errorCode, Message=$errorMessage")
        resultCallback(null)
    }

    /**
     * Show mixed-category media
     */
    fun showMixedMedia(
        mobMixedMedia: VortexMixedMedia,
        sceneId: String,
        isUnlockMode: Boolean,
        showCloseIcon: Boolean = false,
        closeCallback: ((rewardVerify: Boolean, rewardExtra: YouthMediaExtra?) -> Unit)? = null
    ) {
        // Must run before show. If the media carries a PageOptions request extra, it sets that
        // extra's coin and reward callback.
        checkMixedMediaResponse(mobMixedMedia)// 绑定激励回调
        mobMixedMedia.apply {
            // All five listeners are attached before show, so the first show and status events are
            // observed. Each one captures sceneId for its reports.
            insertMediaShowListener { onMixedMediaShow(mobMixedMedia, sceneId) }
            insertMediaClickListener { onMixedMediaClick(mobMixedMedia, sceneId) }
            insertMediaCloseListener { onMixedMediaClose(mobMixedMedia, sceneId, closeCallback) }
            insertMediaStatusListener { onMixedMediaStatusChanged(mobMixedMedia, sceneId, it) }
            insertMediaRewardListener { onRewardVerified(it) }
            // Extra params are inserted only when at least one flag is set; with both false the
            // media shows with its defaults. Unlock mode adds the unlock view and its prompt text,
            // and showCloseIcon adds the close view.
            if (isUnlockMode || showCloseIcon) {
                insertShowExtraParams(hashMapOf<String, Any>().apply {
                    if (isUnlockMode) {
                        put("ShowUnlockView", true)
                        put("UnlockPrompt", "滑动解锁下一章")
                    }
                    if (showCloseIcon) {
                        put("ShowCloseView", true) // 添加关闭按钮
                    }
                })
            }
        }
        // No hasActivity check is made here. The public entry points in this object that reach
        // this method check it before calling.
        mobMixedMedia.show(ReaderPreloadManager.activity)
    }

    private fun onMixedMediaShow(media: VortexMixedMedia, sceneId: String) {
        Logger.t(TAG).i("阅读页混合类型广告展示")
        // Each show event is reported under the sceneId captured when the listener was attached.
        media.reportMixedShow(sceneId)
    }

    private fun onMixedMediaClick(media: VortexMixedMedia, sceneId: String) {
        Logger.t(TAG).i("阅读页混合类型广告点击")
        // The click is reported, then also passed to reportMixedIfConfigured under the "click"
        // event name.
        media.reportMixedClick(sceneId)
        media.reportMixedIfConfigured("click", sceneId)
    }

    private fun onMixedMediaClose(
        media: VortexMixedMedia,
        sceneId: String,
        resultCallback: ((rewardVerify: Boolean, rewardExtra: YouthMediaExtra?) -> Unit)?
    ) {
        Logger.t(TAG).i("阅读页混合类型广告关闭")
        // The caller's callback and the destroy call run off the main thread. A close callback
        // that touches UI must switch back itself, as onRewardVideoUnlock does.
        runOnBackground { finishMixedMedia(media, sceneId, resultCallback) }
        // A replacement for this position is queued right away on the listener's thread, without
        // waiting for finishMixedMedia.
        ReaderPreloadManager.enqueuePreload("Mixed", media.positionId)
    }

    private fun finishMixedMedia(
        media: VortexMixedMedia,
        sceneId: String,
        resultCallback: ((rewardVerify: Boolean, rewardExtra: YouthMediaExtra?) -> Unit)?
    ) {
        // The extra is built before destroy is called at the end, while the media's fields can
        // still be read.
        val rewardExtraMap = media.buildMixedExtra(sceneId)
        Logger.t(TAG).i("阅读页混合类型广告字段: YouthMediaExtra=${toJsonString(rewardExtraMap)}")
        // Only the "RewardVideo" type passes its real rewardVerify. Any other mediaType reports
        // true, so closing it counts as rewarded for unlock callers.
        if (media.mediaType == "RewardVideo") {
            resultCallback?.invoke(media.rewardVerify, rewardExtraMap)
        } else {
            resultCallback?.invoke(true, rewardExtraMap)
        }
        // Destroy runs after the callback returns, so a callback must not hold on to the media
        // afterwards.
        media.destroy()
    }

    private fun onMixedMediaStatusChanged(
        media: VortexMixedMedia,
        sceneId: String,
        statusObject: HashMap<String, Any>
    ) {
        Logger.t(TAG).i("混合类型广告状态变化监听: Params=${toJsonString(statusObject)}")
        // Two status shapes are handled: one with a parse_result key and one with improve_result.
        // Any other map is only logged.
        if (statusObject.containsKey("parse_result")) {
            // The auto-close settings from config are applied on every parse_result event, even
            // when parse_params is missing or is not a VortexImproveParams.
            media.insertMediaAutoCloseable(ModuleMediaConfigHelper.isRewardVideoAutoCloseable(), ModuleMediaConfigHelper.isRewardVideoRequireClick())
            // 解析结果
            val params = statusObject["parse_params"]
                    as? VortexImproveParams
            if (params != null) {
                Logger.t(TAG).i("混合类型广告解析成功: ImproveParams=${toJsonString(params)}")
                // The config request runs on IO and its result comes back on the main thread
                // through onImproveConfigLoaded. The show report below is sent at once, without
                // waiting for that result.
                requestMediaImproveConfig(media) { mediaImprove ->
                    onImproveConfigLoaded(media, sceneId, mediaImprove)
                }
                media.reportMixedIfConfigured("show", sceneId)
            }
        } else if (statusObject.containsKey("improve_result")) {
            // 价值提升结果
            val isImprove = statusObject["improve_result"] as Boolean
            if (isImprove) {
                // A null or empty amount ends the chain here. The reward request also needs
                // mediaImproveConfig, which exists only after onImproveConfigLoaded got a non-null
                // config, so an improve result that arrives earlier is dropped.
                val improveAmount = statusObject["improve_amount"] as String?
                if (!improveAmount.isNullOrEmpty()) {
                    val config = media.mediaImproveConfig
                    if (config != null) {
                        requestMediaImproveReward(media, config, improveAmount, resultCallback = { mediaImproveReward ->
                            onImproveRewardReceived(media, config, mediaImproveReward)
                        })
                    }
                }
            }
        }
    }

    /**
     * Only logs. The flag that counts is read from media.rewardVerify when the media closes.
     */
    private fun onRewardVerified(rewardVerify: Boolean) {
        Logger.t(TAG).i("阅读页混合类型广告奖励下发: RewardVerify=$rewardVerify")
    }

    private fun onImproveConfigLoaded(
        media: VortexMixedMedia,
        sceneId: String,
        mediaImprove: MediaImprove?
    ) {
        if (mediaImprove != null) {
            Logger.t(TAG).e("混合类型广告的价值提升配置请求成功～")
            // scoreType 2 picks the first unit and tip wording, and any other value picks the coin
            // wording. The server bean's trialTime, score, scoreType and rewardAction are passed
            // to the constructor together with that unit.
            val mediaImproveConfig = VortexImproveConfig(mediaImprove.trialTime, mediaImprove.score, mediaImprove.scoreType, if (mediaImprove.scoreType == 2) "元" else "金币", mediaImprove.rewardAction).apply {
                tips = if (mediaImprove.scoreType == 2) "至少打款" else "至少得"
            }
            media.insertMediaImproveConfig(mediaImproveConfig)
            // Reported only after the config is inserted; a null config means nothing is inserted
            // and nothing is reported.
            media.reportMixedReward("show", sceneId)
        }
    }

    private fun onImproveRewardReceived(
        media: VortexMixedMedia,
        config: VortexImproveConfig,
        reward: CommonReward?
    ) {
        if (reward != null) {
            // scoreType 2 is shown as 元, so the unit follows the same rule as in
            // onImproveConfigLoaded.
            val improveReward = VortexImproveReward(reward.title ?: "恭喜获得体验广告内APP额外奖", reward.score, reward.scoreType, if (reward.scoreType == 2) "元" else "金币")
            // nickname and avatar come from the reward's params string, and a missing key gives an
            // empty string. Any exception is swallowed, which leaves both fields as the
            // constructor set them, and the reward is still inserted.
            try {
                val params = parseParamsMap(reward.params)
                improveReward.accountName = getStringParam(params, "nickname") ?: ""
                improveReward.accountAvatar = getStringParam(params, "avatar") ?: ""
            } catch (ignored: Throwable) { }
            media.insertMediaImproveReward(improveReward)
        } else {
            // A null reward, whether from a thrown network error or an unavailable result, shows a
            // toast that includes config.rewardAction.
            ToastUtil.showToast("奖励领取失败\nMessage=" + config.rewardAction)
        }
    }

    /**
     * Request media improve reward
     *
     * @param resultCallback
     */
    fun requestMediaImproveReward(
        mixedMedia: VortexMixedMedia,
        mediaImproveConfig: VortexImproveConfig,
        rewardAmount: String,
        resultCallback: (CommonReward?) -> Unit
    ) {
        // Built with an empty scene id, unlike the close path. The extra is captured on the
        // caller's thread before the coroutine starts.
        val rewardExtraMap = mixedMedia.buildMixedExtra("")
        // Starts on Main and switches to IO only for the network call, so resultCallback runs on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            requestMediaImproveRewardTask(resultCallback, rewardAmount, mediaImproveConfig, rewardExtraMap)
        }
    }

    /**
     * Request media improve config
     *
     * @param resultCallback
     */
    fun requestMediaImproveConfig(
        mixedMedia: VortexMixedMedia,
        resultCallback: (MediaImprove?) -> Unit
    ) {
        val rewardExtraMap = mixedMedia.buildMixedExtra("")
        // Runs on IO and hops to Main only for the callback, the reverse of
        // requestMediaImproveReward's order. In both cases the callback ends up on the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            requestMediaImproveConfigTask(resultCallback, rewardExtraMap)
        }
    }

    private suspend fun requestMediaImproveConfigTask(resultCallback: (MediaImprove?) -> Unit, mediaExtra: YouthMediaExtra) {
        // runCatching turns any thrown error into null, and takeIf drops responses whose
        // checkResultAvailable is false. The callback therefore gets data only from an available
        // result, and null otherwise.
        val improve = runCatching { ApiService.getRequestService().requestMediaImproveConfig(toJsonString(mediaExtra)) }
            .getOrNull()?.takeIf { it.checkResultAvailable() }?.data
        withContext(Dispatchers.Main) { resultCallback(improve) }
    }

    private suspend fun requestMediaImproveRewardTask(
        resultCallback: (CommonReward?) -> Unit,
        rewardAmount: String,
        mediaImproveConfig: VortexImproveConfig,
        mediaExtra: YouthMediaExtra
    ) {
        // Same null rules as the config task: thrown errors and unavailable results both give
        // null.
        val reward = withContext(Dispatchers.IO) {
            runCatching {
                ApiService.getRequestService().requestMediaImproveReward(mediaImproveConfig.rewardAction, rewardAmount, toJsonString(mediaExtra))
            }.getOrNull()?.takeIf { it.checkResultAvailable() }?.data
        }
        // This runs back on Main after withContext returns, because the coroutine was launched on
        // Dispatchers.Main.
        resultCallback(reward)
    }

    // ==================== reward ====================

    /**
     * Show reward video for reading
     *
     * @param sceneId
     */
    fun showRewardVideoForRead(sceneId: String) {
        if (!ReaderPreloadManager.hasActivity()) {
            return
        }
        // Refreshed first, so a window that has run out is cleared before the decision below.
        isRewardActive = isRewardValid()
        val durationMillis = ModuleMediaConfigHelper.readerWithoutMediaTimeMillis()
        // Integer division drops any remainder under a minute. Example: 300000 ms gives 300000 /
        // 60 / 1000 = 5, and 90000 ms gives 1.
        val durationMinutes = (durationMillis / 60 / 1000).toInt()
        val positionId = ModuleMediaConfigHelper.mixedPositionId()
        // While the ad-free window is still active, nothing is shown and no callback or toast
        // fires.
        if (!isRewardActive) {
            // A preloaded default mixed media is used in preference to loading a new one.
            val defaultMedia = ReaderPreloadManager.takeDefaultMixedMedia()
            if (defaultMedia != null) {
                showMixedMedia(defaultMedia, sceneId, false, false, closeCallback = { reward, extra ->
                    onRewardVideoUnlock(durationMillis, durationMinutes, reward, extra)
                })
                return
            }
            // Fallback: loaderHelper loads and shows the mixed position itself. Its close callback
            // goes to onRewardVideoGranted, which makes no thread switch.
            loaderHelper.showMedia(
                ReaderPreloadManager.activity,
                sceneId,
                positionId,
                true,
                showFailure = { code, message -> onRewardVideoRequestFailed(code, message) },
                closeSuccess = { reward, extra -> onRewardVideoGranted(durationMillis, durationMinutes, reward, extra) }
            )
        }
    }

    private fun onRewardVideoUnlock(
        durationMillis: Long,
        durationMinutes: Int,
        reward: Boolean,
        extra: YouthMediaExtra?
    ) {
        Logger.t(TAG).i("阅读页激励视频免广广告奖励获取～")
        // The preloaded media's close callback comes on a background thread; the banner's animator needs the main one.
        runOnMainThread { handleRewardGranted(reward, durationMillis, durationMinutes) }
    }

    private fun onRewardVideoGranted(
        durationMillis: Long,
        durationMinutes: Int,
        reward: Boolean,
        extra: YouthMediaExtra?
    ) {
        Logger.t(TAG).i("阅读页激励视频免广广告奖励获取～")
        // No thread switch here, unlike onRewardVideoUnlock on the preloaded path.
        handleRewardGranted(reward, durationMillis, durationMinutes)
    }

    private fun onRewardVideoRequestFailed(errorCode: Int, errorMessage: String) {
        Logger.t(TAG).i("阅读页激励视频免广广告请求失败: Code=$errorCode, Message=$errorMessage")
        ToastUtil.showToast("激励视频广告请求失败，请稍后再试～")
    }

    /**
     * Show a reward video and invoke the callback when rewarded
     *
     * @param sceneId
     * @param unlockBookOrChapter
     */
    fun showRewardVideo(
        sceneId: String,
        unlockBookOrChapter: ((YouthMediaExtra?) -> Unit)?
    ) {
        if (!ReaderPreloadManager.hasActivity()) {
            return
        }
        val positionId = ModuleMediaConfigHelper.mixedPositionId()
        // There is no ad-free or isAdFree check, so this path always tries to show something. The
        // preloaded media is shown with an empty scene id, while the fallback passes sceneId.
        val defaultMedia = ReaderPreloadManager.takeDefaultMixedMedia()
        if (defaultMedia != null) {
            // invokeRewardCallback and invokeIfRewarded follow the same rule: the callback runs
            // only when reward is true, so a skipped video unlocks nothing. On this preloaded path
            // it runs on the background close thread.
            showMixedMedia(defaultMedia, "", false, false, closeCallback = { reward, extra ->
                invokeRewardCallback(unlockBookOrChapter, reward, extra)
            })
            return
        }
        loaderHelper.showMedia(
            ReaderPreloadManager.activity,
            sceneId,
            positionId,
            true,
            showFailure = { code, message -> onRewardVideoFailed(code, message) },
            closeSuccess = { reward, extra ->
                invokeIfRewarded(unlockBookOrChapter, reward, extra)
            }
        )
    }

    /**
     * Show the read-lock reward video
     */
    fun showReadLockAd(durationMillis: Int) {
        if (!ReaderPreloadManager.hasActivity()) {
            return
        }
        // Ad-free users get nothing shown and no unlock.
        if (BasicVariable.isAdFree()) {
            return
        }
        val positionId = ModuleMediaConfigHelper.unlockMixedPositionId()
        val cachedMedia = ReaderPreloadManager.takeCachedMixedMedia(positionId)
        // Only a cached media at the unlock position is shown. With none cached the call does
        // nothing: no load and no toast.
        cachedMedia?.let {
            // Unlock mode turns on the unlock view and its prompt. The close result reaches
            // onChapterUnlocked through onRewardUnlockGranted.
            showMixedMedia(it, "read_lock_ad", true, false, closeCallback = { reward, extra ->
                onRewardUnlockGranted(durationMillis, reward, extra)
            })
        }
    }

    private fun onRewardUnlockGranted(
        durationMillis: Int,
        reward: Boolean,
        extra: YouthMediaExtra?
    ) {
        Logger.t(TAG).i("阅读页激励视频解锁广告奖励获取～")
        onChapterUnlocked(reward, durationMillis)
    }

    /**
     * Clear the reward start timestamp
     */
    private fun clearRewardTime() {
        ReaderParamsUtil.getReaderParams().setRewardStartTime(-1L)
    }

    /**
     * Whether the current reward is still valid
     */
    fun isRewardValid(): Boolean {
        // -1 is the cleared marker written by clearRewardTime.
        val startTime = ReaderParamsUtil.getReaderParams().getRewardStartTime()
        if (startTime == -1L) {
            return false
        }
        // elapsedRealtime restarts at boot, so a start time saved before a reboot can be larger
        // than now. The next check clears it.
        val currentTime = SystemClock.elapsedRealtime()
        if (startTime > currentTime) {
            clearRewardTime()
            return false
        }
        val elapsed = currentTime - startTime
        val rewardDuration = ModuleMediaConfigHelper.readerWithoutMediaTimeMillis()
        // Example: with a 600000 ms window, a start at 1000000 is valid while now is below
        // 1600000, and is cleared from 1600000 on. The duration is read from config on each call,
        // so a config change moves the end of a window already in progress.
        if (0 <= elapsed && elapsed < rewardDuration) {
            return true
        }
        clearRewardTime()
        return false
    }

    private fun saveRewardStartTime() {
        // Saved on the same elapsedRealtime clock that isRewardValid compares against.
        ReaderParamsUtil.getReaderParams().setRewardStartTime(SystemClock.elapsedRealtime())
    }

    private fun invokeRewardCallback(
        callback: ((YouthMediaExtra?) -> Unit)?,
        reward: Boolean,
        extra: YouthMediaExtra?
    ) {
        // Runs the callback with extra only for a verified reward; a null callback or a false
        // reward does nothing.
        if (reward && callback != null) {
            callback.invoke(extra)
        }
    }

    private fun invokeIfRewarded(
        callback: ((YouthMediaExtra?) -> Unit)?,
        reward: Boolean,
        extra: YouthMediaExtra?
    ) {
        if (reward && callback != null) {
            callback(extra)
        }
    }

    /**
     * Apply the chapter unlock after a reward video
     */
    private fun onChapterUnlocked(reward: Boolean, durationMillis: Int) {
        // unlockCount only drives the toast text and the report. The duration passed to
        // markChapterUnlocked is the caller's durationMillis.
        val unlockCount = ModuleMediaConfigHelper.readerUnlockSequenceInterval()
        // When config doesn't require verification, even an unrewarded close unlocks. Otherwise
        // reward must be true.
        if (!ModuleMediaConfigHelper.isReaderUnlockRewardVerify()) {
            ReaderMediaDialogHelper.markChapterUnlocked(durationMillis)
            ToastUtil.showToast("恭喜您，成功解锁${unlockCount}章～")
            // isBookOpened is compared to true, so a null result skips the report just as false
            // does.
            if (ReaderStatus.isBookOpened() == true) {
                ReportManager.reportVideoUnlock(ReaderStatus.getCurrentBook().bookId, unlockCount, "read")
            }
        } else if (reward) {
            ReaderMediaDialogHelper.markChapterUnlocked(durationMillis)
            ToastUtil.showToast("恭喜您，成功解锁${unlockCount}章～")
            if (ReaderStatus.isBookOpened() == true) {
                ReportManager.reportVideoUnlock(ReaderStatus.getCurrentBook().bookId, unlockCount, "read")
            }
        } else {
            ToastUtil.showToast("完整观看视频，即可解锁${unlockCount}章~")
        }
    }

    private fun onRewardVideoFailed(errorCode: Int, errorMessage: String) {
        // Unlike onRewardVideoRequestFailed, the code and message are not logged.
        ToastUtil.showToast("激励视频广告请求失败，请稍后再试～")
    }

    /**
     * Refresh the reward state
     */
    private fun handleRewardGranted(rewarded: Boolean, durationMillis: Long, durationMinutes: Int) {
        if (rewarded) { // true：完整看看完了激励视频广告
            isRewardActive = true
            // The start time is saved before the delayed check is posted, because that check reads
            // the stored value.
            saveRewardStartTime()
            // After durationMillis, rewardCheckTask reruns isRewardValid. By then elapsed has
            // reached the window, so the start time is cleared and the flag turns false.
            runDelayed(durationMillis, rewardCheckTask)
            // The reading banner is dismissed as soon as the window starts.
            ReaderBannerHelper.dismissBanner()
            ToastUtil.showToast("观看成功，现在起${durationMinutes}分钟内阅读无广告")
            if (ReaderStatus.isBookOpened() == true) {
                ReportManager.reportAdFree(
                    ReaderStatus.getCurrentBook().bookId, durationMinutes, "read")
            }
        } else {
            ToastUtil.showToast("完整观看视频，可免${durationMinutes}分钟广告哦~")
        }
    }

    fun checkMixedMediaResponse(mixedMedia: VortexMixedMedia) {
        // 展示前直接给 PageOptions 设置金币和奖励回调
        val requestExtraObject = mixedMedia.requestExtraObject
        // Only a PageOptions extra is changed; a null or other extra leaves the media as it is.
        // The change is made on the object the media holds, which is why it has to happen before
        // show.
        if (requestExtraObject != null && requestExtraObject is PageOptions) {
            val options = requestExtraObject
            options.coin = 1
            options.rewardCallback = MixedMediaRewardCallback(mixedMedia)
        }
    }

    // ==================== 激励广告（阅读双倍奖励）部分 ====================

    fun updateDoubleReward(doubleRewardBean: DoubleRewardBean?) {
        // A null bean, or one with an empty rewardAction, is ignored and leaves the previous value
        // in place rather than clearing it.
        if (doubleRewardBean != null && doubleRewardBean.rewardAction.isNotEmpty()) {
            doubleReward = doubleRewardBean
        }
    }

    fun clearDoubleReward() {
        doubleReward = null
    }

    // ==================== 直接返回原 MobMedia ====================

    /**
     * Look up the ad insertion interval for the given chapter
     *
     * @param chapterSequence 章节序号
     * @return 广告插入的章节间隔，没有匹配规则时为 0
     */
    fun getInsertInterval(chapterSequence: Int): Int {
        // Rules are scanned in config order and the first with sequence <= chapterSequence wins,
        // so the order of the list decides which threshold applies. Example: rules [(20,3),(5,6)]
        // give 3 for chapter 25, 6 for chapter 10 and 0 for chapter 2.
        val rules = ModuleMediaConfigHelper.readerInnerMediaRules()
        if (rules.isEmpty()) {
            return 0
        }
        val rule = rules.firstOrNull { chapterSequence >= it.sequence }
        // A matching rule with interval 0 returns 0, the same as no match.
        if (rule != null && rule.interval != 0) {
            Logger.t(TAG).d("阅读页插入广告规则检查: Rule.sequence=${rule.sequence}, Rule.interval=${rule.interval}, ChapterSequence=${chapterSequence}")
            return rule.interval
        }
        return 0
    }

    /**
     * Returns the higher-eCPM media among the cached flow and draw feed ads, or requests a flow ad if none is cached
     *
     * @param resultCallback
     */
    fun getHighestPriceMedia(resultCallback: (Any?) -> Unit) {
        // 缓存中的信息流广告
        val flowPositionId = ModuleMediaConfigHelper.innerListFlowPositionIdForCompliance()
        // An empty position id skips that slot's cache.
        val cachedFlowMedia: VortexFlowMedia? = if (flowPositionId.isNotEmpty()) {
            ReaderPreloadManager.takeCachedFlowMedia(flowPositionId)
        } else {
            null
        }
        // 缓存中的 Draw 信息流广告
        val drawFeedPositionId = ModuleMediaConfigHelper.drawFeedPositionIdIfNotCompliant()
        val cachedDrawFeedMedia: VortexDrawFeedMedia? = if (drawFeedPositionId.isNotEmpty()) {
            ReaderPreloadManager.takeCachedDrawFeedMedia(drawFeedPositionId)
        } else {
            null
        }
        // With both caches empty, a new flow ad is requested; this path never loads a draw feed.
        if (cachedFlowMedia == null && cachedDrawFeedMedia == null) {
            loadFlowMedia(flowPositionId) { newFlowMedia ->
                resultCallback(newFlowMedia)
            }
        } else {
            // Each present media becomes an (eCPM, media) pair and maxByOrNull picks the higher
            // eCPM. On a tie the flow ad wins because it comes first. Example: flow 12.5 against
            // draw 30 returns the draw feed.
            val candidates = sequenceOf(
                cachedFlowMedia?.let { it.eCPM.toDouble() to it as VortexMediaBase },
                cachedDrawFeedMedia?.let { it.eCPM.toDouble() to it as VortexMediaBase }
            ).filterNotNull()
            val selectedEntry = candidates.maxByOrNull { it.first }
            val selectedMedia = selectedEntry?.second
            Logger.t("ReaderMediaManager")
                .i("缓存中的高价广告为: MediaName=${selectedMedia?.javaClass?.simpleName}, DrawFeedPrice=${cachedDrawFeedMedia?.eCPM}, ListFlowPrice=${cachedFlowMedia?.eCPM})")
            // The callback type is Any?, so callers must check whether they got a VortexFlowMedia
            // or a VortexDrawFeedMedia.
            resultCallback(selectedMedia)
        }
    }

    /**
     * Request a list-format information flow ad
     */
    fun loadFlowMedia(
        positionId: String,
        resultCallback: (VortexFlowMedia?) -> Unit
    ) {
        if (!ReaderPreloadManager.hasActivity()) {
            resultCallback(null)
            return
        }
        val media = VortexFlowMedia(positionId)
        media.insertRequestSuccessListener {
            onFlowRequestSuccess(positionId, resultCallback, media)
        }
        media.insertRequestFailedListener { errorCode, errorMessage ->
            onFlowRequestFailed(positionId, resultCallback, errorCode, errorMessage)
        }
        val activity = ReaderPreloadManager.activity
        val requestParams = SlotRequestParams().apply {
            setVideoMutePlay(true)
            // The compliance list position gets a box as wide as the screen and as tall as the
            // separator height. Other positions send no size.
            if (media.positionId == ModuleMediaConfigHelper.innerListFlowPositionIdForCompliance()) {
                setViewAcceptedWidth(BasicResource.pxToDp(getScreenWidth()).toFloat())
                setViewAcceptedHeight(BasicResource.pxToDp(SeparateManager.separateHeightPx()).toFloat())
                setImageAcceptedWidth(getScreenWidth().toInt())
                setImageAcceptedHeight(SeparateManager.separateHeightPx().toInt())
            }
            // The anchor position instead sends a fixed extra-data string. The two checks are
            // independent of each other.
            if (media.positionId == ModuleMediaConfigHelper.anchorFlowPositionIdIfNotCompliant()) {
                setRequestExtraData("""[{"name":"traffic_agg_page_direct_config","value":"{\"disableScroll\":false,\"bgColor\":\"#FAF1DD\",\"titleText\":\"为你推荐好物\",\"titleColor\":\"#41290D\",\"titleSize\":\"1.2rem\"}"}]""")
            }
        }
        media.loadFlowMedia(activity, requestParams)
    }

    /**
     * Return the cached flow media, or request a new one
     *
     * @param resultCallback
     */
    fun getFlowMedia(resultCallback: (VortexFlowMedia?) -> Unit) {
        val positionId = ModuleMediaConfigHelper.readerListFlowPositionIdForCompliance()
        if (positionId.isEmpty()) {
            resultCallback(null)
            return
        }
        // The cache is read through takeDefaultFlowMedia, not by this position id. The id is used
        // only for the empty check and for a new load.
        val flowMedia = ReaderPreloadManager.takeDefaultFlowMedia()
        if (flowMedia != null) {
            resultCallback(flowMedia)
        } else {
            loadFlowMedia(positionId, resultCallback)
        }
    }

    /**
     * Return the cached flow media without requesting a new one
     *
     * @param resultCallback
     */
    fun getCachedFlowMedia(resultCallback: (VortexFlowMedia?) -> Unit) {
        val positionId = ModuleMediaConfigHelper.readerListFlowPositionIdForCompliance()
        if (positionId.isEmpty()) {
            resultCallback(null)
            return
        }
        // Same as getFlowMedia but never loads: a cache miss answers null.
        val defaultMedia = ReaderPreloadManager.takeDefaultFlowMedia()
        if (defaultMedia != null) {
            resultCallback(defaultMedia)
        } else {
            resultCallback(null) // 不请求广告
        }
    }

    /**
     * Request splash ad media
     */
    fun getSplashMedia(resultCallback: (VortexSplashMedia?) -> Unit) {
        val positionId = ModuleMediaConfigHelper.chapterOrCompliantSplashPosition()
        if (positionId.isEmpty()) {
            resultCallback(null)
            return
        }
        // Cache first by position; otherwise a load, which itself answers null when there is no
        // activity.
        val cachedMedia = ReaderPreloadManager.takeCachedSplashMedia(positionId)
        if (cachedMedia != null) {
            resultCallback(cachedMedia)
        } else {
            loadSplashMedia(positionId, resultCallback)
        }
    }

    /**
     * Request draw feed media
     */
    fun requestDrawFeedPublic(
        resultCallback: (VortexDrawFeedMedia?) -> Unit
    ) {
        val positionId = ModuleMediaConfigHelper.drawFeedPositionIdIfNotCompliant()
        if (positionId.isEmpty()) {
            resultCallback(null)
            return
        }
        // Cache first; on a miss a full-screen draw feed is requested at this position.
        val defaultMedia = ReaderPreloadManager.takeCachedDrawFeedMedia(positionId)
        if (defaultMedia != null) {
            resultCallback(defaultMedia)
        } else {
            requestDrawFeed(positionId, resultCallback)
        }
    }

    /**
     * The drama feed's draw-feed ad, at the drama position (none while compliant)
     */
    fun loadDrawFeed(resultCallback: (VortexDrawFeedMedia?) -> Unit) {
        val positionId = ModuleMediaConfigHelper.dramaDrawFeedPositionIdIfNotCompliant()
        if (positionId.isEmpty()) {
            resultCallback(null)
            return
        }
        // Always a new request; no cache is consulted for the drama position.
        requestDrawFeed(positionId, resultCallback)
    }

    /**
     * Retrieve a preloaded mixed-format ad
     */
    fun getMixedMedia(positionId: String): VortexMixedMedia? {
        // Returns null without an activity or when ad-free; otherwise whatever the cache holds,
        // which may also be null. It never loads.
        if (!ReaderPreloadManager.hasActivity()) {
            return null
        }
        if (BasicVariable.isAdFree()) {
            return null
        }
        return ReaderPreloadManager.takeCachedMixedMedia(positionId)
    }

    /**
     * Retrieve the cached full-screen draw feed, optionally requesting a new one
     *
     * @param resultCallback
     */
    fun getDrawFeedMediaCached(isResponseEmpty: Boolean = true, resultCallback: (VortexDrawFeedMedia?) -> Unit) {
        // 返回请求的广告 或 空对象
        val positionId = ModuleMediaConfigHelper.drawFeedPositionIdIfNotCompliant()
        if (positionId.isEmpty()) {
            resultCallback(null)
            return
        }
        val cachedMedia = ReaderPreloadManager.takeCachedDrawFeedMedia(positionId)
        // With isResponseEmpty true (the default), the cached media or null is returned and
        // nothing loads. Only when it is false and the cache misses is a new draw feed requested.
        if (isResponseEmpty || cachedMedia != null) {
            resultCallback(cachedMedia)
        } else {
            requestDrawFeed(positionId, resultCallback) // 请求一个新的广告
        }
    }
}
