/*
 * Chooses between Lottie playback and static image loading by URL suffix, and falls back to a
 * center-cropped image for any other or missing URL.
 */
package net.ralterio.kit.ext

import com.airbnb.lottie.LottieAnimationView
import com.mitabex.basic.bean.ActiveInfo
import net.ralterio.kit.utils.loadCenterCrop

/**
 * 智能加载动画
 */
fun LottieAnimationView.setAnimationUrl(url: String?) {
    when {
        // .json 文件：LottieAnimationView 自动加载
        url?.endsWith(".json") == true || url?.endsWith(".zip") == true -> {
            setAnimationFromUrl(url)
            playAnimation()
        }

        // 常规图片：清空动画，使用 ImageView 加载
        else -> {
            cancelAnimation()
            loadCenterCrop(url ?: "")
        }
    }
}

/**
 * 智能加载动画
 */
fun LottieAnimationView.setActiveInfo(activeInfo : ActiveInfo?) {
    activeInfo?.apply {
        when {
            // .json 文件：LottieAnimationView 自动加载
            image.endsWith(".json") == true -> {
                setAnimationFromUrl(activeInfo.image)
                setRepeatCount(activeInfo.repeat_count)
                playAnimation()
                return
            }
            image.endsWith(".zip") == true -> {
                setAnimationFromUrl(activeInfo.image)
                setRepeatCount(activeInfo.repeat_count)
                playAnimation()
                return
            }
        }

    }
    // Reached when activeInfo is null or its image is neither .json nor .zip; the repeat count is
    // reset to infinite (-1) before the static image is shown.
    cancelAnimation()
    setRepeatCount(-1)
    loadCenterCrop(activeInfo?.image ?: "")
}
