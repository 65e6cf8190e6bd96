/*
 * Feeds MagicIndicator's CommonNavigator with the bookstore channel tabs: one BookstoreTitleView
 * per string in mItems plus a single line indicator. Colours, typefaces, text size and minimum
 * scale are mutable fields that are read when each view is built. Changes to them therefore reach
 * only views built afterwards, such as after updateChannels calls notifyDataSetChanged. Tab clicks
 * go to the optional TabListener with the tab's index and title.
 */
package com.torbebex.reader.module.home.child.bookstore

import android.content.Context
import android.graphics.Typeface
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * mItems is cleared and refilled in place by updateChannels, so the list the caller passed in
 * changes along with the adapter.
 */
class BookstoreTabAdapter(val mItems: MutableList<String>, val listener: TabListener?) :
    CommonNavigatorAdapter() {

    var normalTypeface: Int
    var selectedTypeface: Int
    var textSize: Float
    var minScale: Float

    /**
     * When true, the indicator reads R.color.esbfi fresh from resources instead of using the
     * indicatorColor field.
     */
    var useHighlightColor = false
    var selectedColor: Int
    var normalColor: Int
    var indicatorColor: Int

    init {
        normalTypeface = Typeface.NORMAL
        selectedTypeface = Typeface.BOLD
        textSize = 21F
        minScale = 0.90f

        ResUtils.resourcesWrap.run {
            selectedColor = getColor(R.color.un0p)
            normalColor = getColor(R.color.fyc)
            indicatorColor = getColor(R.color.esbfi)
        }
    }

    fun updateChannels(channels: List<String>) {
        // If channels is the very list mItems, it is copied first, because clearing mItems would
        // otherwise empty channels before addAll; a different list is copied directly after the
        // clear.
        if (channels !== mItems) {
            mItems.clear()
            if (channels.isNotEmpty()) {
                mItems.addAll(channels)
            }
        } else {
            if (channels.isNotEmpty()) {
                val newTabs = ArrayList(channels)
                mItems.clear()
                mItems.addAll(newTabs)
            } else {
                mItems.clear()
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mItems.size

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY
            // The line has a fixed size of 20dp by 3dp with 3dp rounding, and it accelerates out
            // of the old tab and decelerates into the new one.
            lineHeight = SizeUtils.dp2px(3f).toFloat()
            lineWidth = SizeUtils.dp2px(20f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            if (useHighlightColor) {
                setColors(ResUtils.resourcesWrap.getColor(R.color.esbfi))
            } else {
                setColors(indicatorColor)
            }
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return BookstoreTitleView(context).apply {
            // index must be within mItems; the text is read once here, when the view is built.
            val text = mItems[index]
            setText(text)
            setPadding(SizeUtils.dp2px(8F), 0, SizeUtils.dp2px(8F), 0)
            setSelectedColor(this@BookstoreTabAdapter.selectedColor)
            setNormalColor(this@BookstoreTabAdapter.normalColor)
            mSelectedTypeface = selectedTypeface
            mNormalTypeface = normalTypeface
            setTextSize(this@BookstoreTabAdapter.textSize)
            // The title view uses this scale in onEnter and onLeave, overriding its own default of
            // 0.84.
            minScale = this@BookstoreTabAdapter.minScale
            // The click reports the index and text captured when this view was built.
            setOnClickListener { listener?.onItemClick(index, text) }
        }
    }

    interface TabListener {
        fun onItemClick(index: Int, title: String)
    }
}
