/*
 * Extension functions that load images into an ImageView through Glide, each first checking
 * isViewActive so that nothing is requested for a finishing or destroyed activity. Most variants
 * chain CenterCrop with a rounding transformation, rounding either all corners or only the top
 * ones. They reuse those rounding objects from two radius-keyed caches shared by every call. Sized
 * variants fix the decode size and drop the transition animation, and a set of thin aliases and
 * top-level functions forward to the all-corner rounded loader.
 */
package net.ralterio.kit.utils

import android.util.SparseArray
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mitabex.basic.ext.findActivity
import com.talrovan.reader.R

import net.ralterio.kit.utils.image.RoundedCornersTransformation

/**
 * Returns without loading when the view's activity is going away. By default the same drawable
 * serves as both placeholder and error image.
 */
fun ImageView.loadImage(url: String,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    Glide.with(context)
            .load(url)
            .apply(RequestOptions().placeholder(placeholder).error(error))
            .into(this)
}

/**
 * Glide first shows a copy decoded at thumbnail times the full size, so 0.2 gives one fifth, while
 * the full image loads. A call with an Int second argument resolves to the rounded-cover overload
 * instead, because this parameter is a Float.
 */
fun ImageView.loadThumbnail(url: String,
        thumbnail: Float = 0.2f,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    Glide.with(context)
            .load(url)
            .thumbnail(thumbnail)
            .apply(RequestOptions().placeholder(placeholder).error(error))
            .into(this)
}

/**
 * Both caches are shared by all calls and keyed by corner radius. Only this file touches them and
 * nothing here removes entries, so each distinct radius adds one object that is reused afterwards.
 */
private val roundedCornersCache: SparseArray<RoundedCorners> = SparseArray()
private val transformationCache: SparseArray<RoundedCornersTransformation> = SparseArray()

/**
 * Crops to fill the view, then rounds only the top two corners. The transformation comes from
 * transformationCache, so repeated calls with radius 16 build it once.
 */
fun ImageView.loadTopRounded(url: String?,
        cornerRadius: Int,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    var roundedCorners = transformationCache[cornerRadius]

    if (roundedCorners == null) {
        roundedCorners = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
        transformationCache.put(cornerRadius, roundedCorners)
    }

    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .transform(MultiTransformation(CenterCrop(), roundedCorners))
                    .placeholder(placeholder)
                    .error(error)
            )
            .into(this)
}

/**
 * Same as loadTopRounded, but it decodes to a fixed 300 by 400 pixel target and shows the result
 * without a transition animation.
 */
fun ImageView.loadTopRoundedSized(url: String?,
        cornerRadius: Int,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    var roundedCorners = transformationCache[cornerRadius]

    if (roundedCorners == null) {
        roundedCorners = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
        transformationCache.put(cornerRadius, roundedCorners)
    }

    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .transform(MultiTransformation(CenterCrop(), roundedCorners))
                    .placeholder(placeholder)
                    .error(error)
                    .dontAnimate()
                    .override(300, 400)
            )
            .into(this)
}

/**
 * MultiTransformation applies CenterCrop first, then RoundedCorners, so the corners are rounded on
 * the cropped bitmap. The RoundedCorners instance is cached per radius.
 */
fun ImageView.loadRoundedCenterCrop(url: String?,
        cornerRadius: Int,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    var roundedCorners = roundedCornersCache[cornerRadius]

    if (roundedCorners == null) {
        roundedCorners = RoundedCorners(cornerRadius)
        roundedCornersCache.put(cornerRadius, roundedCorners)
    }

    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .centerCrop()
                    .transform(MultiTransformation(CenterCrop(), roundedCorners))
                    .placeholder(placeholder)
                    .error(error)
            )
            .into(this)
}

/**
 * Same crop-and-round chain as loadRoundedCenterCrop, but decoded at 200 by 280 pixels with
 * animation turned off.
 */
fun ImageView.loadRoundedCenterCropSized(url: String?,
        cornerRadius: Int,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    var roundedCorners = roundedCornersCache[cornerRadius]

    if (roundedCorners == null) {
        roundedCorners = RoundedCorners(cornerRadius)
        roundedCornersCache.put(cornerRadius, roundedCorners)
    }

    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .centerCrop()
                    .transform(MultiTransformation(CenterCrop(), roundedCorners))
                    .placeholder(placeholder)
                    .error(error)
                    .dontAnimate()
                    .override(200, 280)
            )
            .into(this)
}

/**
 * Loads a drawable resource instead of a URL, using the same crop-and-round chain and cache as
 * loadRoundedCenterCrop.
 */
fun ImageView.loadRoundedDrawableRes(@DrawableRes resId: Int?,
        cornerRadius: Int,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    var roundedCorners = roundedCornersCache[cornerRadius]

    if (roundedCorners == null) {
        roundedCorners = RoundedCorners(cornerRadius)
        roundedCornersCache.put(cornerRadius, roundedCorners)
    }

    Glide.with(context)
            .load(resId)
            .apply(RequestOptions()
                    .centerCrop()
                    .transform(MultiTransformation(CenterCrop(), roundedCorners))
                    .placeholder(placeholder)
                    .error(error)
            )
            .into(this)
}

/**
 * Plain center crop with no rounding, so no cached objects are used.
 */
fun ImageView.loadCenterCrop(url: String,
        placeholder: Int = R.drawable.placeholder_image,
        error: Int = R.drawable.placeholder_image) {
    if (!isViewActive()) {
        return
    }

    Glide.with(context)
            .load(url)
            .apply(RequestOptions()
                    .placeholder(placeholder)
                    .error(error)
                    .centerCrop()
            )
            .into(this)
}

/**
 * Returns true when the context resolves to no activity, so views outside an activity still load.
 * Otherwise the activity must be neither finishing nor destroyed, which keeps Glide.with(context)
 * from being bound to an activity that is going away.
 */
fun ImageView.isViewActive(): Boolean {
    val context = context

    val activity = context.findActivity()

    return activity == null || (!activity.isDestroyed && !activity.isFinishing)
}

/** The loads below give a cover with all four corners rounded by cornerRadius pixels. */
fun ImageView.loadThumbnail(url: String, cornerRadius: Int) = loadRoundedCenterCrop(url, cornerRadius)

/**
 * Each of these aliases forwards unchanged to loadRoundedCenterCrop, keeping its default
 * placeholder and error images.
 */
fun ImageView.loadRounded(url: String?, cornerRadius: Int) = loadRoundedCenterCrop(url, cornerRadius)

fun ImageView.loadRoundedPlain(url: String?, cornerRadius: Int) = loadRoundedCenterCrop(url, cornerRadius)

fun ImageView.loadRoundedCover(url: String?, cornerRadius: Int) = loadRoundedCenterCrop(url, cornerRadius)

fun ImageView.loadRoundCover(url: String?, cornerRadius: Int) = loadRoundedCenterCrop(url, cornerRadius)

fun ImageView.loadCoverImage(url: String?, cornerRadius: Int) = loadRoundedCenterCrop(url, cornerRadius)

/**
 * Non-extension forms of the same call, which take the ImageView as the first argument.
 */
fun loadRoundImage(view: ImageView, url: String?, cornerRadius: Int) = view.loadRoundedCenterCrop(url, cornerRadius)

fun loadRoundedImage(view: ImageView, url: String?, cornerRadius: Int) = view.loadRoundedCenterCrop(url, cornerRadius)

/**
 * A null url is replaced by an empty string, because loadImage requires a non-null String.
 */
fun ImageView.loadUrl(url: String?) = loadImage(url.orEmpty())
