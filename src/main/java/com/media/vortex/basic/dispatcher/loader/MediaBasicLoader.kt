/*
 * Runs one ad position request as a waterfall: an optional Bidding tactic requests all of its
 * slots at once, while the queued Parallel and Bottom tactics run one at a time, each requesting
 * its own slots together. Every slot answer reaches slotConfigRequestSuccess or
 * slotConfigRequestFailed, whether it comes from MediaCacheManager or from the abstract
 * handleMediaRequest. Those methods route it by tactic type into per-tactic counters and the
 * price-ordered mediaRequestResultCache. A tactic ends when all its slots have answered or its
 * main-thread timeout fires. A parallel success then bids against the queued ads, and an exhausted
 * queue takes the best queued ad or fails, with invokedRequestCallback letting at most one result
 * reach mediaResultCallback.
 */
package com.media.vortex.basic.dispatcher.loader

import android.app.Activity
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.MediaTacticsConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.log.MediaSlotLog
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaErrorCode
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.helper.MediaPolicyParamsManager
import com.media.vortex.basic.dispatcher.helper.MediaThreadPoolHelper
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.dispatcher.manager.MediaSlotRequestManager
import com.media.vortex.basic.helper.removeMainCallback
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.HashSet
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.min

/**
 * Subclasses supply only handleMediaRequest; ordering tactics, counting answers, bidding, caching
 * leftovers and choosing the next waterfall start index all happen here. Once set,
 * invokedRequestCallback stays set, so an instance delivers a single position result.
 */
