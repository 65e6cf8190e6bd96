package com.torbebex.basic.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource

/**
 * 横向标签栏：每个标题一个标签，与 ViewPager2 联动，点击标签切换页面，当前页的标签高亮
 */
class NavigationStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val container = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var viewPager: ViewPager2? = null
    private var selected = 0
    private var selectedTextColor: Int? = null
    private var unselectedTextColor: Int? = null
    private val indicatorPaint = Paint()

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = select(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun bindViewPager(pager: ViewPager2) {
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = pager
        pager.registerOnPageChangeCallback(pageCallback)
        select(pager.currentItem)
    }

    fun setViewPager(pager: ViewPager2) = bindViewPager(pager)

    fun addTitle(title: String) = insertTitle(container.childCount, title)

    fun addTab(title: String) = addTitle(title)

    fun insertTitle(index: Int, title: String) {
        val tab = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val padding = BasicResource.dp2px(12)
            setPadding(padding, 0, padding, 0)
            setOnClickListener { viewPager?.currentItem = container.indexOfChild(this) }
        }
        container.addView(tab, index.coerceIn(0, container.childCount), LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        select(viewPager?.currentItem ?: selected)
    }

    fun insertTab(index: Int, title: String) = insertTitle(index, title)

    /** 当前标签下方指示条的颜色，0 表示不画 */
    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        select(selected)
    }

    fun setUnselectedTextColor(color: Int) {
        unselectedTextColor = color
        select(selected)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = container.getChildAt(selected) ?: return
        if (indicatorPaint.color == 0) return
        val inset = tab.width / 4f
        canvas.drawRect(tab.left + inset, height - BasicResource.dp2px(3).toFloat(), tab.right - inset, height.toFloat(), indicatorPaint)
    }

    fun clearTitles() {
        container.removeAllViews()
    }

    private fun select(position: Int) {
        selected = position
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as TextView).apply {
                val current = i == position
                setTextColor(if (current) selectedTextColor ?: BasicResource.getSelectedTextColor() else unselectedTextColor ?: BasicResource.getNormalTextColor())
                typeface = if (current) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        invalidate()
        container.getChildAt(position)?.let { tab -> post { smoothScrollTo(tab.left - (width - tab.width) / 2, 0) } }
    }
}
