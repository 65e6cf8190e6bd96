/*
 * Builds the main tab strip for a MagicIndicator common navigator: one scaling, color-blending
 * title per string in mItems, plus an optional short line indicator. Each title view receives the
 * four style fields, where -1 means unset, so colors fall back to default resources and
 * backgrounds are left alone. Clicks only forward the index to mSelectedBlock. While paging,
 * onEnter and onLeave scale the text between 0.9 and 1, and onSelected and onDeselected switch the
 * text between bold and normal.
 */
package com.calmeno.novel.ui.home.bookCity.adapter.navigator

import android.annotation.SuppressLint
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class BookCityTabAdapter(
	val mItems: List<String>,
	val mSelectedBlock: (Int) -> Unit
) :
	CommonNavigatorAdapter() {
	/**
	 * Read only inside getIndicator; false makes it return null, so no line is drawn.
	 */
	var showIndicator: Boolean = true
	private var selectBg = -1
	private var normalBg = -1
	private var selectTabColor = -1
	/**
	 * All four start at -1, the unset value the title view checks, and they are copied into each
	 * view when it is created.
	 */
	private var normalTabColor = -1

	override fun getCount(): Int = mItems.size
	override fun getTitleView(context: Context, index: Int): IPagerTitleView {
		val view =
			BookCatePagerTitleView(
				context,
				mItems[index],
				selectBg,
				normalBg,
				selectTabColor,
				normalTabColor
			)
		view.setOnClickListener {
			mSelectedBlock(index)
		}
		return view
	}

	override fun getIndicator(context: Context): IPagerIndicator? {
		return if (showIndicator) LinePagerIndicator(context).apply {
			mode = LinePagerIndicator.MODE_EXACTLY
			lineHeight = SizeUtils.dp2px(3f).toFloat()
			lineWidth = SizeUtils.dp2px(18f).toFloat()
			roundRadius = SizeUtils.dp2px(2f).toFloat()
			startInterpolator = AccelerateInterpolator()
			endInterpolator = DecelerateInterpolator(2.0f)
			setColors(ResUtils.resources.colorOf(R.color.tab_indicator))
		} else null
	}

	@SuppressLint("ViewConstructor")
	class BookCatePagerTitleView(
		context: Context,
		item: String,
		mSelectBg: Int,
		mNormalBg: Int,
		mSelectColor: Int,
		mNormalColor: Int
	) : ColorTransitionPagerTitleView(context) {
		private var unSelectedScale = 0.9f
		val selectBg = mSelectBg
		val normalBg = mNormalBg
		val selectTabColor = mSelectColor
		val normalTabColor = mNormalColor

		init {
			text = item
			// -1 means no custom color was given, so the default colors are used
			selectedColor =
				ResUtils.resources.colorOf(if (mSelectColor == -1) R.color.tab_selected_text else mSelectColor)
			normalColor = ResUtils.resources.colorOf(if (mNormalColor == -1) R.color.tab_normal_text else mNormalColor)
			textSize = 20f
		}

		// Tab became selected
		override fun onSelected(index: Int, totalCount: Int) {
			super.onSelected(index, totalCount)
			typeface = Typeface.DEFAULT_BOLD
			// With no background resource given, the view keeps its current background.
			if (selectBg != -1) {
				setBackgroundResource(selectBg)
			}
		}

		// Tab lost its selection
		override fun onDeselected(index: Int, totalCount: Int) {
			super.onDeselected(index, totalCount)
			typeface = Typeface.DEFAULT
			if (normalBg != -1) {
				setBackgroundResource(normalBg)
			}
		}

		// Scale grows from unSelectedScale to 1 as percent rises
		override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
			super.onEnter(index, totalCount, percent, leftToRight)
			// At percent 0.5 the scale is 0.9 + 0.1 × 0.5 = 0.95, and at percent 1 it reaches full
			// size.
			scaleX = unSelectedScale + (1.0f - unSelectedScale) * percent
			scaleY = unSelectedScale + (1.0f - unSelectedScale) * percent
		}

		// Scale shrinks from 1 to unSelectedScale as percent rises
		override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
			super.onLeave(index, totalCount, percent, leftToRight)
			// At percent 0.5 the scale is 1 − 0.1 × 0.5 = 0.95, and at percent 1 it settles at
			// 0.9.
			scaleX = 1.0f + (unSelectedScale - 1.0f) * percent
			scaleY = 1.0f + (unSelectedScale - 1.0f) * percent
		}
	}
}