abstract class MediaBasicLoader<T> constructor(
    internal val activity: Activity,
    val positionConfig: MediaPositionConfig,
    private val positionLog: MediaPositionLog,
    private val mediaResultCallback: IMediaResultCallback<T>
) {

    /**
     * Log tag, distinct per position key.
     */
    private val classTarget: String = "MediaBasicLoader_${positionConfig.key}"

    // 外部填充策略配置信息----------------------------------------------------------------------
    // Bidding 流量策略配置, 不存在时为空
    var biddingTacticsConfig: MediaTacticsConfig? = null

    // Bottom 流量策略配置, 不存在时为空
    var bottomTacticsConfig: MediaTacticsConfig? = null

    /**
     * Only read here: handleTacticsConfigList copies it into executeTacticsConfigQueue in list
     * order, which becomes the waterfall order.
     */
    protected val validTacticsConfigList: CopyOnWriteArrayList<MediaTacticsConfig> by lazy {
        CopyOnWriteArrayList()
    }

    // 干预信息
    private var interventionPrice: Int = 0
    /**
     * Last non-Bottom tactic that passed validation and was started; in dynamic mode the next
     * start index is derived from its tacticsIndex when the position fails or a Bottom tactic
     * wins.
     */
    private var lastTacticsConfig: MediaTacticsConfig? = null
    /**
     * Waterfall index this request started from; the winning tactic's offset from it drives the
     * slide in handleUnionTacticsDealSuccess, and it is logged as dynamicStartIndex.
     */
    var requestStartIndex: Int = -1
    /**
     * When true, a win sets the next start to the winning index minus distanceDealBast instead of
     * sliding from requestStartIndex.
     */
    var requestJumpMode: Boolean = false

    // Bidding 流量策略配置处理信息-----------------------------------------------------------------------
    // Bidding 流量策略执行结果定时任务
    private var biddingTacticsTimeoutRunnable: Runnable? = null

    // Bidding 流量策略是否可用
    private var biddingTacticsValidity: Boolean = false

    // Bidding 流量策略是否执行结果返回
    private var biddingTacticsResponse: Boolean = false

    // Bidding 流量策略总数量
    private var biddingTacticsCount: Int = 0

    // Bidding 流量策略返回总数量
    private var biddingTacticsResponseCount: Int = 0


    // 非 Bidding 流量的聚合广告流量配置信息-------------------------------------------------------------------
    // 待执行非 Bidding 流量策略队列
    private val executeTacticsConfigQueue: ConcurrentLinkedQueue<MediaTacticsConfig> by lazy {
        // Consumed by poll in checkUnionTacticsConfigQueue, so each tactic runs at most once per
        // request.
        ConcurrentLinkedQueue()
    }

    // 非 Bidding 流量策略是否执行结果返回
    private var parallelTacticsResponse: Boolean = false

    // 非 Bidding 流量配置请求返回数量
    private val parallelTacticsResponseCount: AtomicInteger = AtomicInteger(0)

    // 非 Bidding 流量配置总数量
    private var parallelTacticsCount: Int = 0

    // 是否等待 Bidding 流量策略执行结果------------------------------------------------------
    private var waitBiddingTacticsResponse: Boolean = false

    /**
     * 非 Bidding 流量策略执行结果检测定时任务
     * 用于定时检测执行非 Bidding 流量策略返回的广告
     */
    private var parallelTacticsTimeoutRunnable: Runnable? = null

    /**
     * 用于缓存标识后续为无效流量策略的 Parallel 流量配置 ID
     */
    private val parallelTacticsFailedCache: HashSet<String> by lazy { HashSet() }


    // 广告返回缓存配置信息-------------------------------------------------------------------
    /**
     * 用于保证广告位请求回调只执行一次
     */
    private val invokedRequestCallback: AtomicBoolean = AtomicBoolean(false)


    // 内部执行聚合广告位相关策略处理的方法集--------------------------------------------------------

    private val mediaRequestResultCache: PriorityBlockingQueue<IMediaCore> by lazy {
        // Orders by price descending, so poll returns the highest-priced ad; 10 is only the
        // initial capacity. Iterating the queue, as executeTacticsResultBidding does, follows no
        // price order.
        PriorityBlockingQueue(10) { o1, o2 ->
            o2.price - o1.price
        }
    }
    /**
     * Position-wide timeout scheduled by handleTacticsConfigList; it is not removed on delivery,
     * so executePositionRequestTimeout checks invokedRequestCallback itself.
     */
    private var mediaRequestTimeoutRunnable: Runnable? = null

    /**
     * A null Bidding config counts as invalid, the same as one failing checkParamsValidity.
     */
    private fun checkBiddingConfigValidity(): Boolean =
        this.biddingTacticsConfig?.checkParamsValidity() == true

    /**
     * A cached ad is marked fromCache and fed into biddingSlotRequestSuccess synchronously, so it
     * counts toward biddingTacticsResponseCount like a network answer; true tells the caller to
     * skip the network request.
     */
    private fun checkBiddingSlotMediaCache(slotConfig: MediaSlotConfig): Boolean {
        MediaCacheManager.checkSlotMediaCache(slotConfig)?.run {
            fromCache = true
            MediaPrivateLogger.i(classTarget, "从缓存中获取到Bidding流量策略的广告缓存: SlotKey=${this.slotConfig?.key}")
            biddingSlotRequestSuccess(this as T)
            return true
        }
        return false
    }

    /**
     * Same as the Bidding check, but the hit goes through parallelSlotRequestSuccess with its
     * tactic, so in fast-return mode a cached ad can settle the position before any slot of the
     * tactic is requested.
     */
    private fun checkParallelSlotMediaCache(
        slotConfig: MediaSlotConfig,
        tacticsConfig: MediaTacticsConfig
    ): Boolean {
        MediaCacheManager.checkSlotMediaCache(slotConfig)?.run {
            fromCache = true
            MediaPrivateLogger.i(classTarget, "从缓存中获取到并行量策略的广告缓存: SlotKey=${this.slotConfig?.key}, SlotPrice=${this.price}")
            parallelSlotRequestSuccess(this as T, tacticsConfig)
            return true
        }
        return false
    }

    /**
     * Drives the non-Bidding waterfall: it is re-entered after every finished, skipped or
     * timed-out tactic and starts the next one. Once the queue is empty it settles the position
     * from the queued ads, unless the Bidding tactic is still pending, in which case
     * checkWaitBiddingTacticsResponse settles it later.
     */
    private fun checkUnionTacticsConfigQueue(slotRequestParams: SlotRequestParams) {
        // Stops the waterfall once a result has been delivered, e.g. by the position timeout or a
        // fast-return win.
        if (invokedRequestCallback.get()) {
            MediaPrivateLogger.e(classTarget, "已执行广告位请求回调，暂停广告位策略执行~")
            return
        }

        // Only one tactic runs at a time; returning here leaves the remaining tactics queued until
        // this one finishes.
        this.executeTacticsConfigQueue.poll()?.run {
            executeUnionTacticsConfig(this, slotRequestParams)
            return
        }

        MediaPrivateLogger.e(
            classTarget,
            "聚合广告位策略执行完成，检查已请求成功的代码位缓存: PositionKey=${this.positionConfig.key}, CacheCount=${mediaRequestResultCache.size}"
        )

        // Nothing was filled: if Bidding is valid and has neither finished nor timed out, the
        // decision is deferred through waitBiddingTacticsResponse; otherwise the position fails.
        if(mediaRequestResultCache.isEmpty()){
            if(this.biddingTacticsValidity && !this.biddingTacticsResponse){
                waitBiddingTacticsResponse = true
                MediaPrivateLogger.e(
                    classTarget,
                    "聚合广告位策略执行完成，无第三方广告平台进行填充，等待Bidding请求完成: PositionKey=${this.positionConfig.key}"
                )
            }else{
                invokePositionRequestFailed(
                    mediaRequestCode = MediaErrorCode.ERROR_POSITION_FILL_EMPTY,
                    mediaRequestMessage = "聚合广告位策略执行完成，无第三方广告平台进行填充: PositionKey=${this.positionConfig.key}"
                )
            }
        }else{
            // The highest-priced queued ad wins without a price comparison; a Bidding ad gets a
            // win notice with createBiddingSuccessData defaults since no second price is computed
            // here. The elvis branch runs if poll finds the queue empty after the isEmpty check.
            mediaRequestResultCache.poll()?.run{
                if(mediaLoaderParams.tacticsType == "Bidding"){
                    mediaBiddingSuccess(createBiddingSuccessData())
                }
                MediaPrivateLogger.e(
                    classTarget,
                    "聚合广告位策略执行完成，从请求成功的代码位缓存中获取到广告: SlotKey=${this.slotConfig?.key}, eCPM=${this.price}, MediaId=${this.mediaId}"
                )
                invokePositionRequestSuccess(this as T)
            }?: invokePositionRequestFailed(
                mediaRequestCode = MediaErrorCode.ERROR_POSITION_FILL_EMPTY,
                mediaRequestMessage = "聚合广告位策略执行完成，无第三方广告平台进行填充: PositionKey=${this.positionConfig.key}"
            )

        }

        // Runs on each path below the poll, including a delivered queued ad, storing the next
        // start index from lastTacticsConfig.
        handleUnionTacticsDealFailed()
    }

    /**
     * Builds the win notice: with a second-place ad, its price, platform and tactics type are
     * reported; with null, the position's biddingMinimumPrice, an empty partner id and mode
     * Parallel are used.
     */
    private fun createBiddingSuccessData(biddingFailedMedia: IMediaCore? = null): BiddingSuccessData {
        return BiddingSuccessData(
            winner_ecpm = biddingFailedMedia?.price ?: this.positionConfig.biddingMinimumPrice,
            winner_partner_id = biddingFailedMedia?.platform ?: "",
            winner_mediation_mode = biddingFailedMedia?.mediaLoaderParams?.tacticsType ?: "Parallel"
        )
    }

    /**
     * A fresh MediaLoaderParams per slot request, combining position-level fields with the
     * tactic's id, type, index and timeout; its tacticsType is what slotConfigRequestFailed routes
     * on.
     */
    private fun createMediaRequestInfo(
        tacticsConfig: MediaTacticsConfig
    ): MediaLoaderParams =
        MediaLoaderParams().apply {
            this.positionId = this@MediaBasicLoader.positionConfig.positionId  // 广告位唯一标识
            this.positionName = this@MediaBasicLoader.positionConfig.positionName  // 广告位名称
            this.groupId = this@MediaBasicLoader.positionConfig.groupId  // 广告组ID
            this.groupName = this@MediaBasicLoader.positionConfig.groupName  // 广告组名称
            this.policyId = this@MediaBasicLoader.positionConfig.policyId  // 流量策略ID
            this.policyName = this@MediaBasicLoader.positionConfig.policyName  // 流量策略名称
            this.nestedState = this@MediaBasicLoader.positionConfig.nestedState // 流量策略嵌套状态
            this.tacticsId = tacticsConfig.tacticsId // 流量策略ID
            this.tacticsType = tacticsConfig.tacticsType // 流量策略类型
            this.tacticsIndex = tacticsConfig.tacticsIndex // 流量策略所在位置
            this.slotRequestTimeout = tacticsConfig.requestTimeout.toInt() // 请求超时时间
            this.positionExtraParams = this@MediaBasicLoader.positionConfig.positionExtraParams // 广告位扩展参数信息
            this.positionConfigVerify = this@MediaBasicLoader.positionConfig.positionConfigVerify // 是否进行聚合SDK广告配置校验
            this.biddingMinimumPrice = this@MediaBasicLoader.positionConfig.biddingMinimumPrice // 兜底bidding广告eCPM
            this.slotMediaCacheTimeout = this@MediaBasicLoader.positionConfig.slotMediaCacheTimeout // 代码位缓存周期
            this.slotMediaRequestCount = this@MediaBasicLoader.positionConfig.slotMediaRequestCount // 广告请求失败统计
        }

    // Bidding 流量策略执行逻辑（可并行请求）
    private fun executeBiddingTacticsConfig(
        tacticsConfig: MediaTacticsConfig,
        slotRequestParams: SlotRequestParams
    ) {
        // Counters are reset before any slot is requested because cache hits in the loop below
        // report synchronously and count at once; with 3 slots and one cache hit, the count is
        // already 1 before any network request.
        biddingTacticsCount = tacticsConfig.slotConfigList.size
        biddingTacticsResponse = false
        biddingTacticsResponseCount = 0
        // A non-positive timeout schedules nothing; the Bidding tactic then ends only when every
        // slot has answered.
        if (tacticsConfig.requestTimeout > 0) {
            MediaPrivateLogger.v(classTarget, "添加Bidding流量策略请求结果定时检测: Timeout=${tacticsConfig.requestTimeout}")
            biddingTacticsTimeoutRunnable = Runnable {
                executeBiddingTacticsTimeout()
            }
            biddingTacticsTimeoutRunnable?.run {
                runMainThreadDelay(tacticsConfig.requestTimeout, this)
            }
        }

        // Bidding slots are not filtered by price: every slot is either served from cache or
        // requested.
        for (slotConfig in tacticsConfig.slotConfigList) {
            if (!checkBiddingSlotMediaCache(slotConfig)) {
                executeSlotConfigRequest(slotConfig, tacticsConfig, slotRequestParams)
            }
        }
    }

    // Bidding流量策略定时检测超时结果检查
    private fun executeBiddingTacticsTimeout() {
        MediaPrivateLogger.v(classTarget, "定时检查Bidding流量策略请求结果: CacheCount=${mediaRequestResultCache.size}")
        // Marking the tactic answered makes later Bidding failures ignored and later successes
        // only queued, without counting.
        biddingTacticsResponse = true
        // Settles the position only if the waterfall already ended empty and is waiting; otherwise
        // the queued Bidding ads stay for the parallel flow.
        this.checkWaitBiddingTacticsResponse()
    }

    // 本次并行流量策略执行完毕后检查下一条广告位流量策略配置
    private fun executeParallelTacticsFailed(tacticsId: String, slotRequestParams: SlotRequestParams) {
        // Remembering the id makes late answers from this tactic harmless: failures are dropped
        // and successes only queued, so they neither advance the waterfall twice nor count toward
        // the next tactic.
        parallelTacticsFailedCache.add(tacticsId)
        MediaPrivateLogger.v(classTarget, "本次并行流量策略执行完毕，检查下一条广告位流量策略配置: TacticsId=$tacticsId")
        checkUnionTacticsConfigQueue(slotRequestParams)  // 检查下一个流量策略
    }

    // 广告位请求定时任务处理逻辑
    private fun executePositionRequestTimeout() {
        // After delivery the runnable still fires, since it was never removed, and stops here.
        if (invokedRequestCallback.get()) {
            MediaPrivateLogger.i(classTarget, "广告位请求已响应，忽略广告位请求超时功能: Timeout=${positionConfig.positionRequestTimeout}")
            return
        }

        MediaPrivateLogger.i(
            classTarget,
            "处理广告位瀑布流请求超时: Timeout=${positionConfig.positionRequestTimeout}，CacheCount=${mediaRequestResultCache.size}"
        )
        // With an empty queue the timeout does nothing and the waterfall keeps running; otherwise
        // the best queued ad is delivered at once and later tactics stop at the
        // invokedRequestCallback check.
        if (mediaRequestResultCache.isNotEmpty()) {
            mediaRequestResultCache.poll()?.run{
                if(mediaLoaderParams.tacticsType == "Bidding"){
                    mediaBiddingSuccess(createBiddingSuccessData())
                }
                MediaPrivateLogger.i(classTarget, "从请求缓存结果中获取到广告: SlotKey=${this.slotConfig?.key}, RequestKey=${this.mediaLoaderParams.key}")
                invokePositionRequestSuccess(this as T)
            }
        }
    }

    // 执行代码位请求
    private fun executeSlotConfigRequest(
        slotConfig: MediaSlotConfig,
        tacticsConfig: MediaTacticsConfig,
        slotRequestParams: SlotRequestParams
    ) {
        val params = createMediaRequestInfo(tacticsConfig)
        // Unsupported platforms and rate-limited slots are reported as ordinary slot failures, so
        // the tactic's counters still reach their totals.
        if (!MediaBaseConstants.platforms.containsKey(slotConfig.slotPlatform)) { // 未支持的广告平台
            MediaReportHelper.reportSlotException(
                slotConfig,
                params,
                MediaErrorCode.ERROR_INVALID_PLATFORM,
                "聚合广告SDK不支持的广告平台: SlotPlatform=${slotConfig.slotPlatform}, From=Loader"
            )
            slotConfigRequestFailed(slotConfig, params, slotRequestParams)
            return
        }
        // MediaSlotRequestManager tracks consecutive failures per slot; a limited slot is not
        // requested but is still counted as failed.
        if(MediaSlotRequestManager.checkSlotRequestLimited(slotConfig, positionConfig)){
            MediaPrivateLogger.e(classTarget, "代码位连续请求失败，已限制代码位请求: SlotKey=${slotConfig.key}")
            slotConfigRequestFailed(slotConfig, params, slotRequestParams)
            return
        }

        val platform = MediaBaseConstants.platforms[slotConfig.slotPlatform] ?: return
        // A new slot log per request, tied to this position's requestId.
        slotConfig.mediaSlotLog = MediaSlotLog(slotConfig, params, positionLog.requestId)
        MediaPrivateLogger.i(
            classTarget,
            "处理代码位请求: TacticsKey=${tacticsConfig.key}, SlotKey=${slotConfig.key}, SlotPrice=${slotConfig.slotPrice}"
        )

        // The platform request starts on MediaThreadPoolHelper's loader thread rather than the
        // caller's; the success and failure handlers it reaches are @Synchronized on this loader.
        MediaThreadPoolHelper.runMediaLoaderThread {
            handleMediaRequest(
                platform,
                MediaRequestParams<T>(
                    activity,
                    slotConfig,
                    slotRequestParams,
                    params
                ) { mediaResultProxy ->
                    // 判断是否服务器返回成功
                    if (mediaResultProxy.data != null && mediaResultProxy.code == 200) {
                        // Reached only for code 200 with non-null data; the slot's failure streak
                        // in MediaSlotRequestManager is updated as a success.
                        MediaSlotRequestManager.handleSlotRequestSuccess(slotConfig)
                        slotConfigRequestSuccess(mediaResultProxy.data, slotConfig, tacticsConfig)
                    } else {
                        // Any other code, or 200 without data, counts toward the slot's request
                        // limit and the tactic's failures.
                        MediaSlotRequestManager.handleSlotRequestFailed(slotConfig, tacticsConfig, positionConfig)
                        slotConfigRequestFailed(slotConfig, params, slotRequestParams)
                    }
                }
            )
        }
    }

    /**
     * Compares the new result with every queued ad: the strictly highest price wins, ties keep the
     * earlier holder, all others become losers, and the highest-priced loser is the second price.
     * Example: response 50, queue {80, 30}: 80 beats 50, so 50 becomes a loser and the second
     * price; 30 loses too; winner 80, second 50, removeMediaCache true.
     */
    private fun executeTacticsResultBidding(responseMedia: IMediaCore): IMediaCore {
        MediaPrivateLogger.i(classTarget, "开始广告竞价: 参与竞价的广告配置请求结果: Count=${mediaRequestResultCache.size}")
        // Nothing to compare against: the response wins alone and no bidding notices are sent.
        if (mediaRequestResultCache.isEmpty()) {
            return responseMedia
        }

        var winMedia: IMediaCore = responseMedia
        var winMaxPrice: Int = winMedia.price

        val lossMediaList = HashSet<IMediaCore>()
        var lossMaxCore: IMediaCore? = null
        // Starting at 0 means losers priced 0 or less never become the second price; with none
        // above 0 the win notice falls back to biddingMinimumPrice.
        var lossMaxPrice: Int = 0
        var removeMediaCache: Boolean = false

        // The iterator follows no price order, but the full scan finds the maximum anyway.
        for (media in mediaRequestResultCache) {
            if (media.price > winMaxPrice) {
                lossMediaList.add(winMedia)
                if (winMedia.price > lossMaxPrice) {
                    lossMaxCore = winMedia
                    lossMaxPrice = winMedia.price
                }

                winMedia = media
                winMaxPrice = media.price
                // Set once the winner comes from the queue rather than being the new response.
                removeMediaCache = true
            } else {
                lossMediaList.add(media)
                if (media.price > lossMaxPrice) {
                    lossMaxCore = media
                    lossMaxPrice = media.price
                }
            }
        }

        MediaPrivateLogger.v(classTarget, "竞价成功的广告价格为: eCPM=${winMedia.price}, SlotKey=${winMedia.slotConfig?.key}")
        // The winner's notice is sent first; loser notices follow on a background thread.
        mediaBiddingSuccessMedia(responseMedia, winMedia, lossMaxCore, removeMediaCache)
        mediaBiddingFailedMedias(lossMediaList, winMedia)

        return winMedia
    }

    /**
     * Invalid tactics are skipped by recursing into the queue check; Bottom tactics run but are
     * not recorded, so the next start index rests only on non-Bottom positions.
     */
    private fun executeUnionTacticsConfig(
        tacticsConfig: MediaTacticsConfig,
        slotRequestParams: SlotRequestParams
    ) {
        if (tacticsConfig.checkParamsValidity()) {
            if(tacticsConfig.tacticsType != "Bottom"){
                lastTacticsConfig = tacticsConfig
            }
            requestParallelTacticsConfig(tacticsConfig, slotRequestParams)
        } else {
            checkUnionTacticsConfigQueue(slotRequestParams)
        }
    }

    /**
     * Moves every leftover queued ad into the shared MediaCacheManager after a result is
     * delivered. Non-Bidding ads are always kept; in high-price cache mode Bidding ads are kept
     * only above max(highPriceCacheFloor, highest slot price of a valid Bottom tactic, else 0).
     * Example: floor 100, Bottom slots 80 and 120 give 120, so a Bidding slot priced 150 is cached
     * and one priced 120 is not. Entries are copied, not removed from the queue.
     */
    private fun handleMediaRequestResultCache(){
        if(mediaRequestResultCache.isEmpty()) return

        val configCacheFloorPrice = this.positionConfig.highPriceCacheFloor
        val bottomTacticsMaxPrice = bottomTacticsConfig?.takeIf { it.checkParamsValidity() }?.slotConfigList?.run {
            this.maxOfOrNull { config ->
                config.slotPrice
            }
        } ?: 0
        val highPriceFloor = maxOf(configCacheFloorPrice, bottomTacticsMaxPrice)
        mediaRequestResultCache.forEach{
            if(it.mediaLoaderParams.tacticsType == "Bidding"){
                when(positionConfig.highPriceCacheMode){
                    true -> {
                        if((it.slotConfig?.slotPrice ?: 0) > highPriceFloor){
                            MediaCacheManager.insertMediaLocalCache(it)
                        }
                    }
                    false -> {
                        MediaCacheManager.insertMediaLocalCache(it)
                    }
                }
            }else{
                MediaCacheManager.insertMediaLocalCache(it)
            }
        }
    }

    /**
     * Same platform as the winner means LossToOwnBidding when the winner is a Bidding ad and
     * LossToOwnSlot otherwise; a different platform means LossToOtherPartner. The reason is always
     * LowPrice with the winner's price and platform.
     */
    private fun handleSlotMediaBiddingFailed(
        slotMedia: IMediaCore,
        highestPriceMedia: IMediaCore
    ) {
        val failType = if (slotMedia.platform == highestPriceMedia.platform) {
            if (highestPriceMedia.mediaLoaderParams.tacticsType == "Bidding") {
                BiddingFailedType.LossToOwnBidding
            } else {
                BiddingFailedType.LossToOwnSlot
            }
        } else {
            BiddingFailedType.LossToOtherPartner
        }
        slotMedia.mediaBiddingFailed(
            BiddingFailedData(
                loss_type = failType,
                loss_reason = BiddingFailedReason.LowPrice,
                loss_reason_ecpm = highestPriceMedia.price,
                loss_winner_partner_id = highestPriceMedia.platform
            )
        )
    }

    /**
     * In dynamic mode, after the waterfall ends, the next request starts distanceDealBast
     * positions before the last non-Bottom tactic tried, clamped at 0: last index 7 with
     * distanceDealBast 3 gives 4. Nothing is stored if no non-Bottom tactic ran.
     */
    private fun handleUnionTacticsDealFailed(){
        if (this.positionConfig.dynamicModeSwitch) {
            this.lastTacticsConfig?.let {
                val nextDistance = maxOf(
                    0,
                    (it.tacticsIndex - this.positionConfig.distanceDealBast)
                )
                MediaPrivateLogger.i(classTarget, "下次广告策略瀑布流请求起始位置为: TacticsIndex=${nextDistance}")
                MediaPolicyParamsManager.insertPositionPolicyParams(
                    this.positionConfig.positionId,
                    this.positionConfig.policyId,
                    nextDistance
                )
            }
        }
    }

    /**
     * Derives the next request's waterfall start index from where this one succeeded and stores it
     * per position and policy.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleUnionTacticsDealSuccess(responseMedia: IMediaCore) {
        val responseLoaderParams = responseMedia.mediaLoaderParams
        MediaPrivateLogger.i(classTarget, "广告交易成功的位置信息: RequestKey=${responseLoaderParams.key}")

        val nextDistance =
            if (responseLoaderParams.tacticsType == "Bottom") {
                this.positionLog.dynamicResultIndex = -1001
                this.lastTacticsConfig?.run {
                    maxOf(0, this.tacticsIndex - positionConfig.distanceDealBast)
                } ?: -1
            } else {
                this.positionLog.dynamicResultIndex = responseLoaderParams.tacticsIndex
                // Jump mode aims the next start straight at the winning index minus
                // distanceDealBast.
                if (requestJumpMode) {
                    maxOf(0, responseLoaderParams.tacticsIndex - positionConfig.distanceDealBast)
                } else {
                    // Otherwise the start slides by how far the winning tactic sat from the start
                    // compared with distanceDealBast. Example: start 10, win at 16,
                    // distanceDealBast 2, distanceSlideRatioDown 0.5, distanceSlideMax 3: offset
                    // 6, ceil(4 × 0.5) = 2, next start 12.
                    val offset = responseLoaderParams.tacticsIndex - requestStartIndex
                    val distance = when {
                        offset > this.positionConfig.distanceDealBast -> {  // 本次交易位置大于目标位置
                            min(
                                kotlin.math.ceil(abs((offset - this.positionConfig.distanceDealBast) * positionConfig.distanceSlideRatioDown)).toInt(),
                                positionConfig.distanceSlideMax
                            )
                        }

                        // Winning earlier than the target slides back. Example: start 10, win at
                        // 10, distanceDealBast 2, distanceSlideRatioUp 1.5: ratio -3.0, distance
                        // -3, next start 7. The cap compares the unrounded ratio, so |ratio| 2.5
                        // with distanceSlideMax 2 gives -2.
                        offset < this.positionConfig.distanceDealBast -> {  // 本次交易位置小于目标位置
                            val ratio = (offset - positionConfig.distanceDealBast) * positionConfig.distanceSlideRatioUp
                            val distance = kotlin.math.ceil(abs(ratio)).toInt()
                            -if (abs(ratio) > positionConfig.distanceSlideMax) {
                                positionConfig.distanceSlideMax
                            } else {
                                distance
                            }
                        }

                        else -> {
                            0
                        }
                    }
                    MediaPrivateLogger.i(classTarget, "计算广告交易成功的滑动距离: Offset=$offset, Distance=$distance")
                    // The clamp keeps the start at 0 or above when a backward slide passes the
                    // beginning.
                    maxOf(0, requestStartIndex + distance)
                }
            }
        MediaPrivateLogger.i(classTarget, "下次广告策略瀑布流请求起始位置为: TacticsIndex=${nextDistance}")
        MediaPolicyParamsManager.insertPositionPolicyParams(
            positionConfig.positionId,
            positionConfig.policyId,
            nextDistance
        )
    }

    /**
     * Settles the position after a parallel tactic: the new result bids against the queue and the
     * winner is delivered. In dynamic mode a queued Bidding winner does not set the start index;
     * the parallel result that triggered the bid does.
     */
    private fun handleUnionTacticsRequestResult(result: T) {
        val win = executeTacticsResultBidding(result as IMediaCore)
        this.positionLog.responseFromCache = if (win.fromCache) 1 else 0
        if (this.positionConfig.dynamicModeSwitch) { //开启聚合广告位优化功能
            if (win.mediaLoaderParams.tacticsType == "Bidding") { // 策略配置类型为Bidding
                handleUnionTacticsDealSuccess(result)
            } else {
                handleUnionTacticsDealSuccess(win)
            }
        }
        // The policy price is stored only when this call actually delivered, under the triggering
        // result's policyId with the winner's price.
        if(invokePositionRequestSuccess(win as T)){
            MediaPolicyParamsManager.insertPositionPolicyPrice(result.mediaLoaderParams.policyId, win.price)
        }
    }

    private fun initialTacticsConfigQueue() {
        // Logs the dynamic-mode state from requestStartIndex and requestJumpMode as they stand
        // when the request starts.
        this.positionLog.dynamicState = if(this.positionConfig.dynamicModeSwitch) 1 else 0
        this.positionLog.dynamicStartIndex = requestStartIndex
        this.positionLog.dynamicInitialState = if(requestJumpMode) 1 else 0
        this.executeTacticsConfigQueue.addAll(this.validTacticsConfigList)
    }

    // 广告位请求失败统一处理方法
    private fun invokePositionRequestFailed(mediaRequestCode: Int, mediaRequestMessage: String) {
        // compareAndSet lets only the first success or failure through; any later call returns
        // without logging or reporting.
        if (!invokedRequestCallback.compareAndSet(false, true)) {  // 已执行过请求回调
            return
        }
        this.positionLog.handleRequestFailed(mediaRequestCode, mediaRequestMessage)
        MediaPrivateLogger.e(
            classTarget,
            "物理广告位请求完成，请求结果:失败, PositionKey=${positionConfig.key}, Code=$mediaRequestCode, Message=$mediaRequestMessage"
        )
        // The listener is invoked through runMainThread; the leftover queue then goes to the
        // shared cache and the position event is reported.
        runMainThread {
            mediaResultCallback.mediaRequestFailed(mediaRequestCode, mediaRequestMessage)
        }
        handleMediaRequestResultCache()
        MediaReportHelper.reportPositionRequestEvent(positionLog)
    }

    // 广告位请求成功统一处理方法
    private fun invokePositionRequestSuccess(result: T) : Boolean {
        // Returns false when a result was already delivered, letting
        // handleUnionTacticsRequestResult skip storing the policy price.
        if (!invokedRequestCallback.compareAndSet(false, true)) {  // 已执行过请求回调
            return false
        }
        (result as IMediaCore).run {
            this@MediaBasicLoader.positionLog.handleRequestSuccess(this.slotConfig, mediaLoaderParams)
            MediaPrivateLogger.e(
                classTarget,
                "物理广告位请求完成，请求结果:成功, RequestKey=${mediaLoaderParams.key}, SlotKey=${slotConfig?.key}, MediaPrice=${slotConfig?.price}"
            )
        }
        runMainThread {
            mediaResultCallback.mediaRequestSuccess(result)
        }

        handleMediaRequestResultCache()
        MediaReportHelper.reportPositionRequestEvent(positionLog)

        return true
    }

    /**
     * Reports losses on a background thread, only for Bidding-type losers. In high-price cache
     * mode, losers priced above the same floor handleMediaRequestResultCache uses for keeping
     * Bidding ads are not reported.
     */
    private fun mediaBiddingFailedMedias(
        lowestPriceMedias: HashSet<IMediaCore>,
        highestPriceMedia: IMediaCore
    ) {
        if (lowestPriceMedias.isEmpty()) {
            return
        }
        runBackgroundThread {
            // 上传竞价失败统计事件
            val configCacheFloorPrice = this.positionConfig.highPriceCacheFloor
            val bottomTacticsMaxPrice = bottomTacticsConfig?.takeIf { it.checkParamsValidity() }?.slotConfigList?.run {
                this.maxOfOrNull { config ->
                    config.slotPrice
                }
            } ?: 0
            val highPriceFloor = maxOf(configCacheFloorPrice, bottomTacticsMaxPrice)

            lowestPriceMedias.forEach {
                if (it.mediaLoaderParams.tacticsType != "Bidding") {
                    return@forEach
                }
                when(positionConfig.highPriceCacheMode){
                    true -> {
                        if ((it.slotConfig?.slotPrice ?: 0) <= highPriceFloor) {
                            MediaPrivateLogger.v(
                                classTarget,
                                "竞价失败的广告价格为: eCPM=${it.price}, SlotKey=${it.slotConfig?.key}"
                            )
                            handleSlotMediaBiddingFailed(it, highestPriceMedia)
                        }
                    }
                    false -> {
                        MediaPrivateLogger.v(
                            classTarget,
                            "竞价失败的广告价格为: eCPM=${it.price}, SlotKey=${it.slotConfig?.key}"
                        )
                        handleSlotMediaBiddingFailed(it, highestPriceMedia)
                    }
                }
            }
        }
    }

    /**
     * The winner gets a win notice with the second price only if it is a Bidding ad. When the
     * winner came from the queue, it is removed so handleMediaRequestResultCache does not cache
     * the delivered ad, and the losing new response, which callers keep out of the queue, goes
     * straight to the shared cache.
     */
    private fun mediaBiddingSuccessMedia(
        responseMedia: IMediaCore,
        highestPriceMedia: IMediaCore,
        secondPriceMedia: IMediaCore?,
        removeMediaCache: Boolean
    ) {
        if (highestPriceMedia.mediaLoaderParams.tacticsType == "Bidding") {
            // 回传竞价成功的广告
            highestPriceMedia.mediaBiddingSuccess(createBiddingSuccessData(secondPriceMedia))
        }

        if (removeMediaCache) {
            mediaRequestResultCache.remove(highestPriceMedia)
            MediaCacheManager.insertMediaLocalCache(responseMedia)
        }
    }

    @Synchronized
    private fun parallelSlotRequestFailed(
        mediaLoaderParams: MediaLoaderParams,
        slotRequestParams: SlotRequestParams
    ) {
        // Failures of a tactic already ended by timeout are dropped. Example without fast return:
        // 3 slots, 2 succeed, the third fails: the count reaches 3 here, the tactic moves on, and
        // the two successes stay queued without a bid.
        if (parallelTacticsFailedCache.contains(mediaLoaderParams.tacticsId)) {
            MediaPrivateLogger.i(classTarget, "并行流量策略配置已响应请求失败，不需要处理: RequestKey=${mediaLoaderParams.key}")
            return
        }

        parallelTacticsResponseCount.incrementAndGet()
        MediaPrivateLogger.e(classTarget, "并行流量策略配置请求失败，当前已完成的并行策略数量为: Count=${parallelTacticsResponseCount.get()}, Size=$parallelTacticsCount")
        // Once every requested slot of the tactic has responded, the pending timeout is cancelled
        // and the next tactic is tried immediately.
        if (!parallelTacticsResponse && parallelTacticsResponseCount.get() >= parallelTacticsCount) {
            parallelTacticsResponse = true
            MediaPrivateLogger.e(classTarget, "并行流量策略配置全部请求失败，立即移除并行流量策略请求结果定时检测，执行并行流量策略请求结果检测")
            recycleTacticsTimeoutRunnable(parallelTacticsTimeoutRunnable)
            executeParallelTacticsFailed(mediaLoaderParams.tacticsId, slotRequestParams)
        }
    }

    /**
     * Handles a non-Bidding success in order: after delivery it goes to the shared cache; for a
     * tactic already ended by timeout it only joins the queue; in fast-return mode it bids and
     * settles at once; otherwise it joins the queue and, if it is the tactic's last answer, bids
     * against the rest.
     */
    @Synchronized
    private fun parallelSlotRequestSuccess(result: T, tacticsConfig: MediaTacticsConfig) {

        MediaPrivateLogger.i(classTarget, "并行流量策略配置请求成功，检查是否已执行并行策略结果定时检查方法")
        if (invokedRequestCallback.get()) { // 已执行广告位请求回调
            MediaPrivateLogger.i(classTarget, "广告位请求已响应请求回调，将请求结果存储到缓存中")
            (result as? IMediaCore)?.let {
                MediaCacheManager.insertMediaLocalCache(it)
            }
            return
        }

        if (tacticsConfig.tacticsId in this.parallelTacticsFailedCache) {
            MediaPrivateLogger.i(classTarget, "并行策略已执行定时检查方法，将结果缓存到Loader的缓存中")
            (result as? IMediaCore)?.let {
                mediaRequestResultCache.offer(it)
            }
            return
        }


        if (positionConfig.tacticsFastReturnMode) { // 开启广告位快速匹配功能
            MediaPrivateLogger.i(classTarget, "并行流量策略未执行定时检查方法，移除并行流量策略结果定时检测方法并处理广告位竞价逻辑")
            // Fast return never queues the result, so it enters the bid as the new response, not
            // among the queued ads.
            parallelTacticsResponse = true
            parallelTacticsResponseCount.incrementAndGet()
            recycleTacticsTimeoutRunnable(this.parallelTacticsTimeoutRunnable)
            handleUnionTacticsRequestResult(result)
            return
        }

        (result as? IMediaCore)?.let {
            mediaRequestResultCache.offer(it)
        }

        // The tactic already settled through completion or fast return; the result just stays
        // queued.
        if (parallelTacticsResponse) { // 已执行并行流量策略定时检测方法
            return
        }

        parallelTacticsResponseCount.incrementAndGet()
        MediaPrivateLogger.e(classTarget, "并行流量策略配置请求成功，当前已完成的并行策略数量为: Count=${parallelTacticsResponseCount.get()}, Size=$parallelTacticsCount")
        // With 3 requested slots, the third answer, success or failure, closes the tactic; a
        // success closing it triggers the bid here.
        if (parallelTacticsResponseCount.get() >= this.parallelTacticsCount) {  // 流量策略全部请求完成
            MediaPrivateLogger.e(classTarget, "并行流量策略配置全部请求完成，立即移除并行流量策略定时检测，检查并行流量策略请求结果～")
            parallelTacticsResponse = true
            recycleTacticsTimeoutRunnable(this.parallelTacticsTimeoutRunnable)
            // The result bids against the others queued, not against itself: left queued, it would also go to the local cache.
            mediaRequestResultCache.remove(result as IMediaCore)
            handleUnionTacticsRequestResult(result)
            return
        }

        MediaPrivateLogger.e(classTarget, "并行流量策略配置暂未全部请求完成，等待并行流量策略定时检测触发～")
    }

    /**
     * Does nothing for null; otherwise asks removeMainCallback to drop the pending timeout so it
     * cannot end a tactic that already ended.
     */
    private fun recycleTacticsTimeoutRunnable(runnable: Runnable?) {
        runnable?.run {
            removeMainCallback(this)
        }
    }

    private fun requestBiddingTacticsConfig(
        tacticsConfig: MediaTacticsConfig,
        slotRequestParams: SlotRequestParams
    ) {
        // A Bidding tactic without slots starts nothing and leaves the Bidding counters and flags
        // as they were.
        if (tacticsConfig.slotConfigList.isEmpty()) {
            return
        }
        MediaPrivateLogger.i(classTarget, "处理Bidding流量策略配置: TacticsKey=${tacticsConfig.key}")
        executeBiddingTacticsConfig(tacticsConfig, slotRequestParams)
    }

    private fun requestParallelTacticsConfig(
        tacticsConfig: MediaTacticsConfig,
        slotRequestParams: SlotRequestParams
    ) {
        MediaPrivateLogger.i(classTarget, "处理并行流量策略配置: TacticsKey=${tacticsConfig.key}")
        // In high-price cache mode only the slots before the first one priced below
        // interventionPrice are requested. A tactic with no slots to request is skipped straight
        // to the next one.
        val requestSlotCount = tacticsConfig.slotConfigList.takeWhile { !positionConfig.highPriceCacheMode || it.slotPrice >= interventionPrice }.size
        if (requestSlotCount == 0) {
            MediaPrivateLogger.v(classTarget, "并行流量策略配置异常，检查下一条广告位流量策略配置: TacticsKey=${tacticsConfig.key}")
            checkUnionTacticsConfigQueue(slotRequestParams)
            return
        }

        // Counters are reset and the timeout scheduled before the slot loop, because cache hits in
        // the loop report synchronously and may close the tactic or remove
        // parallelTacticsTimeoutRunnable.
        parallelTacticsCount = requestSlotCount
        parallelTacticsResponse = false
        parallelTacticsResponseCount.set(0)
        // With no timeout configured, the tactic advances only once all of its requested slots
        // have responded.
        if (tacticsConfig.requestTimeout > 0) {
            MediaPrivateLogger.i(classTarget, "添加并行流量策略请求结果定时检测: Timeout=${tacticsConfig.requestTimeout}")
            parallelTacticsTimeoutRunnable = Runnable {
                MediaPrivateLogger.i(classTarget, "处理并行流量策略请求结果定时检测")
                executeParallelTacticsFailed(tacticsConfig.tacticsId, slotRequestParams)
            }
            parallelTacticsTimeoutRunnable?.run {
                runMainThreadDelay(tacticsConfig.requestTimeout, this)
            }
        }
        for (slotConfig in tacticsConfig.slotConfigList) {
            if (positionConfig.highPriceCacheMode) { // 开启高价值广告缓存功能
                // This return stops at the first cheap slot, matching takeWhile above. Example:
                // interventionPrice 50, slots 100, 60, 40, 90: requestSlotCount is 2, slots 100
                // and 60 are tried, and 90 is never reached.
                if (slotConfig.slotPrice < interventionPrice) {
                    MediaPrivateLogger.v(
                        classTarget,
                        "高价值广告缓存模式下，低eCPM的代码位不进行请求: TacticsKey=${tacticsConfig.key}, SlotPrice=${slotConfig.slotPrice}, InterventionPrice=${interventionPrice}"
                    )
                    return
                }
            }

            // A cache hit counts as one of the tactic's answers in place of a request.
            if (!checkParallelSlotMediaCache(slotConfig, tacticsConfig)) {
                executeSlotConfigRequest(slotConfig, tacticsConfig, slotRequestParams)
            } else {
                MediaPrivateLogger.v(classTarget, "从缓存中获取到并行量策略的广告缓存，暂不对该代码位进行请求: TacticsKey=${tacticsConfig.key}, SlotPrice=${slotConfig.slotPrice}")
            }
        }
    }

    /**
     * Finishes a position waiting only on the Bidding tactic; the flag is cleared first so the
     * decision happens once. It delivers the top-priced queued ad, with a default win notice if it
     * is a Bidding ad, or fails when nothing is queued.
     */
    fun checkWaitBiddingTacticsResponse() {
        if(!waitBiddingTacticsResponse) return
        waitBiddingTacticsResponse = false
        if(mediaRequestResultCache.isEmpty()){
            invokePositionRequestFailed(
                mediaRequestCode = MediaErrorCode.ERROR_POSITION_FILL_EMPTY,
                mediaRequestMessage = "聚合广告位策略执行完成，无第三方广告平台进行填充: PositionKey=${this.positionConfig.key}"
            )
        }else{
            mediaRequestResultCache.poll()?.run {
                MediaPrivateLogger.i(classTarget, "从Bidding流量策略请求结果中获取到广告: SlotKey=${this.slotConfig?.key}, eCPM=${this.price}, MediaId=${this.mediaId}")
                if(mediaLoaderParams.tacticsType == "Bidding"){
                    mediaBiddingSuccess(createBiddingSuccessData())
                }
                invokePositionRequestSuccess(this as T)
            }
        }
    }

    /**
     * Started on the loader thread pool; its only way back into this class is the callback inside
     * mediaRequestParams, which leads to slotConfigRequestSuccess or slotConfigRequestFailed.
     */
    abstract fun handleMediaRequest(
        platform: IPlatform,
        mediaRequestParams: MediaRequestParams<T>
    )

    /**
     * Entry point. Fails at once when there is neither a valid Bidding tactic nor any queued
     * tactic. With Bidding only, the position waits for Bidding; otherwise the first queued tactic
     * starts after Bidding's requests are sent, and the position timeout is scheduled unless the
     * waterfall already ended in a wait.
     */
    fun handleTacticsConfigList(slotRequestParams: SlotRequestParams) {
        MediaPrivateLogger.i(classTarget, "开始处理广告位配置: PositionKey=${this.positionConfig.key}")
        if (this.validTacticsConfigList.isNotEmpty()){
            initialTacticsConfigQueue()
        }
        this.biddingTacticsValidity = checkBiddingConfigValidity()
        if (!this.biddingTacticsValidity && this.executeTacticsConfigQueue.isEmpty()) {
            invokePositionRequestFailed(
                mediaRequestCode = MediaErrorCode.ERROR_INVALID_TACTICS_CONFIG,
                mediaRequestMessage = "聚合广告位策略配置信息异常: PositionKey=${this.positionConfig.key}"
            )
            return
        }

        // Set before Bidding starts so a Bidding-only position can be settled by the Bidding
        // callbacks, including cache hits during the call below.
        waitBiddingTacticsResponse = this.executeTacticsConfigQueue.isEmpty()  // 非Bidding流量策略为空时设置等待
        if (this.biddingTacticsValidity) { // Bidding流量策略处理
            biddingTacticsConfig?.run {
                requestBiddingTacticsConfig(this, slotRequestParams) // 代码位流量策略执行
            }
        }

        if (this.executeTacticsConfigQueue.isNotEmpty()) {
            checkUnionTacticsConfigQueue(slotRequestParams)
        }

        // Checked after the waterfall started, since checkUnionTacticsConfigQueue may itself set
        // the wait when every tactic was skipped; no position timeout is scheduled then.
        if (!waitBiddingTacticsResponse) {
            if (this.positionConfig.positionRequestTimeout > 0) { // 聚合广告瀑布流请求超时功能配置
                MediaPrivateLogger.i(classTarget, "延时处理广告位瀑布流请求超时功能: Timeout=${this.positionConfig.positionRequestTimeout}")
                mediaRequestTimeoutRunnable = Runnable { executePositionRequestTimeout() }
                mediaRequestTimeoutRunnable?.run {
                    runMainThreadDelay(this@MediaBasicLoader.positionConfig.positionRequestTimeout, this)
                }
            }
        }
    }

    /**
     * Read each time a non-Bidding tactic starts, and used only in high-price cache mode, where
     * slots priced below it are not requested.
     */
    fun insertInterventionPrice(price: Int) {
        interventionPrice = price
    }

    @Synchronized
    internal fun slotConfigRequestFailed(
        slotConfig: MediaSlotConfig,
        mediaLoaderParams: MediaLoaderParams,
        slotRequestParams: SlotRequestParams
    ) {
        MediaPrivateLogger.e(
            classTarget,
            "代码位请求失败: RequestKey=${mediaLoaderParams.key}, SlotKey=${slotConfig.key}, SlotPrice=${slotConfig.slotPrice}"
        )
        // Routes by the tactic type stored in the request's params; types other than Bidding,
        // Parallel and Bottom are only logged.
        when(mediaLoaderParams.tacticsType){
            "Bidding" -> {
                biddingSlotRequestFailed()
            }
            "Parallel",
            "Bottom" -> {
                parallelSlotRequestFailed(mediaLoaderParams, slotRequestParams)
            }
        }
    }

    @Synchronized
    internal fun slotConfigRequestSuccess(
        result: T,
        slotConfig: MediaSlotConfig,
        tacticsConfig: MediaTacticsConfig
    ) {
        MediaPrivateLogger.i(
            classTarget,
            "代码位请求成功: TacticsKey=${tacticsConfig.key}, SlotKey=${slotConfig.key}, SlotPrice=${slotConfig.slotPrice}"
        )

        // After delivery any result goes to the shared cache; otherwise it is routed by the tactic
        // config's type.
        if (invokedRequestCallback.get()) {
            MediaPrivateLogger.i(classTarget, "本次流量策略配置请求已响应请求回调，将请求结果存储到缓存中")
            (result as? IMediaCore)?.let {
                MediaCacheManager.insertMediaLocalCache(it)
            }
            return
        }

        when (tacticsConfig.tacticsType) {
            "Bidding" -> {
                biddingSlotRequestSuccess(result)
            }
            "Parallel",
            "Bottom" -> {
                parallelSlotRequestSuccess(result, tacticsConfig)
            }
        }
    }

    @Synchronized
    private fun biddingSlotRequestFailed() {
        // Ignores failures once the Bidding tactic has ended by timeout or completion; the last
        // expected answer ends it and lets a waiting position settle.
        if (biddingTacticsResponse) return
        biddingTacticsResponseCount++
        MediaPrivateLogger.e(
            classTarget,
            "Bidding流量策略配置请求失败，当前已完成的Bidding策略数量为: Count=$biddingTacticsResponseCount, Size=$biddingTacticsCount"
        )
        if (biddingTacticsResponseCount >= biddingTacticsCount) {
            MediaPrivateLogger.e(
                classTarget,
                "Bidding流量策略配置全部请求失败，立即移除Bidding流量策略请求结果定时检测，检查Bidding流量策略请求结果"
            )
            biddingTacticsResponse = true
            recycleTacticsTimeoutRunnable(biddingTacticsTimeoutRunnable)
            this.checkWaitBiddingTacticsResponse()
        }
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    private fun biddingSlotRequestSuccess(result: T) {
        // The ad is queued before the ended check, so a late Bidding ad can still win a later
        // parallel bid or reach the shared cache; only counting stops after the tactic ends.
        if(result is IMediaCore) mediaRequestResultCache.offer(result)
        if (biddingTacticsResponse) return
        biddingTacticsResponseCount += 1
        MediaPrivateLogger.e(
            classTarget,
            "Bidding流量策略配置请求成功，当前已完成的Bidding策略数量为: Count=${biddingTacticsResponseCount}, Size=${biddingTacticsCount}"
        )
        if (biddingTacticsResponseCount >= biddingTacticsCount) {
            MediaPrivateLogger.e(classTarget, "Bidding流量策略配置全部请求完成，立即移除Bidding流量策略请求结果定时检测，检查Bidding流量策略请求结果～")
            biddingTacticsResponse = true
            recycleTacticsTimeoutRunnable(biddingTacticsTimeoutRunnable)
            this.checkWaitBiddingTacticsResponse()
        } else {
            MediaPrivateLogger.e(
                classTarget,
                "Bidding流量策略配置暂未全部请求完成，等待Bidding流量策略请求结果定时检测"
            )
        }
    }
}
