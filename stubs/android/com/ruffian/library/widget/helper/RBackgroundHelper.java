// Stand-in for RWidgetHelper's view helper (com.ruffian.library:RWidgetHelper, not served): the
// background of an R* view as one shape with a solid colour and a stroke, set from code.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBackgroundHelper {
    private final View view;
    private GradientDrawable shape;
    private int strokeWidth;
    private int strokeColor;

    public RBackgroundHelper(View view) {
        this.view = view;
    }

    private GradientDrawable shape() {
        if (shape == null) {
            shape = new GradientDrawable();
            view.setBackground(shape);
        }
        return shape;
    }

    public RBackgroundHelper setBackgroundColor(int color) {
        shape().setColor(color);
        return this;
    }

    public RBackgroundHelper setSolidColor(int color) {
        return setBackgroundColor(color);
    }

    public RBackgroundHelper setStrokeWidth(int width) {
        strokeWidth = width;
        shape().setStroke(strokeWidth, strokeColor);
        return this;
    }

    public RBackgroundHelper setStrokeColor(int color) {
        strokeColor = color;
        shape().setStroke(strokeWidth, strokeColor);
        return this;
    }
}
