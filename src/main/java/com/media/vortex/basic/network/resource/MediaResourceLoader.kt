/*
 * Loads media bytes by URL on one background thread, checking a disk byte cache first and falling
 * back to an HTTP GET through the shared resource client. Successful bodies are written back to
 * the cache. Every public method submits work to the same single-thread executor, so tasks run one
 * at a time in submission order. The batch counters and result map are therefore only changed from
 * that thread. Batch methods use a latch sized to the URL count so their callback fires once,
 * after the last task. Errors go to the common exception handler and are not rethrown.
 */
package com.media.vortex.basic.network.resource

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaFileHelper
import com.media.vortex.basic.network.MediaApiService
import okhttp3.Request
import okhttp3.Response
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** 媒体资源加载
 * @desc 使用线程池来进行资源加载
 */
internal object MediaResourceLoader {

    /** 类标识 */
    private val classTarget = MediaResourceLoader::class.java.simpleName

    /** 资源加载线程池 */
    private val resourceExecutors = Executors.newFixedThreadPool(1) { runnable ->
        Thread(runnable, "VortexThread-Resource")
    }



    /** 资源字节缓存 */
    private val mediaByteCache by lazy {
        // Uses the internal cache directory and falls back to the external one; the `!!` throws if
        // both are null. Because of `by lazy`, this first runs when a task first touches the
        // cache.
        val file = MediaBaseConstants.application.cacheDir ?: MediaBaseConstants.application.externalCacheDir
        MediaByteCache(file!!, 1)
    }

    /** 加载图片 */
    fun loadBitmap(url:String?,loadCallback:((ByteArray?)->Unit)?){
        // A null or empty URL gets a null result at once, on the caller's thread rather than the
        // executor.
        if (url.isNullOrEmpty()) loadCallback?.invoke(null)
        else resourceExecutors.submit {
            // 本地文件存在
            var inputStream:ByteArray? = mediaByteCache.load(url)
            // On a cache hit the bytes are returned with no network request.
            if (inputStream!=null) loadCallback?.invoke(inputStream)
            else {
                var response: Response? = null
                // Stays null on a non-2xx response, a missing body or any exception, so a failed
                // miss still calls back exactly once with null.
                var loadedBytes: ByteArray? = null
                try {
                    response = MediaApiService.resourceHttpClient
                        .newCall(Request.Builder().url(url).build())
                        .execute()
                    if (response.isSuccessful) {
                        response.body?.let {
                            // Reads the whole body into memory before caching it.
                            val bytes = it.byteStream().readBytes()
                            // 从数据源获取到数据则往本地进行填充
                            mediaByteCache.save(url, bytes)
                            // Set only after the cache save returns, so a save that throws leaves
                            // the result null.
                            loadedBytes = bytes
                        }
                    }
                }catch (e:Throwable){ MediaCommonHelper.handleMediaException(e) }
                finally { response?.close() }
                // Runs after the finally has closed the response, and outside the try, so an
                // exception thrown by the callback is not caught here.
                loadCallback?.invoke(loadedBytes)
            }
        }
    }

    /** 加载资源 */
    fun loadResource(
        url:String,
        callback:((ByteArray)->Unit)?
    ) {
        // Unlike loadBitmap, there is no empty-URL check, and the callback runs only on success; a
        // failed load never notifies the caller.
        resourceExecutors.submit {
            val inputStream:ByteArray? = mediaByteCache.load(url)
            if (inputStream!=null) callback?.invoke(inputStream)
            else {
                var response: Response? = null
                try {
                    response = MediaApiService.resourceHttpClient
                        .newCall(Request.Builder().url(url).build())
                        .execute()
                    if (response.isSuccessful) {
                        response.body?.let {
                            val bytes = it.byteStream().readBytes()
                            // 从数据源获取到数据则往本地进行填充
                            mediaByteCache.save(url, bytes)
                            // Invoked inside the try, so an exception thrown by the callback is
                            // passed to the handler.
                            callback?.invoke(bytes)
                        }
                    }
                }catch (e:Throwable){ MediaCommonHelper.handleMediaException(e) }
                finally { response?.close() }
            }
        }
    }

    /** 预加载图片资源，回调结果为加载前本地是否已有缓存 */
    fun preloadBitmap(url:String,loadCallback:((Boolean)->Unit)?=null) {
        resourceExecutors.submit {
            // Reports whether the cache already held the URL before this call; a fresh download
            // leaves it false. The callback sits in the finally block, so it always fires once,
            // even on an exception.
            var isSuccess = false
            try {
                isSuccess = mediaByteCache.checkCache(url)
                if (!isSuccess) {
                    // `use` closes the response whether or not the body is read.
                    MediaApiService.resourceHttpClient
                        .newCall(Request.Builder().url(url).build())
                        .execute().use { response ->
                            if (response.isSuccessful) {
                                response.body?.let {
                                    val bytes = it.byteStream().readBytes()
                                    // 从数据源获取到数据则往本地进行填充
                                    mediaByteCache.save(url, bytes)
                                }
                            }
                        }
                }
            }catch (e:Throwable){ MediaCommonHelper.handleMediaException(e) }
            finally { loadCallback?.invoke(isSuccess) }
        }
    }

