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

    override fun d6i(index: Int, totalCount: Int) {
        super.d6i(index, totalCount)
        background = null
        val old = paint?.typeface
        // The current font family is kept and only the style is swapped. Without a previous
        // typeface, the default font in the normal style is used.
        typeface = if (old == null) Typeface.defaultFromStyle(mNormalTypeface) else Typeface.create(
            old,
            mNormalTypeface
        )
    }

    override fun q9(index: Int, totalCount: Int) {
        super.q9(index, totalCount)
        // The selected typeface and background are set here, and d6i removes the background again.
        setTypeface(typeface, mSelectedTypeface)

        background = ResUtils.resourcesWrap.getDrawable(R.drawable.c242)
    }

    override fun nv7ac(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.nv7ac(index, totalCount, leavePercent, leftToRight)
        // Shrinks linearly from 1 toward minScale as leavePercent grows. With minScale 0.9 and
        // leavePercent 0.5, the scale is 0.95.
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = 1f + (minScale - 1f) * leavePercent
    }

    override fun y9zp(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.y9zp(index, totalCount, enterPercent, leftToRight)
        // This is the reverse of leaving. With minScale 0.9 and enterPercent 0.5 the scale is
        // 0.95, and at 1 it is full size.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = minScale + (1f - minScale) * enterPercent
    }
}
