package com.torbebex.reader.widget.task

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The task header's second bubble: a red packet to open, a red label with its word (set in the layout).
 */
class TaskCenterBubbleOpenRedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs)
