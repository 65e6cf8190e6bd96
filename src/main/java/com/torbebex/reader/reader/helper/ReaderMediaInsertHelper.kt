/*
 * Inserts ad placeholder pages into one chapter's page list and marks some of them as video or
 * splash slots. insertChapterAds drives the flow in a fixed order. It inserts feed pages at a set
 * interval, then replaceVideoAds marks slots and collects pages to delete, replaceSplashAds marks
 * more slots, and removeMarkedPagers drops the collected pages. Last, it keys the final page and
 * appends either a between-chapter page or an unclaimed double reward page. Two volatile group
 * indexes persist across calls to space out video and splash replacements by group, and
 * resetIndexes clears them.
 */
package com.torbebex.reader.reader.helper

import com.torbebex.basic.BasicVariable
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderDataManager
import com.mitabex.basic.model.DoubleRewardBean
import com.renrezo.base.utils.isMediaEnabled
import com.orhanobut.logger.Logger
import net.ralterio.kit.model.AccountViewModel
import kotlin.math.abs

/**
 * 阅读页广告插入辅助类
 */
object ReaderMediaInsertHelper {
    private val tag: String = ReaderMediaInsertHelper::class.java.simpleName

    /**
     * 视频广告替换索引
     */
    @Volatile
    private var videoReplaceIndex = -1


    /**
     * 开屏广告替换索引
     */
    @Volatile
    private var splashReplaceIndex = -1

    /**
     * 提取插入索引计算公式
     */
    private fun selectIndexes(total: Int, count: Int): List<Int> {
        // Picks count positions from 0 until total, spread evenly; the caller only uses it when
        // count is below total. In the two larger branches the first and last positions are never
        // picked, and the middle branch returns total - 2 positions, which may be fewer than
        // count. A count of 0 gives an empty list in every branch.
        return when {
            // 如果总数少于等于2，则按比例在全部元素中选择
            total <= 2 -> {
                (0 until count).map { i ->
                    val index = i * (total - 1) / (count - 1).coerceAtLeast(1)
                    index
                }
            }

            // 如果插入数量大于等于可选的中间元素数量，则选择所有中间元素
            count >= total - 2 -> {
                (1 until total - 1).toList()
            }

            // 否则按比例选择中间元素
            else -> {
                val middleElements = total - 2
                // Each position is i * interval rounded down, plus 1. Example: total 10 and count
                // 3 give 8 middle elements and an interval of 2.0, so positions 3, 5 and 7.
                val interval = middleElements.toDouble() / (count + 1)
                (1..count).map { i ->
                    val position = (i * interval).toInt() + 1
                    // 确保不越界
                    position.coerceAtMost(middleElements)
                }
            }
        }
    }

    /**
     * 替换为视频广告
     * @param group 连载信息组索引位置，从0开始
     * @param pagerIndexes 连载信息在源列表中的索引位置
     * @param targetPagerList 目标数据列表
     * @return 需要从列表中删除的数据索引，出错时为null
     */
    private fun replaceVideoAds(
        group: Int, pagerIndexes: ArrayList<MediaIndexMarker>, targetPagerList: ArrayList<ChapterPager>
    ): HashSet<Int>? {
        // An exception inside yields null, which removeMarkedPagers treats as nothing to delete.
        // The early return null leaves this method directly because runCatching is inline.
        return runCatching {
            val replaceCount = ModuleMediaConfigHelper.chapterInnerVideoMediaCount()
            val replaceInterval = ModuleMediaConfigHelper.chapterInnerVideoMediaInterval()
            // The first branch passes on a first call (index -1 with a non-zero interval) or a
            // repeat call for the same group. Otherwise the group must be more than
            // replaceInterval away, and each passing branch stores the group. Example: with 3
            // stored and an interval of 2, group 6 passes and stores 6, while group 5 fails and
            // leaves 3. With -1 stored and an interval of 0, the distance check still passes for
            // any group of 0 or above.
            val isSatisfyInsertCondition =
                (videoReplaceIndex == -1 && replaceInterval != 0 || videoReplaceIndex == group).apply {
                    if (this) {
                        videoReplaceIndex = group
                    }
                } || (abs(videoReplaceIndex - group) > replaceInterval).apply {
                    if (this) {
                        videoReplaceIndex = group
                    }
                }
            if (!isSatisfyInsertCondition) {
                Logger.t(tag)
                    .i("不符合章中激励视频广告替换条件: Group=$group, VideoReplaceIndex=$videoReplaceIndex MediaCount=${pagerIndexes.size}, ReplaceCount=$replaceCount, ReplaceInterval=$replaceInterval")
                return null
            }

            val deleteSet = HashSet<Int>()
            if (pagerIndexes.isNotEmpty()) {
                Logger.t(tag)
                    .i("开始处理章中激励视频广告替换: Group=$group, MediaCount=${pagerIndexes.size}, ReplaceCount=$replaceCount, ReplaceInterval=$replaceInterval")
                // Positions from selectIndexes index into pagerIndexes, not into the page list.
                if (replaceCount >= pagerIndexes.size) {
                    // 如果替换数量大于等于总数，则全部替换
                    pagerIndexes.forEach {
                        markVideoPager(group, it, targetPagerList, deleteSet)
                    }
                } else {
                    // 如果替换数量小于总数，则按比例选择替换位置
                    val replaceIndexes = selectIndexes(pagerIndexes.size, replaceCount)
                    Logger.t(tag)
                        .i("激励视频广告位置选择: Group=$group, TotalSize=${pagerIndexes.size}, ReplaceCount=$replaceCount, SelectedIndexes=$replaceIndexes")
                    for (i in replaceIndexes) {
                        markVideoPager(group, pagerIndexes[i], targetPagerList, deleteSet)
                    }
                }
            }
            deleteSet
        }.getOrNull()
    }

