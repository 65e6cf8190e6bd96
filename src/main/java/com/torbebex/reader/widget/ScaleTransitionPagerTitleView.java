/*
 * A MagicIndicator pager title that adds scaling and a typeface style to the color transition.
 * During a scroll the title scales between minScale and full size. The selected title uses
 * selectedStyle and deselected ones use normalStyle.
 */
package com.torbebex.reader.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * This is the scale of an unselected title. A value of 1.0 turns scaling off.
     */
    public float minScale = 0.84f;

    public int selectedStyle = Typeface.BOLD;
    public int normalStyle = Typeface.NORMAL;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Deriving the new typeface from the current one keeps its family. When the paint has no
        // typeface, the default family is used.
        Typeface typeface = getPaint().getTypeface();
        if (typeface == null) {
            typeface = Typeface.defaultFromStyle(normalStyle);
        } else {
            typeface = Typeface.create(typeface, normalStyle);
        }
        setTypeface(typeface);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        super.onLeave(index, totalCount, percent, leftToRight);
        // As percent goes from 0 to 1, the scale shrinks from 1 to minScale. For example, 0.5 with
        // 0.84 gives 0.92.
        setScaleX(1.0f + (minScale - 1.0f) * percent);
        setScaleY(1.0f + (minScale - 1.0f) * percent);
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        super.onEnter(index, totalCount, percent, leftToRight);
        // This is the reverse of onLeave. At percent 0 the scale is minScale, and at percent 1 it
        // is full size.
        setScaleX(minScale + (1.0f - minScale) * percent);
        setScaleY(minScale + (1.0f - minScale) * percent);
    }

    /**
     * 获取缩放到的最小倍数
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * 设置文本缩放的最小倍数
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(getTypeface(), selectedStyle);
    }
}
