package com.torbebex.reader.widget.listener

/**
 * 听书进度条的拖动：按下、拖动中、抬起（最终比例 0~1）与取消
 */
interface OnProgressDragListener {
    fun onDragStart()

    fun onDrag(fraction: Float) {}

    fun onDragEnd(progress: Float)

    fun onDragCancel()
}
