package com.torbebex.reader.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public float minScale = 0.84f;

    public int selectedStyle = Typeface.BOLD;
    public int normalStyle = Typeface.NORMAL;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void d6i(int index, int totalCount) {
        super.d6i(index, totalCount);
        Typeface typeface = getPaint().getTypeface();
        if (typeface == null) {
            typeface = Typeface.defaultFromStyle(normalStyle);
        } else {
            typeface = Typeface.create(typeface, normalStyle);
        }
        setTypeface(typeface);
    }

    @Override
    public void nv7ac(int index, int totalCount, float percent, boolean leftToRight) {
        super.nv7ac(index, totalCount, percent, leftToRight);
        setScaleX(1.0f + (minScale - 1.0f) * percent);
        setScaleY(1.0f + (minScale - 1.0f) * percent);
    }

    @Override
    public void y9zp(int index, int totalCount, float percent, boolean leftToRight) {
        super.y9zp(index, totalCount, percent, leftToRight);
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
    public void q9(int index, int totalCount) {
        super.q9(index, totalCount);
        setTypeface(getTypeface(), selectedStyle);
    }
}
