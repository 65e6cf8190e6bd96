/*
 * Sends analytics events to the backend on background IO coroutines without blocking the caller.
 * Most report functions build a small map of fields, serialize it with toJson and pass it to
 * reportEventCollect. That function logs the event and launches postEventCollect. The book-click
 * and bookshelf reports instead call their own post helpers. Each call creates a fresh
 * CoroutineScope and shares no state, so reports are fire-and-forget and nothing orders them
 * against each other.
 */
package com.torbebex.reader.manager.report

import com.mitabex.basic.util.toJson
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReportManager {
    private val TAG = ReportManager::class.java.simpleName

    const val chapterEndReadFreeAd = "chapter_end_read_free_ad"

    const val readLockAd = "read_lock_ad"

    const val audioLockAd= "audio_lock_ad"

    const val chapterInnerVideoAd = "chapter_inner_video_ad"

    const val chapterMiddleReadFreeAd= "chapter_middle_read_free_ad"

    fun reportBookClick(place: String?) {
        // A null or empty place drops the report before any coroutine is launched.
        if (place.isNullOrEmpty()) return
        // The new scope is tied to no lifecycle, and no exception from postBookClick is caught
        // here.
        CoroutineScope(Dispatchers.IO).launch {
            postBookClick(place)
        }
    }

    fun reportInsertedBookShelf(place: String?) {
        if (place.isNullOrEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            postInsertedBookShelf(place)
        }
    }


    /**
     * mediaExtra defaults to an empty string and is passed to reportEventCollect unchanged.
     */
    fun reportIncentiveConversion(action:String,mediaExtra: String=""){
        reportEventCollect("incentive_conversion", toJson(hashMapOf("action" to action)),mediaExtra)
    }

    fun reportMediaImprove(action:String,mediaExtra: String=""){
        reportEventCollect("media_improve_event", toJson(hashMapOf("action" to action)),mediaExtra)
    }


    fun reportDeeplink(path: String, query: String) {
        reportEventCollect("deeplink_action", toJson(hashMapOf("path" to path, "query" to query)))
    }

    fun reportWblAd(action: String, mediaId: String, taskId: String = "", taskCount: Long = 0, predictEcpm: Long = 0) {
        val map = hashMapOf<String, Any>("action" to action, "media_id" to mediaId)
        // The task fields are added only when taskId is non-empty. For example,
        // reportWblAd("show", "m1") serializes only action and media_id, and taskCount and
        // predictEcpm are then ignored.
        if (taskId.isNotEmpty()) {
            map.put("task_id", taskId)
            map.put("task_count", taskCount)
            map.put("predict_eCPM", predictEcpm)
        }

        reportEventCollect("wbl_ad", toJson(map))
    }

    fun reportTask(action: String, taskFrom: String, taskType: String,mediaExtra: String = "", isOwnPkg:Boolean) {
        val map = hashMapOf<String, Any>(
            "action" to action,
            "task_from" to taskFrom,
            "task_type" to taskType
        )
        // Both branches send the same map; isOwnPkg only selects the event name.
        if(isOwnPkg){
            reportEventCollect("own_pkg_event", toJson(map),mediaExtra)
        }else{
            reportEventCollect("material_task_event", toJson(map),mediaExtra)
        }


    }

    fun reportEventCollect(event: String, extra: String = "", mediaExtra: String = "") {
        // Logging happens before the launch, so the log line appears even if posting later fails.
        Logger.t(TAG).i("ReportEventCollect: Event=$event, Extra=$extra, MediaExtra=$mediaExtra")
        CoroutineScope(Dispatchers.IO).launch {
            postEventCollect(event, extra, mediaExtra)
        }
    }

    fun reportOwnSplashAd(action: String, mediaName: String) {
        reportEventCollect("own_splash_ad", toJson(hashMapOf("action" to action, "ad_name" to mediaName)))
    }

    fun reportRewardVideo(scene: String, type: String, eCPM: String){
        // The eCPM value is sent as a string under the lowercase key "ecpm".
        reportEventCollect("bi_reward_video", toJson(hashMapOf("scene" to scene, "ecpm" to eCPM, "type" to type)))
    }

    fun reportBookPlaceClick(bookId: String, place: String){
        reportEventCollect("book_click", toJson(hashMapOf("book_id" to bookId, "place" to place)))
    }

    fun reportVideoUnlock(bookId: String, unlockNum: Int, type: String){
        reportEventCollect("video_unlock", toJson(hashMapOf("book_id" to bookId, "unlock_num" to unlockNum, "type" to type)))
    }

    fun reportAdFree(bookId: String, timeNum: Int, type: String){
        reportEventCollect("ad_free", toJson(hashMapOf("book_id" to bookId, "time_num" to timeNum, "type" to type)))
    }

    fun reportCvrRewardVideo(scene: String, action: String,mediaExtra: String = "") {
        val event = "cvr_reward_video"
        val extra = toJson(hashMapOf("scene" to scene, "action" to action))
        reportEventCollect(event, extra,mediaExtra)
    }


}
