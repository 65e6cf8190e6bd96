/*
 * Models the book-city home feed as one flat list of sealed row types and builds that list from
 * server modules. toFlatItems walks the modules once in order, expanding each view_type 4 module
 * into BookItem rows followed by a LoadingItem, and wrapping every other module in a CardItem. The
 * index helpers then find the first loading row or guess-like header.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import com.calmeno.novel.ui.home.bookCity.BookCitySource
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookList

/**
 * 书城首页的扁平 item 列表。
 */
sealed class BookCityFlatItem {

    data class CardItem(
        val data: BookCityListItem,
        val sourceModule: String = "",
    ) : BookCityFlatItem()

    /** 加载中占位条目 */
    data class LoadingItem(val hasMore: Boolean = true) : BookCityFlatItem()

    /** 「猜你喜欢」标题条目 */
    data class GuessLikeHeader(
        val title: String = "猜你喜欢",
        val fromModule: String = "",
    ) : BookCityFlatItem()

    /** view_type=4 书单展开后的单本书条目 */
    data class BookItem(val bookRef: BookList, val sourceModule: String = "") : BookCityFlatItem()
}

/**
 * Returns -1 when no LoadingItem is present; only the first match is reported.
 */
fun List<BookCityFlatItem>.indexOfLoadingItem(): Int = indexOfFirst { it is BookCityFlatItem.LoadingItem }

/**
 * Returns -1 when no GuessLikeHeader is present.
 */
fun List<BookCityFlatItem>.indexOfGuessLikeHeader(): Int = indexOfFirst { it is BookCityFlatItem.GuessLikeHeader }

fun List<BookCityListItem>.toFlatItems(channelCode: String): List<BookCityFlatItem> {
    val out = ArrayList<BookCityFlatItem>()
    // Counts every input module, both branches included, and is incremented before use, so indices
    // start at 1; for example, [type1, type4, type2] yields source indices 1, 2 and 3.
    var gridIdx = 0
    for (item in this) {
        if (item.view_type == 4) {
            gridIdx++
            val src = BookCitySource.sourceModule(channelCode, gridIdx)
            // A null book list adds no BookItem rows but still adds the LoadingItem; longer lists
            // keep only their first 20 books.
            val books = (item.books ?: emptyList()).take(20)
            for (book in books) {
                out += BookCityFlatItem.BookItem(book, src)
            }
            // Uses the default hasMore = true.
            out += BookCityFlatItem.LoadingItem()
        } else {
            gridIdx++
            out += BookCityFlatItem.CardItem(item, BookCitySource.sourceModule(channelCode, gridIdx))
        }
    }
    return out
}
