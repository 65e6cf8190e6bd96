/*
 * Maps URLs to cache files named by the URL's digest plus an .apk or .mp4 suffix, under a
 * directory inside the app's external cache. It also wraps basic file existence checks, directory
 * creation, deletion, size, extension and MIME lookups, and view intents. The URL-based lookups
 * call checkCacheDirectoryExist before building a File, so the directory is made on demand. The
 * path-based helpers share one pattern: null or empty input is logged and answered with a sentinel
 * (false, null or -1). Any Throwable is passed to MediaCommonHelper.handleMediaException, and the
 * same sentinel is returned.
 */
package com.media.vortex.basic.helper.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.digest
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.io.File

object MediaFileHelper {

    private const val classTarget = "MobFileHelper"
    /**
     * Built once on first access from MediaBaseConstants.application, so the application must be
     * set before any cache method runs; the directory itself is not created here.
     */
    val cacheDirectory: File by lazy {
        File(MediaBaseConstants.application.externalCacheDir, "/DT/mob/cache/")
    }

    /**
     * The mkdirs result is ignored, so a failed creation shows up later as missing files rather
     * than here.
     */
    private fun checkCacheDirectoryExist() {
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
    }

    /**
     * An installer counts as downloaded only when its cache file exists and is over 100 bytes, so
     * an empty or barely started file reads as not downloaded; the lookup also creates the cache
     * directory as a side effect.
     */
    fun checkApplicationDownloaded(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val applicationCacheFile = loadApplicationCacheFile(url)
        return applicationCacheFile != null && applicationCacheFile.exists() && applicationCacheFile.length() > 100
    }

    fun checkFileExists(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法检查文件是否存在~")
            return false
        }
        try {
            val file = File(filePath)
            return file.exists()
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return false
    }

    fun checkVideoCacheExists(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        checkCacheDirectoryExist()
        return File(cacheDirectory, "${url.digest()}.mp4").exists()
    }

    /**
     * Returns true whenever no exception is thrown: an existing path counts as success even if it
     * is a plain file, and the mkdirs result does not change the answer.
     */
    fun createFileDirectory(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法创建文件目录~")
            return false
        }
        try {
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
                MediaPrivateLogger.i(classTarget, "创建文件目录成功: FilePath=$filePath")
            }
            return true
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return false
    }

    /**
     * A missing file counts as success, so true means the file is gone; false means an empty path,
     * a failed delete or an exception.
     */
    fun deleteFile(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法删除文件~")
            return false
        }
        try {
            val file = File(filePath)
            if (file.exists()) {
                val result = file.delete()
                if (result) {
                    MediaPrivateLogger.i(classTarget, "文件删除成功: FilePath=$filePath")
                } else {
                    MediaPrivateLogger.w(classTarget, "文件删除失败: FilePath=$filePath")
                }
                return result
            }
            return true
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return false
    }

    /**
     * Builds the path without checking existence; the same URL maps to the same name, so a
     * download and later checks agree on the file.
     */
    fun loadApplicationCacheFile(url: String?): File? {
        if (url.isNullOrEmpty()) return null
        checkCacheDirectoryExist()
        return File(cacheDirectory, "${url.digest()}.apk")
    }

    fun loadFileExtension(filePath: String?): String? {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法获取文件扩展名~")
            return null
        }
        try {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(filePath)).toString())
            return fileExtension.ifEmpty { null }
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return null
    }

    fun loadFileMimeType(filePath: String?): String? {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法获取文件MIME类型~")
            return null
        }
        try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(filePath)).toString())
            // Returns null when the extension is empty or unknown to the platform map, as well as
            // on empty input or exceptions.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return null
    }

    /**
     * -1 marks an empty path, a missing file or an exception, which keeps it apart from a real
     * 0-byte file.
     */
    fun loadFileSize(filePath: String?): Long {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法获取文件大小~")
            return -1
        }
        try {
            val file = File(filePath)
            if (file.exists()) {
                return file.length()
            }
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return -1
    }

    /**
     * Builds a view intent carrying the file's MIME type, read and write grant flags, and
     * FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity context; returns null when
     * the path is empty, the file is missing or building fails.
     */
    fun loadOpenFileIntent(context: Context, filePath: String?): Intent? {
        if (filePath.isNullOrEmpty()) {
            MediaPrivateLogger.w(classTarget, "文件路径为空，无法创建Intent~")
            return null
        }
        try {
            val file = File(filePath)
            if (!file.exists()) {
                MediaPrivateLogger.w(classTarget, "文件不存在，无法创建Intent: FilePath=$filePath")
                return null
            }
            val intent = Intent(Intent.ACTION_VIEW)
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            // Falls back to a file:// uri when the FileProvider cannot serve the file
            var uri = Uri.fromFile(file)
            try {
                uri = FileProvider.getUriForFile(context, "${context.applicationInfo.packageName}.YouthMobProvider", file)
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // mimeType is null when the extension is unknown, which leaves the intent without a
            // type.
            intent.setDataAndType(uri, mimeType)
            return intent
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        return null
    }

    /**
     * Unlike loadVideoCacheFile, this returns the file only if it is already on disk, so null
     * means there is no cached copy.
     */
    fun loadVideoCacheExistFile(url: String?): File? {
        if (url.isNullOrEmpty()) return null
        checkCacheDirectoryExist()
        val cacheFile = File(cacheDirectory, "${url.digest()}.mp4")
        return if (cacheFile.exists()) {
            cacheFile
        } else {
            null
        }
    }

    /**
     * Takes a non-null URL and returns the target path whether or not it exists, for writing a new
     * cache entry.
     */
    fun loadVideoCacheFile(url: String): File {
        checkCacheDirectoryExist()
        return File(cacheDirectory, "${url.digest()}.mp4")
    }
}
