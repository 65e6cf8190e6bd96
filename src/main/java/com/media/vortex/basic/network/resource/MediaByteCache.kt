/*
 * Stores byte arrays on disk in a "mobCache" subdirectory, keyed by the digest of a URL or key
 * string, through a DiskLruCache with one value per entry. The constructor opens the cache. If
 * opening throws, the error goes to MediaCommonHelper and diskCache stays null, so reads return
 * null or false and saves return without writing. Reads take a snapshot and use value index 0.
 * Saves open an editor, write into index 0, then commit. All methods except the byte-array save
 * are synchronized on the instance.
 */
package com.media.vortex.basic.network.resource

import com.jakewharton.disklrucache.DiskLruCache
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.digest
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import okio.BufferedSource

/**
 * 基于 DiskLruCache 的 byte[] 缓存封装。
 */
class MediaByteCache(file: File, version: Int = 1) {
    /**
     * Null until open succeeds; every method reaches it through ?. and falls through when it is
     * null.
     */
    private var diskCache: DiskLruCache? = null

    init {
        val path = file.path + File.separator + "mobCache"
        val cacheDirectory = File(path)
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
        try {
            // A value count of 1 gives each entry a single stream at index 0; the size limit is
            // 1024 * 1024 * 100 = 104,857,600 bytes.
            diskCache = DiskLruCache.open(cacheDirectory, version, 1, 1024 * 1024 * 100)
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        }
    }

    @Synchronized
    fun checkCache(url: String): Boolean = diskCache?.get(url.digest()) != null

    /**
     * 只从缓存中获取，如果返回 null 就表示缓存没有
     */
    @Synchronized
    fun load(url: String): ByteArray? = diskCache?.get(url.digest())?.let { snapshot -> snapshot.getInputStream(0).use { inputStream -> inputStream.readBytes() } }

    /**
     * The caller owns the returned stream and must close it; the snapshot is not closed here.
     */
    @Synchronized
    fun loadInputStream(url: String): InputStream? = diskCache?.get(url.digest())?.getInputStream(0)

    /**
     * 保存缓存
     */
    fun save(key: String, byteArray: ByteArray) {
        // edit returns null while the same entry is already being edited, and the save is then
        // skipped.
        val editor = diskCache?.edit(key.digest()) ?: return
        var outputStream: OutputStream? = null
        try {
            outputStream = editor.newOutputStream(0)
            outputStream.write(byteArray)
            outputStream.flush()
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            try {
                editor.abort()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        } finally {
            try {
                editor.commit()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
            try {
                outputStream?.close()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
    }

    /**
     * 保存缓存
     */
    @Synchronized
    fun save(key: String, bufferedSource: BufferedSource) {
        val editor = diskCache?.edit(key.digest()) ?: return
        var outputStream: OutputStream? = null
        try {
            outputStream = editor.newOutputStream(0)
            // Copies in 1 MiB chunks, writing only the readCount bytes filled on each pass until
            // read returns -1 at end of source.
            val buffer = ByteArray(1024 * 1024)
            var readCount: Int
            while (bufferedSource.read(buffer).also { readCount = it } != -1) {
                outputStream.write(buffer, 0, readCount)
            }
            outputStream.flush()
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            try {
                editor.abort()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        } finally {
            try {
                editor.commit()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }

            try {
                outputStream?.close()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }

            // The source is closed here in every case, so callers must not reuse it after saving.
            try {
                bufferedSource.close()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
    }
}
