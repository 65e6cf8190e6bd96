/*
 * Loads and posts the latest history entry, the sign-in configuration, a withdraw configuration
 * and the task center list. It also sends sign reminders, device info uploads and reward claims.
 * Most requests run as coroutines in viewModelScope on the Main dispatcher, moving database and
 * blocking Rx work to IO through withContext. The withdraw config instead uses an Rx chain added
 * to compositeDisposable. Rewards come back through callbacks, and a successful sign reward starts
 * a new sign config request.
 */
package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.History
import com.torbebex.basic.bean.response.actual.SignConfig
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.SmallWithdrawConfig
import com.mitabex.basic.model.TaskCenter
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.withContext
import com.orhanobut.logger.Logger
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.util.toJson
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.utils.user.UserManager
import kotlin.math.abs

class HomeViewModel : BasicViewModel() {
    companion object {
        /**
         * Kept in the companion object, so every instance posts to and reads the same value, and
         * it outlives any single view model.
         */
        private val mutableTaskCenter = MutableLiveData<TaskCenter>()
        val taskCenter: LiveData<TaskCenter> = mutableTaskCenter
    }

    private val tag = HomeViewModel::class.java.simpleName

    private val mutableListenerHistory = MutableLiveData<History>()
    val listenerHistory: LiveData<History> = mutableListenerHistory
    private val mutableSignConfig = MutableLiveData<SignConfig>()
    val signConfig: LiveData<SignConfig> = mutableSignConfig
    private val mutableWithdrawConfig = MutableLiveData<SmallWithdrawConfig>()
    val withdrawConfig: LiveData<SmallWithdrawConfig> = mutableWithdrawConfig


    /**
     * Set at construction, so a requestDeviceMode call within the first 30 seconds of this view
     * model's life is skipped too.
     */
    private var lastRequestTime = System.currentTimeMillis()

    fun requestLastListenerHistory() {
        viewModelScope.launch(Dispatchers.Main) {
            // The async block inherits Main and is awaited immediately, so the call is sequential,
            // while fetchLastListenerHistory itself switches to IO.
            val job = async {
                fetchLastListenerHistory()
            }
            // Posts null when there is no history or loading throws.
            mutableListenerHistory.postValue(job.await())
        }
    }

    fun requestSignConfigData(function: ((SignConfig?) -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            val signConfig = async {
                fetchSignConfig()
            }.await()
            mutableSignConfig.postValue(signConfig)
            // The callback receives the same value that was posted, including null on failure.
            function?.invoke(signConfig)
        }
    }

    fun reportSignRemind(resultCallback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            sendSignRemind(resultCallback)
        }
    }

    fun requestDeviceMode() {
        // Requests closer than 30 seconds apart are skipped
        if (abs(System.currentTimeMillis() - lastRequestTime) < 30 * 1000) {
            return
        }
        // The timestamp is updated before the upload runs, so a failed upload still blocks retries
        // for 30 seconds. Because of abs, a clock that moved back by less than 30 seconds also
        // causes a skip.
        lastRequestTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            fetchDeviceMode()
        }
    }

    fun requestMediaReward(
            rewardAction: String,
            extra: YouthMediaExtra?,
            resultCallback: (CommonReward?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            fetchMediaReward(resultCallback, rewardAction, extra)
        }
    }

    fun requestSignReward(
            rewardAction: String,
            rewardData: String?,
            rewardCallback: (CommonReward?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            fetchSignReward(rewardCallback, rewardAction, rewardData, this@HomeViewModel)
        }
    }

    fun requestSmallWithdrawConfig() {
        // Errors, and responses that fail checkResultAvailable, leave withdrawConfig unchanged,
        // because onError and onComplete do nothing.
        ApiService.requestService.requestSmallWithdrawTaskConfig("read")
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(onError = {
                }, onComplete = {
                }, onNext = {
                    if (it.checkResultAvailable()) {
                        mutableWithdrawConfig.postValue(it.data)
                    }
                })
                .addTo(compositeDisposable)
    }

    fun refreshHomeData() {
        // The sign config is refreshed only for a logged-in user whose withdrawalType is 0, and
        // only while signed is 0 or no config has loaded. The task center is fetched on every
        // call.
        if (UserManager.isLoggedIn() && CommonParamsUtil.getCommonParams().withdrawalType == 0) {
            val signConfig = signConfig.value
            if ((signConfig?.signed ?: 0) == 0) {
                requestSignConfigData()
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            fetchTaskCenterList()
        }
    }

    /**
     * 任务中心数据：成功时刷新共享的 taskCenter，失败时发出 null（页面据此显示错误）
     */
    private suspend fun fetchTaskCenterList() {
        val result = runCatching { ApiService.requestService.requestTaskCenter() }.getOrNull()
        mutableTaskCenter.postValue(result?.takeIf { it.checkResultAvailable() }?.data)
    }

    /**
     * A thrown error and a response that fails checkResultAvailable both return null.
     */
    private suspend fun fetchSignConfig(): SignConfig? =
        runCatching { ApiService.requestService.requestSignConfig() }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data

    /**
     * 告诉服务端已开启签到日历提醒，回调是否成功
     */
    private suspend fun sendSignRemind(resultCallback: (Boolean) -> Unit) {
        val success = withContext(Dispatchers.IO) {
            // blockingFirst waits on the Rx stream, which is why this runs inside withContext(IO).
            // An error, or an empty stream that makes blockingFirst throw, falls back to false.
            runCatching { InternetV2RequestRepository.getInstance().requestCalendarRemind().blockingFirst().checkRequestSuccess() }
                .getOrDefault(false)
        }
        // Runs back on Main, the context of the launching coroutine.
        resultCallback(success)
    }

    private suspend fun fetchDeviceMode() {
        // Only failures are used, logged under the tag, and the upload's result is discarded.
        runCatching { InternetV2RequestRepository.getInstance().uploadDeviceInfo().blockingGet() }
            .onFailure { Logger.t(tag).e("uploadDeviceInfo failed: ${it.message}") }
    }

    private suspend fun fetchMediaReward(resultCallback: (CommonReward?) -> Unit, rewardAction: String, extra: YouthMediaExtra?) {
        // A null extra sends an empty string as the media extra, and any other value is serialized
        // with toJson.
        resultCallback(receiveReward(rewardAction, extra?.toJson().orEmpty()))
    }

    private suspend fun fetchLastListenerHistory(): History? = withContext(Dispatchers.IO) {
        // Only the first entry from loadHistories is used, and an empty list or an error yields
        // null.
        runCatching { LocalDataRepository.loadHistories().firstOrNull() }.getOrNull()
    }
}

/**
 * 领取奖励（签到、看视频等）：成功返回奖励，失败返回 null
 */
internal suspend fun receiveReward(rewardAction: String, mediaExtra: String = "", ext: String = ""): CommonReward? =
    runCatching { ApiService.requestService.receiveReward(rewardAction, mediaExtra, ext) }.getOrNull()
        ?.takeIf { it.checkResultAvailable() }?.data

/**
 * 签到奖励；领到后刷新签到配置
 */
internal suspend fun fetchSignReward(
    rewardCallback: (CommonReward?) -> Unit,
    rewardAction: String,
    rewardData: String?,
    viewModel: HomeViewModel,
) {
    // A null rewardData becomes an empty string, and ext keeps its default.
    val reward = receiveReward(rewardAction, rewardData.orEmpty())
    rewardCallback(reward)
    // The sign config is requested again only after a reward arrives and after the callback has
    // run, so the callback still sees the old signConfig value.
    if (reward != null) viewModel.requestSignConfigData()
}
