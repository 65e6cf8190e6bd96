package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.actual.BookComment
import com.mitabex.basic.net.api.service.ApiService
import kotlinx.coroutines.launch

/**
 * A book's comments page by page (the first page starts with the score header), and the likes
 * the reader gives. A failed request, or an empty page after the first, delivers null: the list
 * has reached its end.
 */
class CommentsViewModel : BasicViewModel() {

    private val comments = MutableLiveData<ArrayList<BookComment>?>()

    fun getComments(): LiveData<ArrayList<BookComment>?> = comments

    fun loadComments(bookId: String, page: Int, pageSize: Int, filterType: Int) {
        viewModelScope.launch {
            val result = runCatching {
                ApiService.getRequestService().requestBookComments(bookId, page, pageSize, filterType)
            }.getOrNull()
            val list = result?.data?.takeIf { result.checkRequestSuccess() }
            comments.value = if (list == null || (list.isEmpty() && page > 1)) null else ArrayList(list)
        }
    }

    /**
     * Sends the like or unlike the comment row has just shown.
     */
    fun select(comment: BookComment) {
        viewModelScope.launch {
            runCatching { ApiService.getRequestService().likeBookComment(comment.commentId, comment.liked) }
        }
    }
}
