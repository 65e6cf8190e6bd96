package com.media.vortex.basic.bridge.loader

import android.widget.ImageView

/**
 * 外部图片加载框架 (handed in by the app through PlatformInitialParams)
 */
interface IVortexImageLoader {
    /** radius in dp, 0 for square corners */
    fun loadRoundImage(url: String, imageView: ImageView, radius: Int)

    fun loadCircleImage(url: String, imageView: ImageView)
}
