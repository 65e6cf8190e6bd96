/*
 * Keeps an in-memory pool of loaded media keyed by mediaId, plus two indexes that group those ids
 * by slot key and by position key. Insertion replaces any entry with the same id, registers it in
 * both indexes, and evicts the lowest-ECPM entry when a slot or position grows past its cap.
 * Lookups pick the highest-ECPM valid entry and take it out of the pool and indexes, so a cached
 * media is handed out at most once. Removal deletes from the pool first, then from the index sets,
 * and drops any set left empty.
 */
package com.media.vortex.basic.dispatcher.manager

import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object MediaCacheManager {

    /**
     * 功能区域：静态变量
     */
    private val classTarget = MediaCacheManager::class.java.simpleName
    /**
     * Caps are checked right after each add, so the 13th entry in a slot triggers exactly one
     * eviction, bringing it back to 12; the evicted entry can be the one just inserted if its ECPM
     * is lowest.
     */
    private const val MAX_CACHE_SIZE_PER_SLOT = 12         // 代码位最大缓存数量
    private const val MAX_CACHE_SIZE_PER_POSITION = 60     // 广告位最大缓存数量

    /**
     * 功能区域：动态变量
     */

    /** 本地广告缓存池（mediaId -> CachedMedia） */
    private val mediaCache by lazy { ConcurrentHashMap<String, CachedMedia>() }

    /** 代码位缓存索引（slotKey -> mediaId 列表） */
    private val slotIndexes by lazy { ConcurrentHashMap<String, CopyOnWriteArraySet<String>>() }
    /** 广告位缓存索引（positionKey -> mediaId 列表） */
    private val positionIndexes by lazy { ConcurrentHashMap<String, CopyOnWriteArraySet<String>>() }

    /**
     * 功能区域：添加缓存
     */
    private fun insertMediaCacheInternal(mediaCore: IMediaCore) {
        val mediaId = mediaCore.mediaId
        // 1. 先删除可能存在的旧缓存
        removeMediaCacheIndex(mediaId)
        // 2. 插入新缓存
        val media = CachedMedia(mediaCore)
        mediaCache[mediaId] = media
        // 3. 更新代码位索引
        slotIndexes.compute(media.slotKey) { _, set -> (set ?: CopyOnWriteArraySet()).apply { add(mediaId) } }
        // 4. 保证代码位最大缓存数量
        slotIndexes[media.slotKey]?.takeIf { it.size > MAX_CACHE_SIZE_PER_SLOT }?.let { cacheSet ->
            // 找到价格最低的缓存进行删除
            cacheSet.asSequence().mapNotNull { mediaId -> mediaCache[mediaId] }.minByOrNull { it.ECPM }?.let {
                removeMediaCacheIndex(it.mediaId) // 删除该缓存
            }
        }
        // 5. 更新广告位索引
        positionIndexes.compute(media.positionKey) { _, set -> (set ?: CopyOnWriteArraySet()).apply { add(mediaId) } }
        // 6. 保证广告位最大缓存数量
        positionIndexes[media.positionKey]?.takeIf { it.size > MAX_CACHE_SIZE_PER_POSITION }?.let { cacheSet ->
            // 找到价格最低的缓存进行删除
            cacheSet.asSequence().mapNotNull { mediaId -> mediaCache[mediaId] }.minByOrNull { it.ECPM }?.let {
                removeMediaCacheIndex(it.mediaId) // 删除该缓存
            }
        }
        MediaPrivateLogger.e(classTarget, "插入本地广告缓存: MediaId=$mediaId, SlotKey=${media.slotKey}, PositionKey=${media.positionKey}, Price=${media.ECPM}, HighestPrice=${checkPositionMediaCachePrice(media.positionKey)}")
    }

    /**
     * 功能区域：删除缓存
     */
    private fun removeMediaCacheIndex(mediaId: String) {
        // 1. 删除缓存池中的缓存
        mediaCache.remove(mediaId)?.also { media ->
            removeMediaIndexes(media)
        }
    }

    /**
     * Returning null from computeIfPresent removes the key, so a slot or position whose last id is
     * removed disappears from its index map.
     */
    private fun removeMediaIndexes(media: CachedMedia) {
        val mediaId = media.mediaId
        // 2. 删除代码位索引
        slotIndexes.computeIfPresent(media.slotKey) { _, set -> set.remove(mediaId); set.takeIf { it.isNotEmpty() } }
        // 3. 删除广告位索引
        positionIndexes.computeIfPresent(media.positionKey) { _, set -> set.remove(mediaId); set.takeIf { it.isNotEmpty() } }
    }

    /**
     * 功能区域：获取缓存
     */
    fun checkPositionMediaCache(positionKey: String): IMediaCore? {
        // A position with no index entry yields null straight away.
        val cacheList = positionIndexes[positionKey] ?: return null

        // Highest ECPM among valid, non-"Bidding" entries wins; the two-argument remove only
        // succeeds if the pool still maps that id to this same object, so when callers race for
        // one entry only one receives it and the others get null.
        return cacheList.asSequence()
            .mapNotNull { mediaCache[it] }
            .filter { it.valid() }
            .filter { it.mediaCore.mediaLoaderParams.tacticsType != "Bidding" }
            .maxByOrNull { it.ECPM }
            ?.takeIf { item -> mediaCache.remove(item.mediaId, item) }
            ?.also { item ->
                removeMediaIndexes(item)
            }?.mediaCore
    }

    /**
     * 功能区域：检查广告位最高缓存
     */
    fun checkPositionMediaCachePrice(positionKey: String): Int {
        // Same selection as checkPositionMediaCache but read-only, returning 0 when no entry
        // qualifies.
        val cacheList = positionIndexes[positionKey] ?: return 0

        return cacheList.asSequence()
            .mapNotNull { mediaCache[it] }
            .filter { it.valid() }
            .filter { it.mediaCore.mediaLoaderParams.tacticsType != "Bidding" }
            .maxByOrNull { it.ECPM }
            ?.ECPM ?: 0
    }

    /**
     * 功能区域：检测代码位缓存
     */
    fun checkSlotMediaCache(slotConfig: MediaSlotConfig?): IMediaCore? {
        // A null config yields null.
        if (null == slotConfig) {
            return null
        }
        val cacheList = slotIndexes[slotConfig.key] ?: return null

        // Unlike the position lookup, entries with tactics type "Bidding" are not excluded here.
        return cacheList.asSequence()
            .mapNotNull { mediaCache[it] }
            .filter { it.valid() }
            .maxByOrNull { it.ECPM }
            ?.takeIf { item -> mediaCache.remove(item.mediaId, item) }
            ?.also { item ->
                removeMediaIndexes(item)
            }?.mediaCore
    }

    /**
     * 功能区域：清除缓存
     */
    fun cleanExpiredCaches() {
        var successCount = 0
        // Expired ids are collected into a list first, then each is removed through the normal
        // path so its index entries go too.
        mediaCache.values.asSequence()
            .filter { !it.valid() }
            .map { it.mediaId }
            .toList()
            .forEach {
                removeMediaCacheIndex(it)
                successCount++
            }
        if (successCount > 0) {
            MediaPrivateLogger.i(classTarget, "清理已过期缓存广告: Count=${successCount}")
        }
    }

    /**
     * 功能区域：插入缓存
     */
    fun insertMediaLocalCache(mediaCore: IMediaCore) {
        // Media without a slot config is logged and not cached, since its slot key would be
        // unavailable for the slot index.
        if (mediaCore.slotConfig == null) {
            MediaPrivateLogger.w(classTarget, "代码位配置异常，无法插入本地缓存: SlotKey=${mediaCore.slotConfig?.key}")
            return
        }
        insertMediaCacheInternal(mediaCore)
    }
}
