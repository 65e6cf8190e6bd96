package com.mitabex.basic.util.appRating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * 打开应用市场的详情页，没有应用市场时什么也不做
 */
object MarketUtils {

    @JvmStatic
    fun openAppMarket(activity: Activity?, packageName: String): Boolean {
        activity ?: return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
