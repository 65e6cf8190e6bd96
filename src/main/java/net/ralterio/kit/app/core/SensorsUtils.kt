package net.ralterio.kit.app.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.config.BaseParamConfig
import com.mitabex.basic.ext.logDebug
import com.mitabex.basic.ext.logError
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.YouthJsonUtils
import com.mitabex.basic.util.sp.SPUtils
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.DeviceIdProvider
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import net.ralterio.kit.app.core.sensors.bean.base.SensorBaseParam
import net.ralterio.kit.app.core.sensors.bean.base.SensorDeviceInfoParam
import net.ralterio.kit.app.core.sensors.bean.base.SensorElementClickParam
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

object SensorsUtils {
    var mode = 1

    val instance: SensorsUtils
        get() = this

    @Volatile
    private var sensorsInitialized = false

    /**
     * Created once when the object is first loaded, so every event in one process shares the same
     * session_id until the process restarts.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    /**
     * The SDK calls this through the dynamic super-properties callback in init, so values such as
     * event_time and is_foreground are read fresh for each event. Any exception gives null, and
     * the event is then sent without these fields.
     */
    private fun buildCommonProperties(): JSONObject? {
        return try {
            val properties = JSONObject()
            properties.put("app_device_id", DeviceIdProvider.tfDeviceId)
            properties.put("uid", SPUtils.uid.value)
            properties.put("\$uid", SPUtils.uid.value)
            properties.put("session_id", sessionId)
            properties.put("is_foreground", isForeground())
            properties.put("event_time", System.currentTimeMillis())
            properties.put("ab_exp_id", AppConfigHelper.appConfig.abExpId.toString())
            properties.put("alg_id", AppConfigHelper.appConfig.algId.toString())
            properties
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val TAG = SensorsUtils::class.java.simpleName

    /**
     * Every event goes through here. A null key drops the event, null json is sent as "{}", and a
     * JSONException is only logged, never rethrown.
     */
    private fun sendEvent(key: String?, json: String?) {
        if (key == null) return
        try {
            val finalJson = json ?: "{}"
            // A leading byte-order mark is stripped first, because org.json's JSONObject will not
            // parse it as the start of an object.
            val params =
                JSONObject(if (finalJson.startsWith("\uFEFF")) finalJson.substring(1) else finalJson)
            SensorsDataAPI.sharedInstance().track(key, params)
            logDebug(this, "TAG = $TAG, key=$key, json=$params\n\t")
        } catch (e: JSONException) {
            logError(this, "TAG = $TAG , error = ${e.message ?: ""}")
        }
    }

    fun trackTaskCenterItemClick(task: TaskCenterItem) {
        val params = JsonObject().apply {
            addProperty("task_name", task.title)
            // The button text falls back from but to but1 to but2. If all three are null, the
            // string "null" is sent, so the field is never missing (a bubble has no button text).
            var text = task.but
            if (text == null) {
                text = task.but1
                if (text == null)
                    text = task.but2
            }
            addProperty("task_btn", text ?: "null")
            addProperty("task_state", task.status)
            addProperty("task_action", task.action)
        }
        sendEvent("TaskCenterItemClick", toJsonString(params))
    }

    fun trackBookView(
        bookId: String,
        actionType: String,
        fromPage: String,
        fromModule: String,
        hasViewIntro: Int,
        hasViewCatalog: Int,
        hasTryRead: Int,
        stayDuration: Int,
        requestId: String = ""
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("action_type", actionType)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
            addProperty("stay_duration", stayDuration)
            addProperty("has_view_intro", hasViewIntro)
            addProperty("has_view_catalog", hasViewCatalog)
            addProperty("has_try_read", hasTryRead)
            // When no requestId is given, req_id is sent as "", so the key is always present.
            addProperty("req_id", requestId)
        }
        sendEvent("BookView", toJsonString(params))
    }


    fun getSessionId(): String = sessionId

    fun trackBookSearch(keyword: String, resultCount: String) {
        val params = JsonObject().apply {
            addProperty("search_keyword", keyword)
            // resultCount is sent as a string, not as a number.
            addProperty("search_result_count", resultCount)
        }
        sendEvent("BookSearch", toJsonString(params))
    }

    fun trackBookClick(
        bookId: String,
        clickRank: String,
        fromPage: String,
        fromModule: String,
        requestId: String,
        exposeDuration: Int
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("click_rank", clickRank)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
            addProperty("req_id", requestId)
            addProperty("expose_duration", exposeDuration)
        }
        sendEvent("BookClick", toJsonString(params))
    }

