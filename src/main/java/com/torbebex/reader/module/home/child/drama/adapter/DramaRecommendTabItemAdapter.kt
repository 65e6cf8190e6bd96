package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * The theatre's category tabs, in the look of the drama channel's tabs.
 */
class DramaRecommendTabItemAdapter(
    viewPager: ViewPager2,
    categories: List<String>,
    private val listener: TabListener,
) : CommonNavigatorAdapter() {
    private val categories = ArrayList(categories)
    private val tabs = DramaHomeTabItemAdapter { listener.onTabClick(it, this.categories[it]) }.also { it.setTabs(categories) }

    interface TabListener {
        fun onTabClick(i: Int, item: String)
    }

    val isEmpty: Boolean get() = categories.isEmpty()

    fun getCategoryAt(position: Int): String? = categories.getOrNull(position)

    /** The tab of the page shown (the pager's indicator draws the selection). */
    var currentPosition = 0
        private set

    fun setSelectedPosition(position: Int) {
        currentPosition = position
    }

    override fun getCount(): Int = categories.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView = tabs.getTitleView(context, index)

    override fun getIndicator(context: Context?): IPagerIndicator? = null
}
