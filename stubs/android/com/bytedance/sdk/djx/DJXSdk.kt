// Stand-in for the short-drama SDK's entry point (plain replacement, not the vendor's code): serves the made-up dramas of the settings asset the app names, and keeps favourites, watch history and unlocked episodes on the device.
package com.bytedance.sdk.djx

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

object DJXSdk {
    fun interface StartListener {
        fun onStartComplete(isSuccess: Boolean, message: String?, error: DJXError?)
    }

    private var context: Context? = null
    private var settingsAsset = ""
    private var started = false
    internal val main = Handler(Looper.getMainLooper())
    internal lateinit var store: DJXStore

    fun init(context: Context, settingsAsset: String, config: DJXSdkConfig) {
        this.context = context.applicationContext
        this.settingsAsset = settingsAsset
    }

    /** Reads the settings asset named at init; the answer comes on the main thread. */
    fun start(listener: StartListener) {
        val result = runCatching {
            val ctx = context ?: error("init was not called")
            DJXStore(ctx, ctx.assets.open(settingsAsset).bufferedReader().use { it.readText() })
        }
        result.getOrNull()?.let { store = it }
        started = result.isSuccess
        main.post {
            val message = result.exceptionOrNull()?.message
            listener.onStartComplete(result.isSuccess, message ?: "ok", message?.let { DJXError(-1, it) })
        }
    }

    fun isStartSuccess(): Boolean = started

    fun service(): IDJXService = Service

    fun factory(): IDJXWidgetFactory = Factory

    private object Service : IDJXService {
        private fun <T> answer(callback: IDJXService.IDJXCallback<T>, block: (DJXStore) -> T) {
            main.post {
                if (!started) callback.onError(DJXError(-1, "sdk not started"))
                else callback.onSuccess(block(store), null)
            }
        }

        private fun page(callback: IDJXService.IDJXCallback<List<DJXDrama>>, all: List<DJXDrama>, page: Int, count: Int) {
            main.post {
                if (!started) return@post callback.onError(DJXError(-1, "sdk not started"))
                val from = (page - 1).coerceAtLeast(0) * count
                callback.onSuccess(ArrayList(all.drop(from).take(count).map { store.withProgress(it) }), DJXOthers(from + count < all.size))
            }
        }

        private fun dramas(): List<DJXDrama> = if (started) store.dramas else emptyList()

        override fun requestAllDrama(page: Int, count: Int, newestFirst: Boolean, callback: IDJXService.IDJXCallback<List<DJXDrama>>) =
            page(callback, if (newestFirst) dramas().sortedByDescending { it.id } else dramas(), page, count)

        /** Dramas not watched yet first. */
        override fun requestAllDramaByRecommend(page: Int, count: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>) =
            page(callback, dramas().sortedBy { store.watched(it.id) != null }, page, count)

        override fun requestDramaCategoryList(callback: IDJXService.IDJXCallback<List<String>>) =
            answer(callback) { s -> s.dramas.map { it.type }.distinct() }

        override fun requestDramaByCategory(category: String?, page: Int, count: Int, order: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>) =
            page(callback, dramas().filter { it.type == category }, page, count)

        override fun requestDrama(ids: List<Long>, callback: IDJXService.IDJXCallback<List<DJXDrama>>) =
            answer(callback) { s -> ids.mapNotNull { id -> s.find(id) }.map { s.withProgress(it) } }

        override fun searchDrama(query: String?, isFuzzy: Boolean, page: Int, count: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>) {
            val q = query.orEmpty().trim()
            page(callback, if (q.isEmpty()) emptyList() else dramas().filter {
                if (isFuzzy) it.title.contains(q) || it.desc.contains(q) || it.type == q else it.title == q
            }, page, count)
        }

        override fun favorDrama(id: Long, index: Int, favor: Boolean, callback: IDJXService.IDJXCallback<Boolean>) =
            answer(callback) { s -> s.find(id) != null && s.setFavourite(id, favor).let { true } }

        override fun getFavorList(page: Int, count: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>) =
            page(callback, if (started) store.favourites().mapNotNull { store.find(it) } else emptyList(), page, count)