    fun trackBookEnter(
        bookId: String,
        readMode: String,
        enterSource: String,
        chapterIndex: String,
        totalChapterCount: String,
        reqId: String = "",
        fromPage: String = "",
        fromModule: String = ""
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("read_mode", readMode)
            addProperty("enter_source", enterSource)
            addProperty("chapter_index", chapterIndex)
            addProperty("total_chapter_count", totalChapterCount)
            // This is always 1, whatever chapter is entered.
            addProperty("is_free_chapter", 1)
            addProperty("req_id", reqId)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
        }
        sendEvent("BookEnter", toJsonString(params))
    }

    fun trackBookInteract(
        bookId: String,
        actionType: String,
        requestId: String = "",
        isManual: Int = 1
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("action_type", actionType)
            addProperty("req_id", requestId)
            addProperty("is_manual", isManual)
        }
        sendEvent("BookInteract", toJsonString(params))
    }

    fun trackBookChapterComplete(
        bookId: String, readMode: String, enterSource: String,
        finalChapterIndex: String, chapterValidDuration: String,
        reqId: String = "", fromPage: String = "", fromModule: String = ""
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("read_mode", readMode)
            addProperty("enter_source", enterSource)
            addProperty("finished_chapter_index", finalChapterIndex)
            addProperty("chapter_read_duration", chapterValidDuration)
            addProperty("is_free_chapter", 1)
            addProperty("req_id", reqId)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
        }
        sendEvent("BookChapterComplete", toJsonString(params))
    }

    fun trackBookExit(
        bookId: String, enterSource: String, finalChapterIndex: String,
        finalBookProgress: String, sessionTotalDuration: String,
        sessionReadChapters: String, reqId: String = "", fromPage: String = "",
        fromModule: String = "", sessionAdExposeCount: String = "0",
        sessionAdClickCount: String = "0", sessionValidDuration: String = "0"
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("enter_source", enterSource)
            addProperty("final_chapter_index", finalChapterIndex)
            addProperty("final_book_progress", finalBookProgress)
            // The session fields are passed in as strings and sent as JSON strings, not numbers.
            // The ad counts and the valid duration default to "0".
            addProperty("session_total_duration", sessionTotalDuration)
            addProperty("session_valid_duration", sessionValidDuration)
            addProperty("session_read_chapters", sessionReadChapters)
            // This is always 0, so the exit event never reports a paywall hit.
            addProperty("hit_paywall", 0)
            addProperty("req_id", reqId)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
            addProperty("session_ad_expose_count", sessionAdExposeCount)
            addProperty("session_ad_click_count", sessionAdClickCount)
        }
        sendEvent("BookExit", toJsonString(params))
    }

    fun trackEvent(key: String?, json: String?) {
        if (key == null) return
        sendEvent(key, json)
    }

    fun trackEvent(param: SensorBaseParam?) = trackParam(param)

    fun trackDeviceInfo(param: SensorDeviceInfoParam?) = trackParam(param)

    /** A tap on a search result: the book, its name and its place in the list. */
    fun trackClickSearchResult(bookId: String?, bookName: String?, position: Int) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("book_name", bookName)
            addProperty("position", position)
        }
        sendEvent("SearchResultClick", toJsonString(params))
    }

    fun trackParam(sensorBaseParam: SensorBaseParam?) {
        if (sensorBaseParam == null) return
        // The event name comes from the param object, and its serialised form becomes the payload.
        // A null param sends nothing.
        sendEvent(sensorBaseParam.event, YouthJsonUtils.paramToJson(sensorBaseParam))
    }

    fun trackListenerAction(
        bookId: String, action: String, chapterIndex: String, source: String,
        listenDuration: String = "", bookProgress: String = ""
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("action", action)
            addProperty("chapter_index", chapterIndex)
            addProperty("source", source)
            // Actions that carry no listened seconds or book progress send both as "".
            addProperty("listen_duration", listenDuration)
            addProperty("book_progress", bookProgress)
        }
        sendEvent("ListenerAction", toJsonString(params))
    }

    fun isForeground(): Boolean {
        return AppUtils.isAppForeground()
    }

    fun trackElementClick(pageCode: String, positionCode: String, title: String) {
        // The last two constructor arguments are passed as empty strings.
        trackParam(SensorElementClickParam(pageCode, positionCode, title, "", ""))
    }

    @SuppressLint("DefaultLocale")
    fun init(application: Context?) {
        // The flag is set before the SDK starts, so a later call returns here even if the start
        // below threw.
        if (sensorsInitialized) return
        sensorsInitialized = true
        val SA_SERVER_URL: String = AppConfigHelper.appConfig.sensorsUrl
        try {
            SensorsDataAPI.startWithConfigOptions(
                application, // 传入Context
                SAConfigOptions(SA_SERVER_URL)
                    .setAutoTrackEventType(2)
                    .enableLog(true)
                    .setFlushBulkSize(50)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Static super properties are registered before appStart is tracked below, so that event
        // already carries them.
        try {
            //设置公共属性
            val commonProperties = JSONObject().apply {
                put("device_brand", Build.BRAND)
                put("device_model", trimSpace(Build.MODEL))
                put("device_type", "Android")
                put("android_id", DeviceIdProvider.androidId)
                put("oaid", DeviceIdProvider.oaid)
                // Two integers joined by '*', for example "1080*2400".
                put("resolution", String.format(
                    "%d*%d",
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight()
                ))
                put("version_code", BaseParamConfig.versionCode.toString())
                put("rom_version", Build.DISPLAY)
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(commonProperties)
        } catch (e: Exception) {
            logDebug(this, TAG, "exception -->" + e.message)
            e.printStackTrace()
        }

        // The dynamic properties are registered before appStart is tracked, so appStart also gets
        // uid, session_id and the other per-event fields.
        try {
            //设置共有属性
            SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(object :
                SensorsDataDynamicSuperProperties {
                override fun getDynamicSuperProperties(): JSONObject? {
                    return buildCommonProperties()
                }
            })
            //设置发送策略
            SensorsDataAPI.sharedInstance()
                .setFlushNetworkPolicy(31)
            // This matches the bulk size given in the config options above. Change both together.
            SensorsDataAPI.sharedInstance().setFlushBulkSize(50)
            // 32 * 1024 * 1024 = 33,554,432 bytes of local cache.
            SensorsDataAPI.sharedInstance().maxCacheSize = 32 * 1024 * 1024L
            // Measured in milliseconds, so 60000 is one flush every 60 seconds.
            SensorsDataAPI.sharedInstance().flushInterval = 60000

            // If the flag holds null, the !! throws. The catch below then skips both appStart and
            // appActivate.
            val firstTimeFlag = SPUtils.firstTimeFlag.value!!
            trackEvent("appStart", toJsonString(JSONObject().apply {
                put("is_first_time", if (firstTimeFlag) "0" else "1")
            }))
            if (firstTimeFlag) {
                SPUtils.firstTimeFlag.value = false
                trackEvent("appActivate", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackBookHeartbeat(
        bookId: String, readMode: String, chapterId: String, chapterIndex: String,
        chapterProgress: String, bookTotalProgress: String, validReadDuration: String,
        accumulateReadChapters: String, scrollSpeed: String, fontSize: String,
        reqId: String = "", fromPage: String = "", fromModule: String = ""
    ) {
        val params = JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("read_mode", readMode)
            addProperty("chapter_id", chapterId)
            addProperty("chapter_index", chapterIndex)
            addProperty("chapter_progress", chapterProgress)
            addProperty("book_total_progress", bookTotalProgress)
            addProperty("valid_read_duration", validReadDuration)
            addProperty("accumulate_read_chapters", accumulateReadChapters)
            addProperty("scroll_speed", scrollSpeed)
            addProperty("font_size", fontSize)
            addProperty("req_id", reqId)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
        }
        sendEvent("BookHeartbeat", toJsonString(params))
    }

    fun trackBookExpose(
        bookId: String,
        clickRank: String,
        fromPage: String,
        fromModule: String,
        reqId: String
    ) {
        sendEvent("BookExpose", toJsonString(JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("click_rank", clickRank)
            addProperty("from_page", fromPage)
            addProperty("from_module", fromModule)
            addProperty("req_id", reqId)
        }))
    }

    fun trackBookNegative(bookId: String, actionType: String, reqId: String = "") {
        sendEvent("BookNegative", toJsonString(JsonObject().apply {
            addProperty("book_id", bookId)
            addProperty("action_type", actionType)
            addProperty("req_id", reqId)
        }))
    }

    fun trackElementClickWithSource(
        pageCode: String?,
        elementCode: String?,
        elementName: String?,
        position: String?
    ) {
        // This is the same as trackElementClick, but position fills the fourth argument. Null
        // arguments are passed through unchanged.
        trackParam(SensorElementClickParam(pageCode, elementCode, elementName, position, ""))
    }

    // Trims characters <= ' ' from both ends; empty input gives "UNKNOWN"
    private fun trimSpace(model: String?): String {
        // 判断是否为空或长度为0
        if (TextUtils.isEmpty(model)) {
            return "UNKNOWN"
        }

        // The loop scans inward from the start first and then from the end, skipping every char
        // with code <= 32 (space and control chars). For example, "  AB 1 \n" gives "AB 1".
        var start = 0
        var end = model!!.length - 1
        var useStart = true
        while (start <= end) {
            val ch = model[if (useStart) start else end].code
            if (ch <= 32) {
                if (useStart) {
                    ++start
                } else {
                    --end
                }
            } else {
                if (useStart) {
                    useStart = false
                } else {
                    break
                }
            }
        }
        // Input made only of such chars ends with start = end + 1, so the result is "", not
        // "UNKNOWN".
        return model.subSequence(start, end + 1).toString()
    }


}
