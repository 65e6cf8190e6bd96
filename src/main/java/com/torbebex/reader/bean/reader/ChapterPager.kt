package com.torbebex.reader.bean.reader

import com.mitabex.basic.model.DoubleRewardBean

/**
 * 阅读页的一页：正文页带文字行与挂件；章中/章间广告页带 mediaType；翻倍奖励页带 doubleReward。
 * offset 为页首在章节正文中的字符位置，广告页沿用前一页的位置。
 */
class ChapterPager(
    val lines: ArrayList<ChapterPagerLine>,
    var offset: Int,
    val widgets: ArrayList<ChapterWidget>,
) {
    /** 章节下标，书籍详情页为 -1，封面页为 -2 */
    var group: Int = 0

    /** 章内页码 */
    var index: Int = 0

    var chapterName: String = ""

    /** 章节最后一页正文 */
    var isChapterEnd: Boolean = false

    private var mediaType: String = ""
    private var indexKey: String = ""
    private var doubleReward: DoubleRewardBean? = null

    /** 章中激励视频页的视频，展示过后置空 */
    private var videoUrl: String? = null

    val widgetList: ArrayList<ChapterWidget>
        get() = widgets

    fun lines(): List<ChapterPagerLine> = lines

    fun getPagerOffset(): Int = offset

    fun getMediaType(): String = mediaType

    fun setMediaType(type: String) {
        mediaType = type
    }

    fun getIndexKey(): String = indexKey

    fun setIndexKey(key: String) {
        indexKey = key
    }

    fun getDoubleReward(): DoubleRewardBean? = doubleReward

    fun getDoubleRewardBean(): DoubleRewardBean? = doubleReward

    fun setDoubleReward(bean: DoubleRewardBean?) {
        doubleReward = bean
    }

    fun setVideoUrl(url: String) {
        videoUrl = url
    }

    fun isMedia(): Boolean = mediaType == "Chapter_Inner" || mediaType == "Chapter_Between"

    fun isSplash(): Boolean = mediaType == "Chapter_Inner_Splash"

    fun isDrawFeed(): Boolean = mediaType == "Chapter_Draw_Feed"

    fun isTask(): Boolean = doubleReward != null

    fun isDetail(): Boolean = group == -1

    fun isCover(): Boolean = group == -2

    fun isHeaderPage(): Boolean = group < 0

    fun hasDoubleReward(): Boolean = doubleReward != null

    fun hasBannerAd(): Boolean = isMedia() || isSplash() || isDrawFeed()

    fun hasMediaPlayer(): Boolean = isMedia() || isDrawFeed()

    fun hasVideoPage(): Boolean = isSplash()

    fun hasInnerVideo(): Boolean = mediaType == "Chapter_Inner_Video" && videoUrl == null

    fun hasRewardWidget(): Boolean = widgets.any { it.canReceive }

    fun hasTaskWidget(): Boolean = isTask()

    fun isInnerAdPage(): Boolean = hasInnerVideo()

    fun isReadTaskReward(): Boolean = isTask()

    fun isReadWidgetReward(): Boolean = lines.isEmpty() && widgets.isNotEmpty()

    /** 没有任何内容的页面：章节还在加载 */
    fun isLoading(): Boolean = lines.isEmpty() && widgets.isEmpty() && mediaType.isEmpty() && doubleReward == null && group >= 0

    fun isEmpty(): Boolean = false

    fun isError(): Boolean = false

    fun isEndPage(): Boolean = false
}
