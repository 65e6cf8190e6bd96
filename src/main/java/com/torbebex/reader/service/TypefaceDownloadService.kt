/*
 * Downloads a font file named in a start Intent from the server and stores it in the app's
 * external cache "font" folder, reporting progress to one shared listener. startService puts the
 * file name and a list position into the Intent. onHandleIntent reads them back, requests the file
 * through CommonService and passes the response body to writeBodyToFile. That method streams the
 * body into a ".tmp" file, renames it to the final path, and sends progress, finished or failed
 * events through eventListener. Each event carries the file name and position so the receiver can
 * match it to the item that asked.
 */
package com.torbebex.reader.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.torbebex.basic.BasicApplication
import com.torbebex.reader.download.DownloadEvent
import com.mitabex.basic.net.Config
import com.mitabex.basic.net.api.service.CommonService

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

/**
 * IntentService calls onHandleIntent on a worker thread, but the response is observed on the
 * RxJava io scheduler, so writing and event delivery happen on io threads.
 */
class TypefaceDownloadService : IntentService("typeface_download_service") {

    companion object {
        //主体字体
        const val primaryTypefaceFile = "霞鹜新晰黑（LXGWNewClearGothic-Book）.ttf"

        //辅体字体
        const val secondaryTypefaceFile = "字魂扁桃体.ttf"
        const val thirdTypefaceFile = "沐瑶软笔手写体(Muyao-Softbrush).ttf"
        const val fourthTypefaceFile = "思源柔黑体.ttf"
        const val fifthTypefaceFile = "思源黑体SourceHanSansCN-Medium.ttf"
        const val sixthTypefaceFile = "星汉等宽(milky-mono-cn-extralight).ttf"
        const val seventhTypefaceFile = "思源宋体SC-Bold.otf"

        const val defaultTypefaceName = "default"

        /**
         * The name is appended to the cache folder, so "a.ttf" gives
         * "<externalCacheDir>/font/a.ttf", the same path writeBodyToFile renames into.
         */
        fun getTypefaceFilePath(name: String): String {
            return BasicApplication.getApplication().externalCacheDir?.absolutePath + "/font/$name"
        }

        /**
         * Only true after a download's rename, because an unfinished download exists only under
         * the ".tmp" name.
         */
        fun isTypefaceCached(fileName: String): Boolean {
            return File(getTypefaceFilePath(fileName)).exists()
        }

        /**
         * The extra keys here must match the ones onHandleIntent reads.
         */
        fun startService(context: Context, typefaceFileName: String, position: Int) {
            val intent = Intent(context, TypefaceDownloadService::class.java)
            intent.putExtra("Typeface_Position", position)
            intent.putExtra("Typeface_File_name", typefaceFileName)
            context.startService(intent)
        }

        /**
         * A single static slot: assigning replaces any earlier listener, and while it is null
         * every event is dropped.
         */
        var eventListener: ((DownloadEvent) -> Unit)? = null
    }

    /**
     * Code 96 carries the percentage computed in writeBodyToFile's loop.
     */
    private fun notifyDownloadProgress(progress: Int, typefaceFileName: String, position: Int) {
        eventListener?.invoke(
            DownloadEvent(
                96,
                hashMapOf(
                    "progress" to progress,
                    "fileName" to typefaceFileName,
                    "position" to position
                ),
            )
        )
    }

    private fun notifyDownloadFinished(progress: Int, typefaceFileName: String, position: Int) {
        eventListener?.invoke(
            DownloadEvent(
                97,
                hashMapOf(
                    "progress" to progress,
                    "fileName" to typefaceFileName,
                    "position" to position
                )
            )
        )
    }

    /**
     * Code 98 reports -1 as progress, since no percentage applies.
     */
    private fun notifyDownloadFailed(typefaceFileName: String, position: Int) {
        eventListener?.invoke(
            DownloadEvent(
                98,
                hashMapOf(
                    "progress" to -1,
                    "fileName" to typefaceFileName,
                    "position" to position
                )
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        // A missing position falls back to 0.
        val position = intent.getIntExtra("Typeface_Position", 0)
        val typefaceFileName = intent.getStringExtra("Typeface_File_name")
        // A null or empty name ends the intent without sending any event.
        if (typefaceFileName.isNullOrEmpty()) return

        // For the name "x.ttf" the request goes to "<serverUrl>/lehuo/x.ttf"; a failed request
        // sends only the failed event.
        CommonService.getInstance()
            .downloadFile("${Config.serverUrl()}/lehuo/$typefaceFileName")
            .observeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    notifyDownloadFailed(typefaceFileName, position)
                },
                onNext = {
                    writeBodyToFile(it, typefaceFileName, position)
                },
            )
    }

    private fun writeBodyToFile(body: ResponseBody, typefaceFileName: String, position: Int) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = body.byteStream()
            val buffer = ByteArray(4 * 1024) // 4 KiB
            val filePath = getTypefaceFilePath(typefaceFileName)
            val fileSize: Long = body.contentLength()
            var fileSizeDownloaded: Long = 0

            // Writing to a side file and renaming at the end keeps isTypefaceCached false until
            // the whole body has been written.
            val tmpFile = File("$filePath.tmp")
            if (tmpFile.parentFile?.exists() == false) {
                tmpFile.parentFile?.mkdirs()
            }
            // A leftover ".tmp" file from an earlier attempt is deleted; FileOutputStream then
            // creates the file, so the stream always starts empty.
            if (!tmpFile.exists()) {
                tmpFile.createNewFile()
            } else {
                tmpFile.delete()
            }
            outputStream = FileOutputStream(tmpFile)
            var read = 0
            // read returns -1 at the end of the body, which ends the loop.
            while (inputStream.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
                fileSizeDownloaded += read
                // For example, 2048 of 8192 bytes gives (0.25 * 100) = 25.
                // The finished event fires after the rename, when the running count equals the
                // content length exactly or the length is unknown. Other chunks send progress.
                if (fileSize > 0 && fileSizeDownloaded != fileSize) {
                    val progress = ((fileSizeDownloaded * 1.0f / fileSize) * 100).toInt();
                    notifyDownloadProgress(progress, typefaceFileName, position)
                }
            }
            tmpFile.renameTo(File(filePath))
            outputStream.flush()
            // contentLength is -1 when the server sends no length, and then the finished event is
            // sent without a size check.
            if (fileSize < 0 || fileSizeDownloaded == fileSize) {
                notifyDownloadFinished(100, typefaceFileName, position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyDownloadFailed(typefaceFileName, position)
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