    /**
     * 标记视频广告页
     */
    private fun markVideoPager(
        group: Int,
        marker: MediaIndexMarker,
        targetPagerList: ArrayList<ChapterPager>,
        deleteSet: HashSet<Int>
    ) {
        // The marker type is set even when the index is out of range. replaceSplashAds skips
        // markers with this type, so video marking must run before it.
        marker.setMediaType("Chapter_Inner_Video")
        // 将前一页标记为视频广告，并记录当前页待删除
        val pagerIndex = marker.getPagerIndex()
        // The video mark goes on the page before the inserted feed page, and the feed page's own
        // index is queued for deletion. Index 0 is excluded because it has no previous page.
        if (pagerIndex > 0 && pagerIndex < targetPagerList.size) {
            val pager = targetPagerList[pagerIndex - 1]
            pager.setMediaType("Chapter_Inner_Video")
            deleteSet.add(pagerIndex)
            Logger.t(tag)
                .i("需要替换为激励视频广告的章中索引为: Group=$group, PagerIndex=$pagerIndex, MediaMarker=${targetPagerList[pagerIndex - 1].getMediaType()}")
        }
    }

    /**
     * 删除标记的章中广告页
     */
    private fun removeMarkedPagers(
        group: Int,
        pagerList: ArrayList<ChapterPager>,
        deleteSet: HashSet<Int>?
    ) {
        if (!deleteSet.isNullOrEmpty()) {
            Logger.t(tag)
                .i("需要删除的章中广告索引为: Group=$group, Indexes=$deleteSet")
            // A separate counter walks alongside the iterator, so indexes in deleteSet keep
            // meaning positions before any removal. Removing by index in a loop would shift the
            // later ones. A null or empty set leaves the list unchanged.
            val iterator = pagerList.iterator()
            var index = 0
            while (iterator.hasNext()) {
                iterator.next()
                if (deleteSet.contains(index)) {
                    iterator.remove()
                }
                index++
            }
        }
    }

    /**
     * 创建阅读页锚点key
     */
    private fun buildIndexKey(group: Int, index: Int): String {
        // Example: group 2 and index 7 give "2/7".
        return "$group" + "/" + "$index"
    }

    /**
     * 生成章中媒体信息流锚点页码
     * @param group 连载信息组位置，从0开始
     */
    private fun createInnerPager(group: Int, row: Int, count: Int, type: String): ChapterPager {
        // insertChapterAds fills count with a page offset. The new page carries the given type and
        // a key built from group and row.
        return ChapterPager(ArrayList(), count, ArrayList()).apply {
            setMediaType(type)
            setIndexKey(buildIndexKey(group, row))
        }
    }

    /**
     * 生成翻倍奖励页
     */
    private fun createRewardPager(count: Int, rewardBean: DoubleRewardBean): ChapterPager {
        return ChapterPager(ArrayList(), count, ArrayList()).apply {
            setDoubleReward(rewardBean)
        }
    }

    /**
     * True when any single one of these blocks ads. insertChapterAds then still keys the last page
     * and may append a reward page.
     */
    private fun shouldSkipInsert(): Boolean {
        return BasicVariable.isMediaBlocked()
                || AccountViewModel.isAdFreeUser()
                || ReaderMediaManager.isRewardActive
                || ModuleMediaConfigHelper.isMediaDisabled()
    }

