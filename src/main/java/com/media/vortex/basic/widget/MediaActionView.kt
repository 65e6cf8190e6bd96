/*
 * Draws a progress-bar button whose label changes colour where the progress fill passes under it.
 * The label and type setters store their values and request a redraw. onDraw then measures and
 * centres the label and picks its colour from where the fill edge lies. When that edge cuts
 * through the label, the text is drawn again into an offscreen bitmap, and the filled part is
 * recoloured with an SRC_IN rectangle before the bitmap is laid over the canvas. The bitmap, its
 * canvas and the rectangle persist across draws and are released once the fill has fully passed
 * the text.
 */
package com.media.vortex.basic.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.media.vortex.basic.R
import com.media.vortex.basic.helper.resource.MediaResource

class MediaActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ProgressBar(context, attrs, defStyle) {
    companion object {
        const val ACTION_TRIAL = 1          //立即试玩
        const val ACTION_INSTALL = 2        //立即安装
        const val ACTION_DOWNLOAD = 3       //立即下载
        const val ACTION_DOWNLOADING = 4    //下载中
        const val ACTION_DOWNLOAD_PAUSE = 5       //暂停下载
        const val ACTION_REWARD = 6         //领取奖励
    }

    //按钮文案内容
    var actionText: String = ""
        set(value) {
            // A redraw is scheduled only when the label actually changes; postInvalidate may be
            // called from any thread.
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    //按钮的类型
    var actionType: Int = ACTION_TRIAL
        set(value) {
            // Equal values are ignored, so the branches below run only on a real change. Each
            // branch sets the default text colour, but onDraw reassigns the colour on every pass,
            // so this colour lasts only until the next draw.
            if (field != value) {
                field = value
                when (value) {
                    ACTION_TRIAL -> {
                        progress = 100
                        textPaint.color = defaultTextColor
                    }
                    ACTION_INSTALL -> {
                        progress = 100
                        textPaint.color = defaultTextColor
                    }
                    ACTION_DOWNLOAD -> {
                        progress = 100
                        textPaint.color = defaultTextColor
                    }
                    ACTION_DOWNLOADING -> {
                        //进度不在这里设置
                        textPaint.color = defaultTextColor
                    }
                    // Like downloading, the paused state keeps whatever progress was last set
                    // instead of forcing 100.
                    ACTION_DOWNLOAD_PAUSE -> {
                        textPaint.color = defaultTextColor
                    }
                    ACTION_REWARD -> {
                        progress = 100
                        textPaint.color = defaultTextColor
                    }
                }
                postInvalidate()
            }
        }

    /**
     * Colour for label pixels over the unfilled part of the bar. Both colours are replaced by XML
     * attribute values when attributes are given.
     */
    private var activeTextColor  = Color.parseColor("#FFFF5F2B")
    private var defaultTextColor = Color.parseColor("#FFFFFFFF")
    /**
     * Created on first use. When attributes are present, init overwrites its colour and sets its
     * text size.
     */
    private val textPaint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            color = MediaResource.colorFFFFFFFF
            style = Paint.Style.FILL_AND_STROKE
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
    }
    private val textRect = Rect()
    /**
     * SRC_IN keeps the destination's alpha and takes the source colour, so a rectangle drawn with
     * it recolours only pixels that already hold text.
     */
    private val mode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    /**
     * Offscreen buffer the size of the view. It is created the first time the fill edge falls
     * inside the label, and recycleResources frees it.
     */
    private var coverBitmap: Bitmap? = null
    private var coverRectF = RectF(0F, 0F, 0F, 0F)
    private var coverCanvas: Canvas? = null


