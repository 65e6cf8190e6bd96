/*
 * Draws a battery-level bar in the reader's text colour, filling the padded area from the left in
 * proportion to the charge. While attached, each view registers its own battery broadcast receiver
 * with the application context and adds itself to a shared static set. On each battery broadcast,
 * every registered receiver pushes the clamped level to every view in that set. Detaching
 * unregisters the receiver and removes the view, so attach and detach must pair up.
 */
package com.torbebex.reader.widget.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_SCALE
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torbebex.basic.BasicApplication
import com.torbebex.reader.utils.ReaderSettingUtils

class ReaderBatteryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    @Volatile
    private var receiver: BatteryReceiver? = null
    var batteryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Shown as half full until the first battery broadcast arrives.
     */
    private var batteryLevel: Float = 0.5f

    class BatteryReceiver : BroadcastReceiver() {
        companion object {
            /**
             * Shared by all receiver instances, so one broadcast reaches every attached view.
             */
            var receivers: MutableSet<ReaderBatteryView>? = mutableSetOf<ReaderBatteryView>()
        }

        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                val level = intent.getIntExtra(EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(EXTRA_SCALE, 100)
                // For example, level 45 with scale 100 gives 0.45, which is then clamped to the
                // range 0..1 before use.
                val percent = level / scale.toFloat()
                val batteryLevel = (0f).coerceAtLeast(1f.coerceAtMost(percent))
                if (!receivers.isNullOrEmpty()) {
                    receivers?.forEach{receiver ->
                        receiver.setBatteryLevel(batteryLevel)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guards against registering a second receiver if attach runs again without a detach.
        if (receiver == null) {
            receiver = BatteryReceiver()
            try {
                BasicApplication.getApplication().registerReceiver(
                    receiver,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )
                BatteryReceiver.receivers?.add(this)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (receiver != null) {
            try {
                BasicApplication.getApplication().unregisterReceiver(receiver)
                BatteryReceiver.receivers?.remove(this)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                // Cleared even when unregistering throws, so the next attach registers afresh.
                receiver = null
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width - paddingStart - paddingRight
        val height = height - paddingTop - paddingBottom

        val batteryLeft = paddingStart.toFloat()
        val batteryTop = paddingTop.toFloat()
        val batteryRight = (batteryLeft + width)
        val batteryBottom = (batteryTop + height)

        val batteryWidth = (batteryRight - batteryLeft).toInt()
        // Truncates toward zero: a content width of 41 px at level 0.5 gives 20.5, drawn as 20 px.
        val batteryProgressWidth = (batteryWidth * batteryLevel).toInt()
        val batteryProgressRight = batteryLeft + batteryProgressWidth

        batteryPaint.color = ReaderSettingUtils.textColor()
        // 绘制进度条
        canvas.drawRect(
            batteryLeft,
            batteryTop,
            batteryProgressRight,
            batteryBottom,
            batteryPaint
        )
    }

    fun setBatteryLevel(batteryLevel: Float) {
        this.batteryLevel = batteryLevel
        // Invalidates through a post, so this can be called off the UI thread.
        postInvalidate()
    }
}