    /**
     * 检查是否满足插入条件
     */
    private fun isInsertEnabled(group: Int): Boolean {
        // If this is false, insertChapterAds returns the list untouched, with no end key and no
        // appended page.
        return ReaderDataManager.hasGroup(group)
                && isMediaEnabled()
                && CommonParamsUtil.insertSwitch().intValue() != 1
    }

    /**
     * 标记开屏广告页
     */
    private fun markSplashPager(
        group: Int,
        marker: MediaIndexMarker,
        targetPagerList: ArrayList<ChapterPager>
    ) {
        // 只有当前索引不是视频广告的情况下才替换为开屏广告
        val pagerIndex = marker.getPagerIndex()
        // A marker already taken as a video slot is left alone, since its page is queued for
        // deletion.
        if (marker.getMediaType() == "Chapter_Inner_Video") {
            Logger.t(tag)
                .i("当前索引为激励视频广告，暂不需要替换为开屏广告: Group=$group, PagerIndex=$pagerIndex")
            return
        }

        // Unlike the video case, the splash mark goes on the inserted page itself.
        if (pagerIndex < 0 || pagerIndex >= targetPagerList.size) return
        val pager = targetPagerList[pagerIndex]
        pager.setMediaType("Chapter_Inner_Splash")
        Logger.t(tag)
            .i("需要替换为开屏广告的章中索引为: Group=$group, PagerIndex=$pagerIndex, MediaMarker=${targetPagerList[pagerIndex].getMediaType()}")
    }

    /**
     * 替换为章中开屏广告，出错时忽略
     * @param group 连载信息组索引位置，从0开始
     * @param pagerIndexes 连载信息在源列表中的索引位置
     * @param targetPagerList 目标数据列表
     */
    private fun replaceSplashAds(
        group: Int, pagerIndexes: ArrayList<MediaIndexMarker>, targetPagerList: ArrayList<ChapterPager>
    ) {
        runCatching {
            val maxDisplayCount = ModuleMediaConfigHelper.chapterInnerSplashDisplayCount()
            val dayDisplayCount = CommonParamsUtil.splashInsertedCount().intValue()
            // Once the stored inserted count reaches the configured maximum, nothing is marked and
            // splashReplaceIndex is not updated.
            if (dayDisplayCount >= maxDisplayCount) {
                Logger.t(tag)
                    .i("章中开屏广告替换数量超限: Group=$group, SplashReplaceIndex=$splashReplaceIndex MediaCount=${pagerIndexes.size}, InsertedCount=$dayDisplayCount, DisplayCount=$maxDisplayCount")
                return
            }

            val replaceCount = ModuleMediaConfigHelper.chapterInnerSplashCount()
            val replaceInterval = ModuleMediaConfigHelper.chapterInnerSplashInterval()
            // This is the same gate as for video, but on splashReplaceIndex and the splash
            // interval, so the two kinds are spaced independently.
            val isSatisfyInsertCondition =
                (splashReplaceIndex == -1 && replaceInterval != 0 || splashReplaceIndex == group).apply {
                    if (this) {
                        splashReplaceIndex = group
                    }
                } || (abs(splashReplaceIndex - group) > replaceInterval).apply {
                    if (this) {
                        splashReplaceIndex = group
                    }
                }
            if (!isSatisfyInsertCondition) {
                Logger.t(tag)
                    .i("不符合章中开屏广告替换条件: Group=$group, SplashReplaceIndex=$splashReplaceIndex MediaCount=${pagerIndexes.size}, ReplaceCount=$replaceCount, ReplaceInterval=$replaceInterval")
                return
            }

            if (pagerIndexes.isNotEmpty()) {
                Logger.t(tag)
                    .i("开始处理章中开屏广告替换: Group=$group, MediaCount=${pagerIndexes.size}, ReplaceCount=$replaceCount, ReplaceInterval=$replaceInterval")
                if (replaceCount >= pagerIndexes.size) {
                    // 如果替换数量大于等于总数，则全部替换
                    pagerIndexes.forEach {
                        markSplashPager(group, it, targetPagerList)
                    }
                } else {
                    // 如果替换数量小于总数，则从后往前替换指定数量
                    val startIndex = pagerIndexes.size - 1
                    // Counts back from the last marker, so 5 markers with a replaceCount of 2 mark
                    // markers 4 and 3. Markers that are video slots are skipped but still use up
                    // part of the count.
                    val endIndex = (startIndex - replaceCount + 1).coerceAtLeast(0)
                    for (i in startIndex downTo endIndex) {
                        markSplashPager(group, pagerIndexes[i], targetPagerList)
                    }
                }
            }
        }
    }

