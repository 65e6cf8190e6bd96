/*
 * Bookstore tab title that adds typeface switching, a selected-only background and pager-driven
 * scaling to the base class's colour transition. The adapter sets the style fields and minScale
 * after construction, so the defaults here apply only when nothing overrides them.
 */
package com.torbebex.reader.module.home.child.bookstore

import android.content.Context
import android.graphics.Typeface
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class BookstoreTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    var mSelectedTypeface: Int = Typeface.BOLD
    var mNormalTypeface: Int = Typeface.NORMAL

    var minScale = 0.84F

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        background = null
        // The normal style is derived from the paint's current typeface to keep its family,
        // falling back to the default family when the paint has none.
        val old = paint?.typeface
        typeface = if (old == null) Typeface.defaultFromStyle(mNormalTypeface) else Typeface.create(
            old,
            mNormalTypeface
        )
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // The selected typeface and background are set here, and onDeselected removes the background again.
        setTypeface(typeface, mSelectedTypeface)

        background = ResUtils.resourcesWrap.getDrawable(R.drawable.c242)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Scale goes from 1 at leavePercent 0 down to minScale at 1; with minScale 0.9, halfway
        // gives 1 - 0.1 * 0.5 = 0.95.
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = 1f + (minScale - 1f) * leavePercent
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Mirror of onLeave, rising from minScale at enterPercent 0 to 1 at 1; for example, 0.9 +
        // 0.1 * 0.5 = 0.95.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = minScale + (1f - minScale) * enterPercent
    }
}
