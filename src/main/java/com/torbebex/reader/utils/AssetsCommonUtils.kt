/*
 * Copies a bundled licence asset into the licence folder given by ReplaceConstants and unpacks zip
 * archives into a folder, logging results through Logger under TAG. copySpeechLicense compares the
 * MD5 hex of the asset with that of any existing copy and rewrites the file only when they differ.
 * extractZipFile streams each entry to disk and skips entries whose resolved path falls outside
 * the target folder. Both wrap their work in runCatching, so failures are logged rather than
 * thrown.
 */
package com.torbebex.reader.utils

import android.content.Context

import com.mitabex.basic.util.ReplaceConstants
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object AssetsCommonUtils {
    private val TAG: String = AssetsCommonUtils::class.java.simpleName

    /**
     * Two lowercase hex digits per byte, e.g. 10 gives "0a" and -1 gives "ff".
     */
    private fun Byte.toHex(): String = String.format("%02x", this)

    /**
     * The 16-byte MD5 digest becomes a 32-character string.
     */
    private fun ByteArray.md5Hex(): String {
        val digest = MessageDigest.getInstance("MD5").digest(this)
        return digest.joinToString(separator = "") { it.toHex() }
    }

    fun copySpeechLicense(context: Context){
        runCatching {
            val licDir = File(ReplaceConstants.getInstance().licenseDirPath)

            if (!licDir.exists()) {
                try {
                    licDir.mkdirs()
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
            // 将 assets 中的授权文件拷贝到证书目录

            val outFile = File(licDir.absolutePath, "speech_license.licbag")
            // The whole asset is read into memory once and reused for both the hash and the write.
            val inputBytes = context.assets.open("speech_license.licbag").use { it.readBytes() }
            val inputMd5 = inputBytes.md5Hex()

            // 比较 MD5
            if (outFile.exists()) {
                val existingMd5 = outFile.inputStream().use { it.readBytes() }.md5Hex()
                if (existingMd5 == inputMd5) {
                    Logger.t(TAG).i("离线语音合成证书无变化，跳过拷贝")
                    // Returns only from the runCatching block, so the update log below is skipped.
                    return@runCatching
                }
            }

            // FileOutputStream truncates any existing file, so a changed licence fully replaces
            // the old one.
            FileOutputStream(outFile).use { outputStream ->
                outputStream.write(inputBytes)
            }

            Logger.t(TAG)
                .i("离线语音合成证书已更新: ${outFile.absolutePath}")
        }.onFailure {
            Logger.t(TAG)
                .d("离线语音合成证书文件拷贝失败: ${it.message}")
            it.printStackTrace()
        }

    }

    fun extractZipFile(zipFile: File, directoryPath: String) {
        val directory = File(directoryPath)
        if (!directory.exists()) {
            // mkdir creates only the last folder level, unlike the mkdirs used below for entry
            // parents.
            directory.mkdir()
        }
        runCatching {
            // 创建输入流读取zip文件
            val canonicalDirPath = directory.canonicalPath
            ZipInputStream(FileInputStream(zipFile)).use { zipInputStream ->
                var zipEntry: ZipEntry?
                // 循环读取zip文件中的每个条目
                while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                    val newFile = File(directory, zipEntry?.name ?: "")
                    val newFilePath = newFile.canonicalPath
                    // With target /d, entry "a/b" resolves to /d/a/b and is kept, while "../x"
                    // resolves to /x and is skipped.
                    if (newFilePath != canonicalDirPath &&
                        !newFilePath.startsWith(canonicalDirPath + File.separator)
                    ) {
                        continue
                    }
                    // 如果是文件,则解压
                    if (zipEntry?.isDirectory == false) {
                        // 创建父目录
                        if (newFile.parentFile?.exists() == false) {
                            newFile.parentFile?.mkdirs()
                        }
                        // 将文件内容从zip中读取出来
                        FileOutputStream(newFile).use { fileOutputStream ->
                            zipInputStream.copyTo(fileOutputStream)
                        }
                    }
                }
            }
        }.onFailure {
            Logger.t(TAG)
                .d("离线语音合成文件解压失败: ${it.message}")
            it.printStackTrace()
        }.onSuccess {
            Logger.t(TAG)
                .d("离线语音合成文件解压成功: ${zipFile.absolutePath}")
        }
    }

}
