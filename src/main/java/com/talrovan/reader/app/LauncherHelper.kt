package com.talrovan.reader.app

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bridge.callback.IVortexEventCallback
import com.media.vortex.basic.bridge.loader.IVortexImageLoader
import com.media.vortex.hub.MediaVortex
import com.mitabex.basic.config.BaseParamConfig
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.DeviceIdProvider
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.manager.DurationReportManager
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.home.child.drama.DramaInitHelper
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.utils.user.UserManager

/**
 * The main process's start after the privacy agreement: the signed-in user, analytics, device ids,
 * the use-time reporter, the short-drama SDK and the ad layer. Runs once per process, whoever asks
 * first (the Application on a later launch, the splash right after the agreement, or a screen
 * opened directly).
 */
object LauncherHelper {
    @Volatile
    private var initialized = false

    @Synchronized
    fun initialMainProcess() {
        if (initialized) return
        initialized = true
        val application = BasicApplication.application
        UserManager.loadUserFromStorage()
        SensorsUtils.init(application)
        DeviceIdProvider.collectDeviceIds()
        DeviceIdProvider.requestDeviceInfo()
        DurationReportManager.initialize()
        DramaInitHelper.init(application)
        MediaVortex.initialize(BaseParamConfig.packageName(), PlatformInitialParams().apply {
            vortexImageLoader = MediaImageLoader
            vortexEventCallback = MediaEventCallback
            // The app's own pages: the ad layer puts its trial card and countdown on ad pages only.
            ignoredActivityPackage = arrayListOf("com.torbebex.", "com.calmeno.", "com.talrovan.", "com.renrezo.", "net.ralterio.")
        })
    }

    /** For screens that can be opened without passing the splash: starts the above once consent is given. */
    fun checkInitialServiceZS() {
        if (CommonParamsUtil.privacyAgreed().get() == 1) initialMainProcess()
    }

    /** The ad layer's pictures, through the app's image loader. */
    private object MediaImageLoader : IVortexImageLoader {
        override fun loadRoundImage(url: String, imageView: ImageView, radius: Int) {
            val options = if (radius > 0) RequestOptions.bitmapTransform(RoundedCorners(BasicResource.dp2px(radius))) else RequestOptions()
            Glide.with(imageView).load(url).apply(options).into(imageView)
        }

        override fun loadCircleImage(url: String, imageView: ImageView) {
            Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
        }
    }

    /** The ad layer's events: trials of promoted apps ("improve") are reported to the app server. */
    private object MediaEventCallback : IVortexEventCallback {
        override fun handleEvent(event: String, params: HashMap<String, Any>) {
            if (event == "improve") {
                ReportManager.reportMediaImprove(params["action_type"]?.toString().orEmpty(), toJson(params["action_data"]))
            }
        }
    }
}