    init {
        isIndeterminate = false
        progressDrawable = ContextCompat.getDrawable(context, R.drawable.vortex_progress_layer)

        // Without attributes the label stays empty, the type stays ACTION_TRIAL and the paint
        // keeps its built-in colour and default text size.
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VortexActionView)
            actionText = typedArray.getString(R.styleable.VortexActionView_vortexActionText) ?: "立即下载"
            actionType = typedArray.getInt(R.styleable.VortexActionView_vortexActionType, ACTION_DOWNLOAD)
            activeTextColor  = typedArray.getColor(R.styleable.VortexActionView_vortexActionActiveTextColor, MediaResource.colorFFFE2B54)
            defaultTextColor = typedArray.getColor(R.styleable.VortexActionView_vortexActionDefaultTextColor, MediaResource.colorFFFFFFFF)
            // The text size falls back to 20 pixels when the attribute is absent.
            val textSize = typedArray.getDimensionPixelSize(R.styleable.VortexActionView_vortexActionTextSize, 20)
            textPaint.color = defaultTextColor
            textPaint.textSize = textSize.toFloat()
            typedArray.recycle()
        }

        //进度默认给百分百
        progress = 100
    }

    /**
     * Frees the overlay bitmap and resets the rectangle and canvas; the next draw that needs the
     * overlay re-creates them.
     */
    private fun recycleResources() {
        if (null != coverBitmap && null != coverBitmap && coverBitmap!!.isRecycled.not()) {
            coverBitmap?.recycle()
            coverBitmap = null
        }
        if (coverRectF.isEmpty.not()) {
            coverRectF.setEmpty()
        }
        if (null != coverCanvas) {
            coverCanvas = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //获取文字的宽高
        textPaint.getTextBounds(actionText, 0, actionText.length, textRect)

        //计算按钮文字的坐标
        val textX = width / 2 - textRect.centerX()
        // getTextBounds measures relative to the baseline, so centerY is usually negative.
        // Subtracting it lowers the baseline until the glyph box is centred vertically, just as
        // subtracting centerX centres it horizontally.
        val textY = height / 2 - textRect.centerY()

        //计算进度当前坐标
        val currProgressX = width * progress / 100

        //是否需要切割绘制文字的背景
        var needsCoverProgressText = false

        // Text over the unfilled background uses the active colour, text over the progress uses
        // the default colour; only the middle branch, where the progress edge lies inside the
        // text, builds the overlay.
        if (currProgressX < textX) {
            //进度坐标还未到达文字
            textPaint.color = activeTextColor
        } else if (currProgressX >= textX && currProgressX <= textX + textRect.width()) {
            //当前进度覆盖了更改字体颜色的部分
            textPaint.color = activeTextColor
            // Example: width 200 and progress 50 put the fill edge at 100. A label whose bounds
            // span 0..80 gets textX 60 and covers 60..140, so this branch runs and the overlay
            // recolours 60..100.
            needsCoverProgressText = true
        } else {
            //进度已经渲染了文字
            textPaint.color = defaultTextColor
            // Once the fill has passed the whole label, no overlay is needed, so its bitmap is
            // released.
            recycleResources()
        }

        //绘制文字
        canvas?.drawText(actionText, textX.toFloat(), textY.toFloat(), textPaint)
        if (needsCoverProgressText) {
            // Re-creates the bitmap if it never existed or if recycleResources recycled it.
            if (null == coverBitmap || (coverBitmap != null && coverBitmap!!.isRecycled)) {
                coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
            if (null == coverCanvas) {
                coverCanvas = Canvas()
            }
            coverCanvas?.setBitmap(coverBitmap)

            // Clearing removes the previous frame's pixels, so only the current text gets masked.
            coverCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            coverCanvas?.drawText(actionText, textX.toFloat(), textY.toFloat(), textPaint)

            //设置遮罩效果
            textPaint.xfermode = mode
            // The covered part of the text takes this colour.
            textPaint.color = defaultTextColor
            coverRectF.left = textX.toFloat()
            // This is the same integer fill edge as currProgressX. The rectangle runs from the
            // text start to the edge, so only the filled part changes colour.
            coverRectF.right = (width * progress / 100).toFloat()
            coverRectF.top = 0F
            coverRectF.bottom = height.toFloat()

            //在遮罩画布上裁剪文字
            coverCanvas?.drawRect(coverRectF, textPaint)

            //将遮罩位图绘制到画布
            coverBitmap?.apply {
                // Drawn with no paint on top of the active-coloured text already on the canvas.
                // Transparent pixels outside the rectangle leave that text visible.
                canvas?.drawBitmap(this, 0F, 0F, null)
            }

            // The next onDraw sets the color again before any text is drawn.
            textPaint.color = activeTextColor
            textPaint.xfermode = null
        }
    }
}
