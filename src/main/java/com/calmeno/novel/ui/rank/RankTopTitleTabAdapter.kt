/*
 * Supplies a MagicIndicator CommonNavigator with one title view per string and an optional line
 * indicator. Each title view gets its colors and backgrounds from the adapter and falls back to
 * default resources when a value is -1. Selecting a tab turns its text bold and applies the
 * selected background, and tabs scale between 0.9 and 1.0 as the pager scrolls. Tapping a title
 * only calls onSelected with its index, so switching the page is up to the caller.
 */
package com.calmeno.novel.ui.rank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class RankTopTitleTabAdapter(mItems: List<String>, mSelectedBlock: (Int) -> Unit) : CommonNavigatorAdapter() {

    val titles = mItems
    val onSelected = mSelectedBlock
    /**
     * When false, getIndicator returns null and no indicator line is drawn.
     */
    var indicatorEnabled = true
    /**
     * -1 means no custom value. The title view then uses its default color resources and leaves
     * its background alone.
     */
    private var selectBg = -1
    private var normalBg = -1
    private var selectColor = -1
    private var normalColor = -1

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // A fresh view is built on every call, and the current color and background values are
        // copied into it at creation.
        val view = BookCatePagerTitleView(context, titles[index], selectBg, normalBg, selectColor, normalColor)
        view.setOnClickListener {
            onSelected(index)
        }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        if (indicatorEnabled) {
            return LinePagerIndicator(context).apply {
                // MODE_EXACTLY draws the line at lineWidth, 18dp here, whatever the width of the
                // title.
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = SizeUtils.dp2px(3f).toFloat()
                lineWidth = SizeUtils.dp2px(18f).toFloat()
                roundRadius = SizeUtils.dp2px(2f).toFloat()
                // The different interpolators move the line's two ends at different speeds, so the
                // line stretches while swiping.
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
                setColors(ResUtils.ctx.getColor(R.color.tab_indicator))
            }
        }
        return null
    }

    @SuppressLint("ViewConstructor")
    class BookCatePagerTitleView(
            context: Context,
            item: String,
            val selectBg: Int,
            val normalBg: Int,
            private val selectColor: Int,
            private val normalColor: Int,
    ) : ColorTransitionPagerTitleView(context) {

        /**
         * This is the smallest scale a tab reaches when fully unselected.
         */
        private var scaleMin = 0.9f
        val selectTabColor get() = selectColor
        val normalTabColor get() = normalColor

        init {
            text = item
            // A value other than -1 is treated as a color resource id and resolved through
            // getColor.
            this.setSelectedColor(ResUtils.ctx.getColor(if (selectColor == -1) R.color.tab_selected_text else selectColor))
            this.setNormalColor(ResUtils.ctx.getColor(if (normalColor == -1) R.color.tab_normal_text else normalColor))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            super.onDeselected(index, totalCount)
            // The typeface is reset here because the same view toggles between selected and
            // deselected states.
            typeface = Typeface.DEFAULT
            if (normalBg != -1) {
                this.setBackgroundResource(normalBg)
            }
        }

        override fun onSelected(index: Int, totalCount: Int) {
            super.onSelected(index, totalCount)
            typeface = Typeface.DEFAULT_BOLD
            if (selectBg != -1) {
                this.setBackgroundResource(selectBg)
            }
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            super.onLeave(index, totalCount, leavePercent, leftToRight)
            // For example, leavePercent 0 gives scale 1.0, 0.5 gives 0.95, and 1 gives 0.9.
            scaleX = 1 + (scaleMin - 1) * leavePercent
            scaleY = 1 + (scaleMin - 1) * leavePercent
        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            super.onEnter(index, totalCount, enterPercent, leftToRight)
            // This mirrors onLeave: enterPercent 0 gives 0.9, 0.5 gives 0.95, and 1 gives 1.0. The
            // leaving and entering tabs therefore cross at the same scale.
            scaleX = scaleMin + (1 - scaleMin) * enterPercent
            scaleY = scaleMin + (1 - scaleMin) * enterPercent
        }
    }

}