    /**
     * 插入章中信息流广告
     * @param group 连载信息组位置，从0开始
     * @param chapterPagerList 原始数据
     */
    fun insertChapterAds(
        group: Int, chapterPagerList: ArrayList<ChapterPager>
    ): ArrayList<ChapterPager> {
        // An empty list also returns here, which keeps the later last() call from failing.
        if (chapterPagerList.isEmpty() || !isInsertEnabled(group)) return chapterPagerList
        val isSkipInsert = shouldSkipInsert()
        if (!isSkipInsert) {
            if (ReaderMediaManager.isChapterAdEnabled) {
                // 根据展示频率设置插入章中信息流广告
                val displayInterval = ReaderMediaManager.getInsertInterval(group + 1)
                // The interval is looked up with group + 1. A list no longer than the interval
                // gets no feed pages.
                if (displayInterval > 0 && chapterPagerList.size > displayInterval) {
                    // The capacity is only a size hint.
                    val insertIndexes =
                        ArrayList<MediaIndexMarker>(chapterPagerList.size / (displayInterval + 1))
                    Logger.t(tag)
                        .i("开始插入章中信息流广告: Group=$group, PagerCount=${chapterPagerList.size}")
                    // 按间隔从前往后插入广告，列表长度随插入增长
                    var index = displayInterval
                    // Insertion runs front to back as the list grows, so each recorded index is
                    // that page's final position and stays valid for the replacement steps.
                    // Because the loop requires index < size, no feed page ends the list. Example:
                    // 10 pages with an interval of 3 get feed pages at 3, 7 and 11, giving 13
                    // pages with a content page last.
                    while (index < chapterPagerList.size) {
                        // The new page copies the offset of the page before it, or 0 if there is
                        // none.
                        val offset = chapterPagerList.getOrNull(index - 1)?.getPagerOffset() ?: 0
                        chapterPagerList.add(
                            index, createInnerPager(group, index, offset, "Chapter_Inner")
                        )
                        insertIndexes.add(MediaIndexMarker(index, "Chapter_Inner"))
                        index += displayInterval + 1
                    }
                    Logger.t(tag)
                        .i("章中信息流广告插入完成: Group=$group, PagerCount=${chapterPagerList.size}, InsertIndexes=$insertIndexes")
                    // Video marking must see unmarked markers, and splash marking must see the
                    // video marks. Deletion comes last because every recorded index refers to
                    // positions before removal.
                    if (insertIndexes.isNotEmpty()) {
                        // 替换视频广告
                        val deleteIndexes = replaceVideoAds(group, insertIndexes, chapterPagerList)
                        // 替换开屏广告
                        replaceSplashAds(group, insertIndexes, chapterPagerList)
                        // 删除章中广告页
                        removeMarkedPagers(group, chapterPagerList, deleteIndexes)
                    }
                }
            }
        }

        // This is taken before anything is appended, so both kinds of appended page reuse the
        // offset of the chapter's own last page. The list cannot be empty here, because only
        // inserted feed pages are deleted.
        val chapterEndPager = chapterPagerList.last()
        // Only a last page that already has a media type gets a key from group and its index. The
        // between-chapter page also gets its own index as key, since size is read before it is
        // added.
        if (chapterEndPager.getMediaType().length > 0) {
            // 章节结尾页创建key
            chapterEndPager.setIndexKey(buildIndexKey(group, chapterPagerList.size - 1))
        }

        // 处理翻倍奖励和章间广告
        if (!isSkipInsert && !ReaderMediaManager.isAdDisabled()) {
            // 插入章间信息流广告
            chapterPagerList.add(
                createInnerPager(
                    group, chapterPagerList.size, chapterEndPager.getPagerOffset(), "Chapter_Between"
                )
            )
        } else {
            // 否则尝试插入未领取的翻倍奖励页
            ReaderMediaManager.doubleReward?.takeIf { !it.getRewardStatus() }?.let {
                // When ads are skipped or disabled, a double reward that exists and is not yet
                // claimed is appended as a reward page. If there is no such reward, nothing is
                // appended.
                chapterPagerList.add(
                    createRewardPager(
                        chapterEndPager.getPagerOffset(), it
                    )
                )
            }
        }

        // The list passed in is changed in place and also returned.
        return chapterPagerList
    }

    /**
     * 重置替换索引
     */
    fun resetIndexes() {
        // With both indexes back at -1, the next video and splash checks act as a first call and
        // pass for any group when their interval is non-zero.
        videoReplaceIndex = -1
        splashReplaceIndex = -1
    }

    fun getSplashReplaceIndex(): Int {
        return splashReplaceIndex
    }

    fun getVideoReplaceIndex(): Int {
        return videoReplaceIndex
    }
}
