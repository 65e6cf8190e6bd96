package com.calmeno.novel.task

import androidx.lifecycle.ViewModel
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.SimpleMobRoi10Config
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import io.reactivex.disposables.CompositeDisposable

/**
 * Server calls shared by the task pages: the red-packet grid's config and the reward for a watched ad.
 */
class TaskCommonViewModel : ViewModel() {
    private val disposable = CompositeDisposable()

    fun loadSimpleMobRoi10Config(success: (SimpleMobRoi10Config) -> Unit, start: () -> Unit, error: (Throwable) -> Unit) {
        disposable.add(ApiService.getRequestService().requestBrowseAd10Config().subscribeResultV5(
            start = { start() },
            success = { result -> result.data?.let(success) ?: error(Throwable("data is null")) },
            error = error))
    }

    fun claimTaskReward(rewardAction: String, mediaExtra: String, success: (CommonReward) -> Unit, error: (Throwable) -> Unit) {
        disposable.add(ApiService.getRequestService().requestCommonMediaRewardFlowable(rewardAction, mediaExtra).subscribeResultV5(
            success = { result -> result.data?.let(success) ?: error(Throwable("data is null")) },
            error = error))
    }

    override fun onCleared() {
        disposable.clear()
    }
}
