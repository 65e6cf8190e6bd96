package com.talrovan.reader.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.torbebex.basic.BasicApplication
import java.io.File

/**
 * Intents that install a downloaded APK or open a downloaded file, through the app's file provider.
 */
object YouthPackageUtils {

    private const val APK_TYPE = "application/vnd.android.package-archive"

    private fun fileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    fun getInstallIntent(context: Context, url: String?, filePath: String?): Intent {
        val file = File(filePath.orEmpty())
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(fileUri(context, file), APK_TYPE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_ORIGINATING_URI, url?.let(Uri::parse))
    }

    fun getInstallIntent(filePath: String): Intent = getInstallIntent(BasicApplication.application, null, filePath)

    /**
     * A web address opens in the browser; a local path opens with the app that handles the file.
     */
    fun getOpenIntent(context: Context, path: String?): Intent {
        val target = path.orEmpty()
        val intent = if (target.startsWith("http")) Intent(Intent.ACTION_VIEW, Uri.parse(target))
        else Intent(Intent.ACTION_VIEW).setData(fileUri(context, File(target))).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Starts the system installer for a downloaded APK; false when the file is missing or no
     * installer answers.
     */
    fun installApk(activity: Activity, filePath: String): Boolean {
        if (!File(filePath).isFile) return false
        return runCatching { activity.startActivity(getInstallIntent(activity, null, filePath)) }.isSuccess
    }
}
