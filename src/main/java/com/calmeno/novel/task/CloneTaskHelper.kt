/*
 * Sends reward requests to InternetV2RequestRepository and reports the outcome through a reward
 * dialog, the caller's callback or an error toast. loadAndReward is the video path: it replaces
 * the shared loaderHelper and plays media for the given pid. On a successful load it passes the
 * serialized media extra to requestRewardByMedia. Both request methods subscribe through
 * SchedulerHelper and add their subscription to the shared disposables. Both hand the reward to
 * the callback only when the response carries data. All state lives in this singleton, so one
 * loader and one disposable set serve every caller.
 */
package com.calmeno.novel.task

import android.app.Activity

import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.dialogContext
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import net.ralterio.kit.mob.common.bean.YouthMediaExtra

object CloneTaskHelper {
    /**
     * Holds the loader from the latest loadAndReward call so it can be released when the next call
     * starts.
     */
    var loaderHelper: ReaderMediaLoaderHelper? = null

    /**
     * Collects each subscription made by the two request methods.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    fun requestReward(
        context: Activity,
        rewardAction: String,
        mediaExtra: String,
        showDialog: Boolean = true,
        ext: String? = null,
        callback: (CommonReward) -> Unit
    ) {
        // Uses receiveReward, which, unlike the media variant, also forwards the optional ext
        // value.
        val disposable = InternetV2RequestRepository.getInstance()
            .receiveReward(rewardAction, mediaExtra, ext)
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onError = { showErrorToast(it) },
                onNext = { onRewardResponse(showDialog, context, callback, it) }
            )
        disposables.addAll(disposable)
    }

    fun requestRewardByMedia(
        context: Activity,
        rewardAction: String,
        mediaExtra: String,
        showDialog: Boolean = true,
        callback: (CommonReward) -> Unit
    ) {
        val disposable = InternetV2RequestRepository.getInstance()
            .receiveMediaReward(rewardAction, mediaExtra)
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onError = { handleRequestError(it) },
                onNext = { onMediaRewardResponse(showDialog, context, callback, it) }
            )
        disposables.addAll(disposable)
    }

    fun loadAndReward(activity: Activity, pid: String, rewardAction: String, callback: (CommonReward) -> Unit) {
        // The previous loader is released before a new one is created, so at most one loader stays
        // referenced here.
        loaderHelper?.release()
        loaderHelper = null

        val helper = ReaderMediaLoaderHelper(false)
        loaderHelper = helper
        helper.showMedia(
            activity,
            "",
            pid,
            true
        ) { loaded, extra ->
            onMediaLoaded(activity, rewardAction, callback, loaded, extra)
        }
    }


    private fun showErrorToast(error: Throwable) {
        ToastUtil.showMessage(error.message ?: ResUtils.getString(R.string.request_error))
    }

    private fun handleRequestError(error: Throwable) {
        ToastUtil.showMessage(error.message ?: ResUtils.getString(R.string.request_error))
    }

    /**
     * A response without data counts as a failure. The server message is toasted, or the generic
     * request error text when that message is null, and callback is not invoked.
     */
    private fun onRewardResponse(showDialog: Boolean, context: Activity, callback: (CommonReward) -> Unit, response: BasicResultV5<CommonReward>) {
        val result = response.data
        if (result != null) {
            if (showDialog) {
                CommonRewardDialog.showWithLimit(context.dialogContext(), result)
            }
            callback.invoke(result)
        } else {
            ToastUtil.showMessage(response.msg ?: ResUtils.getString(R.string.request_error))
        }
    }

    private fun onMediaRewardResponse(showDialog: Boolean, context: Activity, callback: (CommonReward) -> Unit, response: BasicResultV5<CommonReward>) {
        val result = response.data
        if (result != null) {
            if (showDialog) {
                CommonRewardDialog.showWithLimit(context.dialogContext(), result)
            }
            callback.invoke(result)
        } else {
            ToastUtil.showMessage(response.msg ?: ResUtils.getString(R.string.request_error))
        }
    }

    /**
     * Only a loaded result requests the reward, always with the dialog enabled. Otherwise a hint
     * toast is shown and no request is made.
     */
    private fun onMediaLoaded(activity: Activity, rewardAction: String, callback: (CommonReward) -> Unit, loaded: Boolean, extra: YouthMediaExtra) {
        if (loaded) {
            requestRewardByMedia(activity, rewardAction, extra.toJsonString(), true, callback)
        } else {
            ToastUtil.showHint("完整观看视频即可获得奖励哦~")
        }
    }
}
