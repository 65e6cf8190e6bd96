package com.torbebex.reader.reader.helper

/**
 * 章中广告页在章节页面列表中的位置与广告类型
 */
class MediaIndexMarker(private val pagerIndex: Int, private var mediaType: String) {

    fun getPagerIndex(): Int = pagerIndex

    fun getMediaType(): String = mediaType

    fun setMediaType(type: String) {
        mediaType = type
    }

    override fun toString(): String = "$pagerIndex:$mediaType"
}
