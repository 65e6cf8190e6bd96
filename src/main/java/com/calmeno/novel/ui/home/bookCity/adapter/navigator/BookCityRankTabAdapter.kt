/*
 * Supplies MagicIndicator's common navigator with bold 14sp text tabs, one for each string in
 * mItems. Each tab has 10dp side margins and a background that swaps between the normal and
 * selected drawables. No indicator line is drawn, because getIndicator returns null. A tap on a
 * tab only calls mSelectedBlock with its index; the visual change follows when the navigator calls
 * onSelected and onDeselected.
 */
package com.calmeno.novel.ui.home.bookCity.adapter.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.torbebex.basic.BasicResource
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class BookCityRankTabAdapter(val mItems: List<String>, val mSelectedBlock: (Int) -> Unit) :
	CommonNavigatorAdapter() {
	override fun getCount(): Int = mItems.size
	override fun getTitleView(context: Context, index: Int): IPagerTitleView {
		val view = BookCatePagerTitleView(context, mItems[index])
		val layoutParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
		layoutParams.leftMargin = BasicResource.dp2px(10)
		layoutParams.rightMargin = BasicResource.dp2px(10)
		view.layoutParams = layoutParams
		view.setOnClickListener {
			mSelectedBlock(index)
		}
		return view
	}

	override fun getIndicator(context: Context): IPagerIndicator? {
		return null
	}

	var indicatorVisible: Boolean = true

	@SuppressLint("ViewConstructor")
	class BookCatePagerTitleView(context: Context,item:String): SimplePagerTitleView(context){
		init {
			text = item
			setTypeface(null, Typeface.BOLD)
			// The selected text color is a fixed literal, while the normal color comes from a
			// resource.
			selectedColor = Color.parseColor("#FFFF3B05")
			normalColor = ResUtils.resources.colorOf(R.color.rank_tab_normal_text)
			textSize = 14f
			// Every tab starts with the normal background until onSelected swaps in the selected one.
			setBackgroundResource(R.drawable.bg_rank_tab_normal)
		}

		// Tab became selected
		override fun onSelected(index: Int, totalCount: Int) {
			// The superclass switches the text to selectedColor; this override only adds the
			// background swap.
			super.onSelected(index, totalCount)
			setBackgroundResource(R.drawable.bg_rank_tab_selected)
		}

		// Tab lost its selection
		override fun onDeselected(index: Int, totalCount: Int) {
			super.onDeselected(index, totalCount)
			setBackgroundResource(R.drawable.bg_rank_tab_normal)
		}
	}

}
