package net.ralterio.kit.mob.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The Douyin-mall float's countdown bar (progress of max).
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
