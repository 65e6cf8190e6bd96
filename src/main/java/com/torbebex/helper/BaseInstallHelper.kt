package com.torbebex.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.torbebex.basic.BasicApplication
import java.util.concurrent.ConcurrentHashMap

/**
 * 监听应用安装：登记的包安装完成时回调它的检查并移除登记
 */
object BaseInstallHelper {

    private val checks = ConcurrentHashMap<String, BaseInstallCheck>()
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val packageName = intent.data?.schemeSpecificPart ?: return
            checks.remove(packageName)?.installCheck(true)
        }
    }

    @Synchronized
    fun addInstallCheck(packageName: String, check: BaseInstallCheck) {
        checks[packageName] = check
        if (!registered) {
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
            BasicApplication.application.registerReceiver(receiver, filter)
            registered = true
        }
    }

    fun removeInstallCheck(packageName: String) {
        checks.remove(packageName)
    }
}
