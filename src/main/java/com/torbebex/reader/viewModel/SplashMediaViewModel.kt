package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitabex.basic.bean.SplashMediaConfig
import com.mitabex.basic.net.api.service.ApiService
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashMediaViewModel : BasicViewModel() {

    private val bookDetail = MutableLiveData<BasalBookDetail>()
    private val splashConfig = MutableLiveData<SplashMediaConfig>()

    /** The book the server opens after the splash (the signed-in user's last read book). */
    fun bookDetailData(): LiveData<BasalBookDetail> = bookDetail

    /** The app's own splash ad, shown when it bids higher than the network ad or that one fails. */
    fun splashConfigData(): LiveData<SplashMediaConfig> = splashConfig

    /** The first launch shows the app's slogan page instead of an ad. */
    fun shouldShowSlogan(): Boolean = BasicVariable.isFirstLaunch()

    fun loadBookDetail() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { ApiService.getRequestService().requestLaunchBook() }.getOrNull()
                ?.takeIf { it.checkResultAvailable() }?.data?.let { bookDetail.postValue(it) }
        }
    }

    fun loadSplashConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { ApiService.getRequestService().requestSplashMediaConfig() }.getOrNull()
                ?.takeIf { it.checkResultAvailable() }?.data?.let { splashConfig.postValue(it) }
        }
    }
}
