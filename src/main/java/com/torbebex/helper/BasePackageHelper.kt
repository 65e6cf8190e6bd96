package com.torbebex.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import com.torbebex.basic.BasicApplication

/**
 * 已安装应用的查询与启动
 */
class BasePackageHelper {

    companion object {

        fun isAppInstalled(packageName: String?): Boolean {
            if (packageName.isNullOrEmpty()) return false
            return try {
                BasicApplication.application.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun isInstalled(packageName: String?): Boolean = isAppInstalled(packageName)

        fun isPackageInstalled(packageName: String?): Boolean = isAppInstalled(packageName)

        /** 启动应用的启动页；未安装时返回 false */
        fun launchPackage(activity: Activity, packageName: String?): Boolean {
            if (packageName.isNullOrEmpty()) return false
            val intent = activity.packageManager.getLaunchIntentForPackage(packageName) ?: return false
            return try {
                activity.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }

        fun openPackage(activity: Activity, packageName: String?): Boolean = launchPackage(activity, packageName)
    }
}
