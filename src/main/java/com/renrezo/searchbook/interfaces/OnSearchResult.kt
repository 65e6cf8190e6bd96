/*
 * Callback contract through which a search screen receives keyword changes, error messages, and
 * the book lists for the first page and for each later page.
 */
package com.renrezo.searchbook.interfaces

import com.mitabex.basic.model.BookList

interface OnSearchResult {

    /**
     * 当关键词发生变化时，将关键词修改
     */
    fun onKeywordChanged(keyWord: String)

    /**
     * 请求错误信息回调
     */
    fun onErrorMessage(message: String?)

    /**
     * 搜索第一页结果
     * @param bookLists
     */
    fun onFirstPageResult(bookLists: List<BookList>)

    /**
     * 搜索更多结果
     * @param bookLists
     */
    fun onMoreResult(bookLists: List<BookList>)
}
