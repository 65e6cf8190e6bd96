/*
 * Produces a blurred copy of a bitmap by shrinking it to 40% of each side and running the
 * RenderScript intrinsic blur over the small copy, so the result is smaller than the input. Any
 * failure is passed to the shared media exception handler, and the caller gets the original bitmap
 * back.
 */
package com.media.vortex.basic.helper.view

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.media.vortex.basic.helper.common.MediaCommonHelper
import kotlin.math.roundToInt

/**
 * 模糊图助手
 */
object BlurBitmapHelper {

    /** 位图的缩放因子 */
    private const val BITMAP_SCALE = 0.4f

    /**
     * 使用 Blur 模糊算法进行位图模糊
     *
     * @param context 上下文
     * @param originalBitmap 原始位图
     * @param blurRadius 模糊半径
     *
     * @return 返回模糊化位图，失败时返回原始位图
     */
    fun blurBitmap(context: Context?, originalBitmap: Bitmap, blurRadius: Float): Bitmap? {
        // Declared outside the try so the finally block can destroy whichever RenderScript objects
        // were created before a failure.
        var renderScript: RenderScript? = null
        var scriptIntrinsicBlur: ScriptIntrinsicBlur? = null
        var inAllocation: Allocation? = null
        var outAllocation: Allocation? = null
        // Example: a 1000x500 input is scaled to 400x200, and the blurred bitmap that is returned
        // keeps that reduced size.
        return try {
            //实际生成的图片只是原图的缩小，成本较低
            val inBitmap = Bitmap.createScaledBitmap(
                originalBitmap,
                (originalBitmap.width * BITMAP_SCALE).roundToInt(),
                (originalBitmap.height * BITMAP_SCALE).roundToInt(),
                false
            )
            //模糊后的输出位图
            val outBitmap = Bitmap.createBitmap(inBitmap)
            renderScript = RenderScript.create(context)
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            inAllocation = Allocation.createFromBitmap(renderScript, inBitmap)
            outAllocation = Allocation.createFromBitmap(renderScript, outBitmap)
            // The intrinsic blur only accepts radii above 0 and up to 25; any other value throws
            // here and lands in the catch, which returns the original bitmap.
            scriptIntrinsicBlur.setRadius(blurRadius)
            scriptIntrinsicBlur.setInput(inAllocation)
            scriptIntrinsicBlur.forEach(outAllocation)
            outAllocation.copyTo(outBitmap)
            outBitmap
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
            originalBitmap
        } finally {
            inAllocation?.destroy()
            outAllocation?.destroy()
            scriptIntrinsicBlur?.destroy()
            renderScript?.destroy()
        }
    }
}
