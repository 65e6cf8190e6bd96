/*
 * A layout with a title and a description whose visibility is toggled by tapping the arrow icon,
 * which also swaps the arrow image. It starts expanded, and setting new content keeps the current
 * expanded state.
 */
package com.calmeno.novel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrovan.reader.R

class QAQuestionTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val descView: TextView
    private val arrowIcon: ImageView

    private var expanded = true

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.eeqf, this, true)

        titleView = findViewById(R.id.L0)
        descView = findViewById(R.id.uf6o)
        arrowIcon = findViewById(R.id.pvh)

        // Only the arrow icon reacts to taps, not the title.
        arrowIcon.setOnClickListener {
            expanded = !expanded
            updateVisibility()
        }

        updateVisibility()
    }

    fun setContent(title: CharSequence, desc: CharSequence) {
        titleView.text = title
        descView.text = desc
        // Reapplies the current state without resetting it to expanded.
        titleView.post { updateVisibility() }
    }

    private fun updateVisibility() {
        descView.visibility = if (expanded) VISIBLE else GONE
        arrowIcon.setImageResource(
            if (expanded) R.drawable.zii else R.drawable.o9
        )
    }
}
