/*
 * Gives a CommonNavigator one text tab for each string, with no indicator line. Each tab is a
 * TextTitleView that switches its colour, weight and background as the navigator selects or
 * deselects it. A click reports the tab's position to the optional onTabClickListener. setTabs
 * replaces the titles and notifies the navigator to rebuild.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import com.torbebex.basic.BasicResource
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * MagicIndicator控件适配器
 */
class DramaHomeTabItemAdapter(
    val onTabClickListener: ((Int) -> Unit)? = null
) : CommonNavigatorAdapter() {

    private var tabList = ArrayList<String>()

    private fun dispatchTabClick(position: Int) {
        onTabClickListener?.invoke(position)
    }

    /**
     * Returning null means the selected tab is marked only by its own colour, bold text and
     * background.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    fun setTabs(tabs: List<String>) {
        tabList.clear()
        tabList.addAll(tabs)
        notifyDataSetChanged()
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        val item = tabList[position]
        val titleView = TextTitleView(context, item)
        // The click captures this tab's position; when no listener was given, the click does
        // nothing.
        titleView.setOnClickListener {
            dispatchTabClick(position)
        }
        return titleView
    }

    override fun getCount(): Int {
        return tabList.size
    }

    private class TextTitleView(c: Context, title: String) : SimplePagerTitleView(c) {
        init {
            text = title
            selectedColor = ResUtils.resourcesWrap.getColor(R.color.drama_tab_text_selected)
            normalColor = ResUtils.resourcesWrap.getColor(R.color.drama_tab_text_normal)
            // Text is 13.33sp, with 13.33dp of padding on the left and right and none above or
            // below.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.33f)
            val init = BasicResource.dp2px(13.33f)
            setPadding(init, 0, init, 0)
        }

        /**
         * Regular weight with the normal background; onSelected below sets bold with the selected
         * background.
         */
        override fun onDeselected(index: Int, totalCount: Int) {
            super.onDeselected(index, totalCount)
            typeface = Typeface.DEFAULT
            setBackgroundResource(R.drawable.drama_tab_bg_normal)
        }

        /**
         * super runs first so the base class's colour switch still applies before the weight and
         * background are set.
         */
        override fun onSelected(index: Int, totalCount: Int) {
            super.onSelected(index, totalCount)
            typeface = Typeface.DEFAULT_BOLD
            setBackgroundResource(R.drawable.drama_tab_bg_selected)
        }
    }
}
