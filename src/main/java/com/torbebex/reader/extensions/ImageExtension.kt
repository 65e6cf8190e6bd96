/*
 * Builds Coil image requests for ImageViews and contexts and runs them through the process-wide
 * loader. Each helper calls Coil.imageLoader at call time, so requests made after initImageLoader
 * use its caches and the API's HTTP client. The ImageView helpers enqueue a request that targets
 * the view, with a placeholder, an error drawable, an optional corner or circle transformation and
 * a size taken from the view. loadRoundedBitmap suspends until it has a result, while loadBitmap
 * hands its result to a callback.
 */
package com.torbebex.reader.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.widget.ImageView

import androidx.annotation.DrawableRes

import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import coil.size.ViewSizeResolver
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

import com.torbebex.basic.BasicResource
import com.mitabex.basic.network.YouthApiServiceConfig
import com.talrovan.reader.R

import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

/**
 * Loads [url] with rounded corners and returns the bitmap, or null if the request did not succeed.
 */
suspend fun loadRoundedBitmap(context: Context, url: String?, radiusId: Int): Bitmap? {
    // execute suspends until the request finishes, and the safe cast turns an ErrorResult into
    // null, so a failed load returns a null bitmap.
    val result = Coil.imageLoader(context).execute(
        ImageRequest.Builder(context)
            .data(url)
            .transformations(RoundedCornersTransformation(BasicResource.getDimension(radiusId)))
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
    ) as? SuccessResult
    return (result?.drawable as BitmapDrawable?)?.bitmap
}

/**
 * r is the corner radius in dp. ViewSizeResolver takes the request size from this view's measured
 * size.
 */
fun ImageView.loadRoundedCorners(url: String?, r: Int) {
    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .crossfade(true)
        .placeholder(R.drawable.ad3o)
        .error(R.drawable.ad3o)
        .transformations(RoundedCornersTransformation(BasicResource.dp2px(r).toFloat()))
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(ViewSizeResolver(this))
        .build()
    // enqueue returns at once, and the view shows the placeholder first, then either the rounded
    // image or the same drawable on error.
    imageLoader.enqueue(request)
}

/**
 * This is the same request as loadRoundedCorners, but the caller chooses the placeholder and error
 * drawables.
 */
fun ImageView.loadRoundedCornersWithPlaceholders(
    url: String?,
    r: Int,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int
) {
    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .crossfade(true)
        .placeholder(placeholder)
        .error(error)
        .transformations(RoundedCornersTransformation(BasicResource.dp2px(r).toFloat()))
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(ViewSizeResolver(this))
        .build()
    imageLoader.enqueue(request)
}

/**
 * There is no target, so the bitmap reaches the caller only through block, and a null block means
 * the result is dropped.
 */
fun Context.loadBitmap(
    url: String?,
    w: Int,
    h: Int,
    circleCornerRadius: Int,
    block: ((Bitmap?) -> Unit)? = null
) {
    val request = ImageRequest.Builder(this)
        .data(url)
        .size(
            BasicResource.getDimensionPixelSize(w),
            BasicResource.getDimensionPixelSize(h)
        )
        .transformations(RoundedCornersTransformation(BasicResource.getDimension(circleCornerRadius)))
        .diskCachePolicy(CachePolicy.ENABLED)
        .listener(object : ImageRequest.Listener {

            override fun onStart(request: ImageRequest) {

            }

            override fun onError(request: ImageRequest, result: ErrorResult) {
                block?.invoke(null)
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                // Only a BitmapDrawable can be unwrapped, so any other drawable type is reported
                // as null, the same as an error.
                if (result.drawable is BitmapDrawable) {
                    block?.invoke((result.drawable as BitmapDrawable).bitmap)
                } else {
                    block?.invoke(null)
                }
            }

            // This is left empty, so a cancelled request never calls block.
            override fun onCancel(request: ImageRequest) {

            }
        })
        .build()

    Coil.imageLoader(this).enqueue(request)
}