        override fun getDramaHistory(page: Int, count: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>) =
            page(callback, if (started) store.history().mapNotNull { store.find(it) } else emptyList(), page, count)

        override fun getEpisodesStatus(id: Long, freeSet: Int, callback: IDJXService.IDJXCallback<List<DJXEpisodeStatus>>) =
            answer(callback) { s -> (1..(s.find(id)?.total ?: 0)).map { DJXEpisodeStatus(it, s.isLocked(id, it, freeSet)) } }

        override fun setGlobalSpeedPlay(speed: Float) {
            if (started) store.speed = speed
        }

        override fun customizationCapability(params: Map<String, Any>, callback: IDJXService.IDJXCallback<String>) {
            if (params["interface"] == "did") answer(callback) { s -> s.did() }
            else main.post { callback.onError(DJXError(-2, "unknown interface ${params["interface"]}")) }
        }
    }

    private object Factory : IDJXWidgetFactory {
        override fun createDramaDetail(params: DJXWidgetDramaDetailParams): IDJXWidget =
            DJXPlayerFragment().also { it.detail = params; it.listener = params.config.listener }

        override fun createDraw(params: DJXWidgetDrawParams): IDJXWidget = DJXPlayerFragment().also { it.listener = params.listener }

        override fun loadDramaCard(params: DJXWidgetDramaCardParams, cardId: Long, callback: IDJXWidgetFactory.Callback) {
            main.post {
                val drama = if (started) store.dramas.firstOrNull() else null
                if (drama == null) callback.onError(DJXError(-1, "no drama for card $cardId"))
                else callback.onSuccess(DJXCard(context!!, store.withProgress(drama), params))
            }
        }
    }
}

/**
 * The dramas of the settings asset and what the user did with them, kept in the app's preferences.
 */
internal class DJXStore(context: Context, settings: String) {
    private class Settings(val dramas: List<DJXDrama> = emptyList())

    private class Watch(val index: Int, val time: Long)

    private val gson = Gson()
    private val prefs = context.getSharedPreferences("djx_standin", Context.MODE_PRIVATE)
    val dramas: List<DJXDrama> = gson.fromJson(settings, Settings::class.java).dramas.also { require(it.isNotEmpty()) { "no dramas" } }

    var speed = 1f

    fun find(id: Long): DJXDrama? = dramas.firstOrNull { it.id == id }

    /** A copy at the episode the user watches. */
    fun withProgress(drama: DJXDrama): DJXDrama =
        gson.fromJson(gson.toJson(drama), DJXDrama::class.java).also { it.index = watched(drama.id) ?: 1 }

    private fun <T> read(key: String, type: TypeToken<T>, empty: T): T =
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, type.type) } ?: empty

    private fun write(key: String, value: Any) = prefs.edit().putString(key, gson.toJson(value)).apply()

    /** Newest first. */
    fun favourites(): List<Long> = read("favourites", object : TypeToken<List<Long>>() {}, emptyList())

    fun setFavourite(id: Long, favourite: Boolean) =
        write("favourites", (if (favourite) listOf(id) else emptyList()) + favourites().filter { it != id })

    private fun watches(): Map<Long, Watch> = read("history", object : TypeToken<Map<Long, Watch>>() {}, emptyMap())

    /** Dramas watched, the latest first. */
    fun history(): List<Long> = watches().entries.sortedByDescending { it.value.time }.map { it.key }

    fun watched(id: Long): Int? = watches()[id]?.index

    fun watch(id: Long, index: Int) = write("history", watches() + (id to Watch(index, System.currentTimeMillis())))

    /** The episodes each drama has unlocked by an ad. */
    private fun unlocked(): Map<Long, Set<Int>> = read("unlocked", object : TypeToken<Map<Long, Set<Int>>>() {}, emptyMap())

    fun unlockedUpTo(id: Long): Int = unlocked()[id]?.maxOrNull() ?: 0

    fun unlock(id: Long, from: Int, upTo: Int) = write("unlocked", unlocked() + (id to unlocked()[id].orEmpty() + (from..upTo)))

    fun isLocked(id: Long, index: Int, freeSet: Int): Boolean = index > freeSet && index !in unlocked()[id].orEmpty()

    fun did(): String = prefs.getString("did", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("did", it).apply() }
}
