package com.torbebex.plugin

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.mitabex.basic.config.AppConfigHelper
import com.orhanobut.logger.Logger
import com.torbebex.basic.plugin.ISpecterBridge
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import kotlin.concurrent.thread

/**
 * 插件管理：首页启动时按应用配置的 plugin_config（name、version、package_name、url、entry）下载并加载插件，
 * 插件加载完成后，把首页的启动与页面的触摸事件交给插件
 */
object SpecterPluginManager {

    private const val TAG = "SpecterPluginManager"

    val plugin = SpecterPlugin()

    /**
     * A loaded plugin starts at once. Otherwise the first call downloads (once per version) and
     * loads the plugin in the background; it starts on a later call. A failed load stays FAILED
     * until the app starts again.
     */
    fun start(activity: Activity) {
        if (plugin.ready) {
            plugin.bridge?.start(activity)
            return
        }
        if (plugin.state != SpecterPlugin.DownloadState.NONE) return
        val config = AppConfigHelper.getAppConfig().pluginConfig?.takeIf { it.isNotBlank() } ?: return
        plugin.state = SpecterPlugin.DownloadState.DOWNLOADING
        val context = activity.applicationContext
        thread(name = TAG) { install(context, JSONObject(config)) }
    }

    fun handleTouchEvent(event: MotionEvent) {
        if (plugin.ready) plugin.bridge?.handleTouchEvent(event)
    }

    private fun install(context: Context, config: JSONObject) {
        try {
            SpecterGlobalParam.pluginName = config.optString("name")
            val file = File(File(context.filesDir, "specter"), "${SpecterGlobalParam.pluginName}-${config.optString("version")}.apk")
            SpecterGlobalParam.pluginFile = file
            SpecterGlobalParam.dexFile = File(context.codeCacheDir, "specter").apply { mkdirs() }
            synchronized(plugin.downloadLock) {
                if (!file.exists()) download(config.optString("url"), file)
                plugin.version = config.optString("version")
                plugin.packageName = config.optString("package_name")
                plugin.installPath = file.path
                plugin.state = SpecterPlugin.DownloadState.INSTALLED
            }
            synchronized(plugin.loadLock) {
                plugin.state = SpecterPlugin.DownloadState.LOADING
                val classLoader = SpecterPluginClassLoader(file.path, SpecterGlobalParam.dexFile!!, context.classLoader)
                plugin.classLoader = classLoader
                plugin.bridge = classLoader.loadClass(config.optString("entry")).getDeclaredConstructor().newInstance() as ISpecterBridge
                plugin.loadTimestamp = System.currentTimeMillis()
                plugin.state = SpecterPlugin.DownloadState.LOADED
                plugin.ready = true
            }
        } catch (e: Throwable) {
            Logger.t(TAG).e(e, "plugin ${SpecterGlobalParam.pluginName} failed to load")
            plugin.reset()
            plugin.state = SpecterPlugin.DownloadState.FAILED
        }
    }

    /** Downloads to a temporary file first, so a broken download never counts as installed. */
    private fun download(url: String, file: File) {
        file.parentFile?.mkdirs()
        val partial = File(file.path + ".part")
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            partial.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        check(partial.renameTo(file)) { "cannot install $file" }
    }
}
