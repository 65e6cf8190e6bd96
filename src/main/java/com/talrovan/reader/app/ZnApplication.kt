/*
 * Sets up the application process. App info, activity lifecycle tracking and a global RxJava error
 * handler run in every process. Media, launcher, dialog-provider and image-loader setup run only
 * in the main process. Whenever DisplayConfig reports font scaling disabled, the font scale is
 * pinned to 1.0 in created configuration contexts and in the returned Resources.
 */
package com.talrovan.reader.app

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import com.blankj.utilcode.util.ProcessUtils
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.extensions.initImageLoader
import com.calmeno.novel.provider.MyDialogProvider
import com.mitabex.basic.util.CommonUtil
import com.renrezo.base.config.DisplayConfig
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.dy.reader.provider.DialogProviderHolder
import com.talrovan.reader.DummyHolder
import com.media.vortex.hub.MediaVortex
import com.orhanobut.logger.Logger

import io.reactivex.plugins.RxJavaPlugins

import net.ralterio.kit.app.base.ReadApplication

class ZnApplication  : ReadApplication() {

    /**
     * Runs in every process, since onCreate calls it before the main-process check.
     */
    private fun baseInit() {
        CommonUtil.initAppInfo(
            "com.dt.maoyu",
            "1.5.4",
            45,
            202610121434L
        )

        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        initRxJavaErrorHandler()
    }

    private fun handleWebViewDataDirectorySuffixForMultiProcess() {
        // Android P 以下版本无需处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }

        // Any failure reading the process name is logged rather than thrown, because this runs
        // inside attachBaseContext, before onCreate.
        try {
            val processName = ProcessUtils.getCurrentProcessName()

            // 进程名为空时不处理
            if (processName.isNullOrEmpty()) {
                return
            }
            // 如果进程名包含 ":"，说明是子进程
            if (processName.contains(":")) {
                Logger.t("ZnApplication")
                    .i("检测到子进程: $processName，跳过 WebView 数据目录设置")
                return
            }
        } catch (e: Exception) {
            Logger.t("ZnApplication")
                .e(e, "处理多进程 WebView 失败")
        }
    }

    private fun initRxJavaErrorHandler(){
        // With a handler installed, errors RxJava cannot deliver to a subscriber are logged
        // instead of reaching the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler{ throwable ->
            Logger.e("ZnApplication RxJavaError Throwable :$throwable")
        }
    }

    override fun attachBaseContext(context: Context) {
        handleWebViewDataDirectorySuffixForMultiProcess()
        // The context is wrapped before it reaches super, so the application's base context
        // already carries DisplayConfig's settings.
        super.attachBaseContext(DisplayConfig.wrapContext(context))
    }
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        if (!DisplayConfig.isFontScaleEnabled() &&
            overrideConfiguration.fontScale != 1.0f) {
            overrideConfiguration.fontScale = 1.0f
        }
        return super.createConfigurationContext(overrideConfiguration)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // getResources is called often, and this check skips updateConfiguration when the scale is
        // already 1.0. For example, at a system scale of 1.3 a 14sp text would render as 18.2dp,
        // but after the reset it stays at 14dp.
        if (!DisplayConfig.isFontScaleEnabled() &&
            resources.configuration.fontScale != 1.0f) {
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    override fun onCreate() {
        super.onCreate()
        baseInit()
        DummyHolder.init()

        // Everything below runs only in the main process; other processes stop after the shared
        // setup above.
        if (!ProcessUtils.isMainProcess()) {
            return
        }
        MediaVortex.insertApplication(this)

        if(CommonParamsUtil.getParams().getInitMode() == 1){
            LauncherHelper.initialMainProcess()
        }

        DialogProviderHolder.setDialogProvider(MyDialogProvider())

        initImageLoader(this)
    }


    override fun onTerminate() {
        super.onTerminate()
    }
}
