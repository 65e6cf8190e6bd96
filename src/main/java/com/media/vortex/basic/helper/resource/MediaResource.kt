/*
 * Gives process-wide access to shared media resources: one ExoPlayer data source factory, the
 * Resources object, display metrics and screen sizes derived from them, parsed ARGB colors, and
 * helpers for HTML text and drawables. Every property is computed on first read through lazy and
 * cached afterwards, so later changes to the metrics are not picked up. The density, size and
 * drawable lookups all go through the resources property.
 */
package com.media.vortex.basic.helper.resource

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.DisplayMetrics
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.media.vortex.basic.constants.MediaBaseConstants

/**
 * Media 模块通用资源快速访问.
 */
public object MediaResource {

    /** 视频共享 DataSourceFactory 对象. */
    public val videoSourceFactory: DefaultDataSourceFactory by lazy {
        // Uses the JVM's http.agent system property as the user agent for every video request made
        // through this shared factory.
        DefaultDataSourceFactory(MediaBaseConstants.application, System.getProperty("http.agent"))
    }

    /** 系统资源对象. */
    public val resources: Resources by lazy {
        // The choice is made only once. If the first read happens before the application is
        // initialized, the system Resources stay cached even after initialization.
        if (MediaBaseConstants.checkApplicationInitial()) {
            MediaBaseConstants.application.resources
        } else {
            Resources.getSystem()
        }
    }

    /** 获取设备像素密度. */
    public val density: Float by lazy {
        resources.displayMetrics.density
    }

    /** 获取设备像素对象. */
    public val displayMetrics: DisplayMetrics by lazy {
        resources.displayMetrics
    }

    /** 获取屏幕宽度对应像素单位. */
    public val screenWidthPixels: Float by lazy {
        resources.displayMetrics.widthPixels.toFloat()
    }

    /** 获取屏幕高度对应像素单位. */
    public val screenHeightPixels: Float by lazy {
        resources.displayMetrics.heightPixels.toFloat()
    }

    /** 获取屏幕宽度对应密度单位. */
    public val screenWidthDensityPixels: Float by lazy {
        // A zero or negative density is replaced by 1 to avoid dividing by it. The added 0.5f is
        // not truncated, so 1080 px at density 3.0 yields 360.5.
        screenWidthPixels / (if (density <= 0) 1.0f else density) + 0.5f
    }

    /** 获取屏幕高度对应密度单位. */
    public val screenHeightDensityPixels: Float by lazy {
        screenHeightPixels / (if (density <= 0) 1.0f else density) + 0.5f
    }

    /** 颜色值. */
    public val colorFFEFF1F3: Int by lazy { Color.parseColor("#FFEFF1F3") }

    /** 颜色值. */
    public val colorFFCE4000: Int by lazy { Color.parseColor("#FFCE4000") }

    /** 颜色值. */
    public val colorFFEA69: Int by lazy { Color.parseColor("#FFFFEA69") }

    /** 颜色值. */
    public val colorFF5555: Int by lazy { Color.parseColor("#FFFF5555") }

    /** 颜色值. */
    public val colorFFFFFFFF: Int by lazy { Color.parseColor("#FFFFFFFF") }

    /** 颜色值. */
    public val colorFFFE2B54: Int by lazy { Color.parseColor("#FFFE2B54") }

    /** 颜色值. */
    public val colorFFF5E2C9: Int by lazy { Color.parseColor("#FFF5E2C9") }

    /** 颜色值. */
    public val colorFFD8C6A9: Int by lazy { Color.parseColor("#FFD8C6A9") }

    /** 颜色值. */
    public val colorFFFB385A: Int by lazy { Color.parseColor("#FFFB385A") }

    /** 颜色值. */
    public val colorFFFFEA4F: Int by lazy { Color.parseColor("#FFFFEA4F") }

    /** 颜色值. */
    public val colorFFFD3458: Int by lazy { Color.parseColor("#FFFD3458") }

    /**
     * Html代码转换为spanned文本对象.
     */
    public fun String?.fromHtmlSafe(default: String = ""): Spanned {
        // Null or empty input returns the default wrapped in a SpannableString. Other input is
        // parsed in legacy mode with no image getter or tag handler.
        return if (isNullOrEmpty()) SpannableString(default) else Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY, null, null)
    }

    /**
     * 加载图片资源.
     */
    public fun loadDrawable(@DrawableRes id: Int): Drawable? {
        with(ResourcesCompat.getDrawable(resources, id, null)) {
            return this?.apply {
                // Sets the bounds to the intrinsic size so callers can draw it directly without
                // setting bounds themselves. A null lookup result is returned as null.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
        }
    }

}
