/*
 * A dropdown popup offering seven fixed playback speeds, with the entry equal to currentSpeed
 * drawn highlighted. Tapping an entry passes its speed to onSpeedSelected and then dismisses the
 * popup.
 */
package com.torbebex.reader.module.home.child.drama

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.talrovan.reader.R

class DramaSpeedPopupWindow(
    context: Context,
    currentSpeed: Float,
    private val onSpeedSelected: (Float) -> Unit
) : PopupWindow() {

    /**
     * speeds and optionIds are paired by index and must keep the same length and order. Otherwise
     * a tap reports the wrong speed, or speeds[index] throws.
     */
    private val speeds = listOf(0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 3.0f)
    private val optionIds = listOf(
        R.id.tv_speed_0_75, R.id.tv_speed_1_0, R.id.tv_speed_1_25, R.id.tv_speed_1_5,
        R.id.tv_speed_1_75, R.id.tv_speed_2_0, R.id.tv_speed_3_0
    )

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_drama_speed, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(null)

        optionIds.forEachIndexed { index, id ->
            val tv = view.findViewById<TextView>(id)
            // This is exact float equality, so 1.25f matches its entry. A speed not in the list,
            // such as 1.3f, highlights nothing.
            if (speeds[index] == currentSpeed) {
                tv.setTextColor(Color.parseColor("#FF6B37"))
            }
            tv.setOnClickListener {
                onSpeedSelected(speeds[index])
                dismiss()
            }
        }
    }

    fun show(anchor: View) {
        // The popup is shown directly below the anchor with no offset.
        showAsDropDown(anchor, 0, 0)
    }
}