/**
 * Installs the app-wide Coil image loader, sharing the API client's connection pool and dispatcher.
 */
fun initImageLoader(context: Context) {
    // Reusing the API client's connection pool and dispatcher makes image downloads share
    // connections and concurrency limits with API calls.
    val client = OkHttpClient.Builder()
        .connectionPool(YouthApiServiceConfig.connectionPool())
        .dispatcher(YouthApiServiceConfig.dispatcher())
        .build()
    // Hardware bitmaps keep pixel data in graphics memory on API 26+. Older versions use
    // ARGB_8888, 4 bytes per pixel: a 1000×1000 bitmap takes about 4 MB.
    val imageLoader = ImageLoader.Builder(context)
        .diskCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .crossfade(100)
        .precision(Precision.EXACT)
        .bitmapConfig(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888)
        .diskCache {
            // Coil builds the disk and memory caches through these lambdas when it first needs
            // them, not here.
            createDiskCache(context)
        }
        .memoryCache {
            createMemoryCache(context)
        }
        .okHttpClient {
            // wrapHttpClient returns the client unchanged.
            wrapHttpClient(client)
        }
        .build()
    // This replaces Coil's singleton, so only calls to Coil.imageLoader made after this line get
    // this configuration.
    Coil.setImageLoader(imageLoader)
}

/**
 * defRes is used as both the placeholder and the error drawable.
 */
fun ImageView.loadCircleImage(url: String?, @DrawableRes defRes: Int) {
    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .crossfade(true)
        .placeholder(defRes)
        .error(defRes)
        .transformations(CircleCropTransformation())
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(ViewSizeResolver(this))
        .build()
    imageLoader.enqueue(request)
}

/**
 * 500L shl 20 is 500 × 1,048,576 = 524,288,000 bytes, so the cache is capped at 500 MiB, and
 * trimming past that runs on Dispatchers.IO.
 */
private fun createDiskCache(context: Context) = DiskCache.Builder()
    .directory(
        context.cacheDir.resolve("coil_cache")
    )
    .maxSizePercent(0.04)
    .maxSizeBytes(500L shl 20)
    .cleanupDispatcher(Dispatchers.IO)
    .build()

/**
 * This load has no transformation, and passing crossfade = false swaps the image in without a
 * fade.
 */
fun ImageView.loadImage(url: String?, crossfade: Boolean = true) {
    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .crossfade(crossfade)
        .placeholder(R.drawable.ad3o)
        .error(R.drawable.ad3o)
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(ViewSizeResolver(this))
        .build()
    imageLoader.enqueue(request)
}

fun ImageView.loadCircleAvatar(url: String?) {
    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .crossfade(true)
        .placeholder(R.drawable.mb6)
        .error(R.drawable.mb6)
        .transformations(CircleCropTransformation())
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(ViewSizeResolver(this))
        .build()
    imageLoader.enqueue(request)
}

/**
 * RoundedCornersTransformation takes the corners in the order topLeft, topRight, bottomLeft,
 * bottomRight, so only the top two corners are rounded.
 */
fun ImageView.loadTopRoundedImage(url: String?, circleCornerRadius: Int) {
    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .crossfade(true)
        .placeholder(R.drawable.ad3o)
        .error(R.drawable.ad3o)
        .transformations(
            RoundedCornersTransformation(
                BasicResource.getDimension(circleCornerRadius),
                BasicResource.getDimension(circleCornerRadius),
                0f, 0f
            )
        )
        .diskCachePolicy(CachePolicy.ENABLED)
        .size(ViewSizeResolver(this))
        .build()
    imageLoader.enqueue(request)
}

/**
 * With weak references off, an image evicted from the strong cache is dropped at once rather than
 * kept until it is garbage-collected.
 */
private fun createMemoryCache(context: Context) = MemoryCache.Builder(context)
    .maxSizePercent(0.25)
    .strongReferencesEnabled(true)
    .weakReferencesEnabled(false)
    .build()

private fun wrapHttpClient(client: OkHttpClient) = client
