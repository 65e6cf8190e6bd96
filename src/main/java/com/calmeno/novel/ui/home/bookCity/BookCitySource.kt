package com.calmeno.novel.ui.home.bookCity

/**
 * The page and module labels that bookstore clicks and exposures report.
 */
object BookCitySource {

    /**
     * The page of a bookstore channel, e.g. "推荐" gives "book_city_推荐".
     */
    fun sourceOf(channelName: String?): String = "book_city_${channelName.orEmpty()}"

    /**
     * The module at a 1-based position of a channel's page, e.g. ("book_city_推荐", 2) gives
     * "book_city_推荐_2".
     */
    fun sourceModule(channelCode: String, index: Int): String = "${channelCode}_$index"
}
