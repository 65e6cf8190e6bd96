package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.History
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
}
