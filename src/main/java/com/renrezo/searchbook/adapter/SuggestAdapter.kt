/*
 * Feeds a ListView with search suggestions, using two row types: suggestion rows with a word-type
 * icon and highlighted text, and a plain empty row. getItemViewType picks the type for each
 * position, and getView inflates or reuses the matching layout. For suggestion rows, a ViewHolder
 * is cached in the view tag. The input passed to the constructor is turned into a pattern for
 * highlighting.
 */
package com.renrezo.searchbook.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitabex.basic.bean.SearchCommonBeanYouHua
import com.talrovan.reader.R
import net.ralterio.kit.utils.AppUtils

/**
 * items is held by reference, so clearItems empties the caller's list too.
 */
class SuggestAdapter(
    private val items: MutableList<Any>?,
    val editInput: String
) : BaseAdapter() {

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): Any? = items?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = TYPE_COUNT

    /**
     * Only SearchCommonBeanYouHua items with viewType other than 1 become suggestion rows. Beans
     * with viewType 1 and items of any other class use the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        if (item is SearchCommonBeanYouHua) {
            return if (item.viewType == 1) TYPE_EMPTY else TYPE_SUGGEST
        }
        return TYPE_EMPTY
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val context = parent.context
        val itemViewType = getItemViewType(position)

        // Because getViewTypeCount reports two types, ListView hands back a convertView of the
        // same type, so the cast of its tag to ViewHolder matches what was stored on inflation.
        if (itemViewType == TYPE_SUGGEST) {
            val holder: ViewHolder
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.op6h, parent, false)
                holder = ViewHolder()
                holder.typeIcon = view.findViewById(R.id.fy5)
                holder.searchItemText = view.findViewById(R.id.o2)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }

            val bean = items!![position] as SearchCommonBeanYouHua
            // A wordtype other than label, name or author sets no icon, so a recycled row keeps
            // whatever icon it showed before.
            when (bean.wordtype) {
                "label" -> holder.typeIcon.setImageResource(R.drawable.t4l)
                "name" -> holder.typeIcon.setImageResource(R.drawable.or1)
                "author" -> holder.typeIcon.setImageResource(R.drawable.i8n6)
            }

            val suggest = bean.suggest
            // The converted input is both the match pattern and the highlighted text
            val keyword = AppUtils.toRegexPattern(editInput)
            // suggest!! throws if a suggestion bean has a null suggest. Every regex match of
            // keyword is replaced by a font tag in the myl colour wrapping keyword, and the result
            // is parsed as HTML below.
            val highlighted = suggest!!.replace(keyword.toRegex(), String.format("<font color='%s'>", AppUtils.toColorString(ContextCompat.getColor(context, R.color.myl))) + keyword + "</font>")
            @Suppress("DEPRECATION")
            holder.searchItemText.text = Html.fromHtml(highlighted)
        } else if (itemViewType == TYPE_EMPTY) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kcwn, parent, false)
            }
        }
        return view
    }

    fun clearItems() {
        items?.clear()
    }

    private class ViewHolder {
        lateinit var searchItemText: TextView
        lateinit var typeIcon: ImageView
    }

    companion object {
        private const val TYPE_SUGGEST = 0
        private const val TYPE_EMPTY = 1
        /**
         * Gives two view types, 0 and 1, matching TYPE_SUGGEST and TYPE_EMPTY.
         */
        private const val TYPE_COUNT = TYPE_EMPTY + 1
    }
}
