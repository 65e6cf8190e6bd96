package com.torbebex.reader.widget.task

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.talrovan.reader.R

/**
 * The task header's second bubble: a red packet to open.
 */
class TaskCenterBubbleOpenRedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    init {
        setImageResource(R.drawable.ic_bubble_red_packet)
    }
}