    /** 预加载图片资源 */
    fun preloadBitmaps(urls:Array<String>,loadCallback:((Boolean)->Unit)?=null) {
        // Shared by all tasks of this batch; it is safe to increment because the single pool
        // thread runs the tasks one after another.
        var successCacheCount = 0
        // With an empty array the latch starts at zero, no task is submitted, and the callback is
        // never invoked.
        val downLatch = CountDownLatch(urls.size)

        urls.forEach {
            resourceExecutors.submit {
                // Called from each task's finally, so the latch counts down once per URL whatever
                // the outcome.
                val finishBlock = {
                    downLatch.countDown()
                    if (downLatch.count == 0L && loadCallback!=null){
                        // True only if every URL was cached or fetched. For example, with 3 URLs
                        // and one failure, the count is 2 != 3, so the result is false.
                        loadCallback.invoke(successCacheCount==urls.size)
                    }
                }
                try {
                    // A cache hit counts as a success without any request.
                    val cacheContains = mediaByteCache.checkCache(it)
                    if (cacheContains){ successCacheCount++ }
                    else {
                        try {
                            MediaApiService.resourceHttpClient
                                .newCall(Request.Builder().url(it).build())
                                .execute().use { response ->
                                    if (response.isSuccessful) {
                                        response.body?.let { body ->
                                            val bytes = body.byteStream().readBytes()
                                            // 从数据源获取到数据则往本地进行填充
                                            mediaByteCache.save(it, bytes)
                                        }
                                        successCacheCount++
                                    }
                                }
                        }catch (e:Throwable){
                            MediaCommonHelper.handleMediaException(e)
                        }
                    }
                }catch (e:Throwable){
                    MediaCommonHelper.handleMediaException(e)
                } finally {
                    finishBlock.invoke()
                }
            }
        }
    }

    /** 预加载视频资源 */
    fun preloadVideo(url:String?,loadCallback:((Boolean)->Unit)?=null){
        if (url.isNullOrEmpty()) loadCallback?.invoke(false)
        else {
            // Declared outside the task and captured by it, so the final value reaches the
            // callback in the finally block.
            var isSuccess = false
            resourceExecutors.submit {
                try {
                    // An existing cache file for the URL counts as success with no download.
                    isSuccess = MediaFileHelper.checkVideoCacheExists(url)
                    if (!isSuccess) {
                        MediaApiService.resourceHttpClient
                            .newCall(Request.Builder().url(url).build())
                            .execute().use { response ->
                                if (response.isSuccessful) {
                                    response.body?.let {
                                        val inputStream:InputStream = it.byteStream()
                                        // Streams straight into the helper's cache file rather
                                        // than buffering the whole video in memory.
                                        FileOutputStream(MediaFileHelper.loadVideoCacheFile(url)).use { output ->
                                            runCatching {
                                                // Copies in 4096-byte chunks until read returns -1
                                                // at end of stream.
                                                val buffer = ByteArray(4096)
                                                while (true) {
                                                    val bytesRead = inputStream.read(buffer)
                                                    if (bytesRead == -1) break
                                                    // If reading or writing fails, the partial file is
                                                    // deleted and the error is rethrown. isSuccess is
                                                    // then never set, so the callback reports false.
                                                    output.write(buffer, 0, bytesRead)
                                                }
                                            }.onFailure { MediaFileHelper.loadVideoCacheFile(url).delete() }.getOrThrow()
                                            // Flushes before `use` closes the file.
                                            output.flush()
                                        }
                                    }
                                    // Set after any 2xx response, once the copy has finished
                                    // without throwing.
                                    isSuccess = true
                                }
                            }
                    }
                }catch (e:Throwable){
                    MediaCommonHelper.handleMediaException(e)
                } finally {
                    // Always fires once per submitted task with the final flag.
                    loadCallback?.invoke(isSuccess)
                }
            }
        }
    }

    /** 加载图片 */
    fun loadBitmap(urls:Array<String>,loadCallback:(Boolean,Map<String,ByteArray>)->Unit){
        // Holds only the URLs that loaded; it is passed to the callback even when the batch result
        // is false.
        val bitmapCache:MutableMap<String,ByteArray> = mutableMapOf()
        var successCount = 0
        // An empty array gives a zero latch, so the callback is never invoked.
        val downLatch = CountDownLatch(urls.size)
        urls.forEach {
            resourceExecutors.submit {
                val finishBlock = {
                    downLatch.countDown()
                    if (downLatch.count == 0L) loadCallback.invoke(successCount == urls.size,bitmapCache)
                }
                try {
                    // A cache hit adds the bytes and counts as a success straight away.
                    val inputStream = mediaByteCache.load(it)
                    if (inputStream!=null){
                        successCount++
                        bitmapCache[it] = inputStream
                    } else {
                        // Allows at most two network attempts per URL. Each non-2xx response or
                        // exception uses one attempt. For example, a 500 then a timeout ends the
                        // loop with the URL missing from the map.
                        var remainingRetries = 2
                        while (remainingRetries > 0) {
                            var response: Response? = null
                            try {
                                response = MediaApiService.resourceHttpClient
                                    .newCall(Request.Builder().url(it).build())
                                    .execute()
                                // A 2xx response ends the loop even when the body is null; in that
                                // case the URL is neither counted nor stored.
                                if (response.isSuccessful) {
                                    val body = response.body
                                    if (body != null) {
                                        val content = body.byteStream().readBytes()
                                        successCount++
                                        bitmapCache[it] = content
                                        // Saved after the bytes are put in the map and counted.
                                        mediaByteCache.save(it, content)
                                    }
                                    break
                                }
                                remainingRetries--
                            }catch (e:Throwable){
                                remainingRetries--
                                MediaCommonHelper.handleMediaException(e)
                            } finally { response?.close() }
                        }
                    }
                }catch (e:Throwable){
                    MediaCommonHelper.handleMediaException(e)
                } finally {
                    // Counts down once per URL; the task that reaches zero delivers the success
                    // flag and the map.
                    finishBlock.invoke()
                }
            }
        }
    }
}
