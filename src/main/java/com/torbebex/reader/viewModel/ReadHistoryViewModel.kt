package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.History
import com.mitabex.basic.db.repository.LocalDataRepository
import java.util.Calendar
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReadHistoryViewModel : BasicViewModel() {

    // 历史列表
    private val historiesData = MutableLiveData<ArrayList<History>>()
    val histories: LiveData<ArrayList<History>> = historiesData


    /**
     * 请求历史列表
     * @param browseType 浏览类型
     */
    fun requestHistories(browseType: String) {
        // The fetch runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            fetchHistories(browseType, this@ReadHistoryViewModel)
        }
    }


    /**
     * 删除列表
     * @param histories 选择待删除的历史记录
     * @param callback 删除后的回调
     */
    fun handleDeleteHistories(histories: ArrayList<History>, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback is handed to removeHistories, which decides when and on which thread it
            // runs.
            removeHistories(histories, callback)
        }
    }
    companion object {
        private val DRAMA_TYPES = listOf("drama", "comedy_drama")

        /**
         * The histories of a tab: "total" all of them, "read" those neither listened to nor
         * dramas, the other tabs those of their browse type. Newest first, as stored.
         */
        fun filterHistories(histories: List<History>, browseType: String): List<History> = when (browseType) {
            "total" -> histories
            "read" -> histories.filter { it.browseType != "listen" && it.browseType !in DRAMA_TYPES }
            else -> histories.filter { it.browseType == browseType }
        }

        /**
         * The group a history is shown under, by the day it was last browsed: 今天, 昨天, 一周内
         * (the five days before) or 更早.
         */
        fun browseGroupOf(readTime: Long, now: Long = System.currentTimeMillis()): String {
            val today = Calendar.getInstance().apply {
                timeInMillis = now
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val day = 24 * 60 * 60 * 1000L
            return when {
                readTime >= today -> "今天"
                readTime >= today - day -> "昨天"
                readTime >= today - 6 * day -> "一周内"
                else -> "更早"
            }
        }
    }

    private fun fetchHistories(browseType: String, viewModel: ReadHistoryViewModel) {
        val histories = filterHistories(LocalDataRepository.loadHistories(), browseType)
        histories.forEach { it.browseGroup = browseGroupOf(it.readTime) }
        viewModel.historiesData.postValue(ArrayList(histories))
    }

    private fun removeHistories(histories: ArrayList<History>, callback: () -> Unit) {
        histories.forEach { LocalDataRepository.deleteHistory(it.bookId) }
        callback()
    }
}
