package com.torbebex.reader.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.torbebex.basic.BasicResource

/**
 * One tag of an app-install task (e.g. "免费" or "热门"), with its own id so a Flow can reference it.
 */
class MaterialLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        id = View.generateViewId()
        textSize = 11f
        setTextColor(Color.parseColor("#FFFF5F2B"))
        setPadding(BasicResource.dp2px(6), BasicResource.dp2px(1), BasicResource.dp2px(6), BasicResource.dp2px(1))
        background = GradientDrawable().apply {
            cornerRadius = BasicResource.dp2px(4).toFloat()
            setStroke(BasicResource.dp2px(1), Color.parseColor("#FFFF5F2B"))
        }
    }

    fun bindLabel(label: String) {
        text = label
    }
}
