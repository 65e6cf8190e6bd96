package com.calmeno.novel.window.impl

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 浮窗容器：铺满页面内容区，按每个浮窗 LayoutParams 的位置函数摆放子视图，
 * 位置函数拿到的安全区域是去掉内边距和障碍视图（如底部导航）后的区域
 */
class FloatWindowContainer(context: Context) : FrameLayout(context) {

    /**
     * x 为距左边（alignEnd 时距右边）的距离，y 为距容器顶部的距离
     */
    data class Position(val x: Int, val y: Int, val alignEnd: Boolean)

    class LayoutParams(
        width: Int,
        height: Int,
        val position: (width: Int, height: Int, safeArea: Rect) -> Position,
    ) : FrameLayout.LayoutParams(width, height)

    private val obstacles = LinkedHashSet<View>()

    init {
        clipChildren = false
        clipToPadding = false
    }

    fun addObstacle(view: View) {
        if (obstacles.add(view)) updateLayout()
    }

    fun removeObstacle(view: View) {
        if (obstacles.remove(view)) updateLayout()
    }

    fun updateLayout() {
        requestLayout()
    }

    /**
     * 内边距以内的区域，再让出与其相交的障碍视图：障碍在上半部分则顶边下移，否则底边上移
     */
    fun safeArea(): Rect {
        val area = Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        val location = IntArray(2)
        getLocationInWindow(location)
        val box = IntArray(2)
        obstacles.filter { it.isShown }.forEach { view ->
            view.getLocationInWindow(box)
            val top = box[1] - location[1]
            val bottom = top + view.height
            if (bottom <= area.top || top >= area.bottom) return@forEach
            if (top + bottom < height) area.top = maxOf(area.top, bottom) else area.bottom = minOf(area.bottom, top)
        }
        return area
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val area = safeArea()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as? LayoutParams ?: continue
            val position = params.position(width, height, area)
            val x = if (position.alignEnd) width - position.x - child.measuredWidth else position.x
            child.layout(x, position.y, x + child.measuredWidth, position.y + child.measuredHeight)
        }
    }
}
