/*
 * Renders at most six hot search words, each with an optional badge icon chosen from its
 * superscript and an optional text color parsed from its color string. Rows are recycled through a
 * ViewHolder in the view tag. The holder keeps the layout's original text colors, so a recycled
 * row whose word has no color returns to them instead of keeping the last word's color. getItem
 * and getItemId return fixed values, so callers index items themselves.
 */
package com.renrezo.searchbook.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.mitabex.basic.bean.HotWordBean
import com.talrovan.reader.R

class HotWordAdapter(private val items: List<HotWordBean>) : BaseAdapter() {

    // Shows at most six hot words
    override fun getCount() = if (items.isNotEmpty()) {
        if (items.size >= 6) 6 else items.size
    } else {
        0
    }

    override fun getItem(position: Int) = null

    override fun getItemId(position: Int): Long = 0

    private inner class ViewHolder {
        lateinit var hotWordText: TextView
        lateinit var typeImg: ImageView
        lateinit var defaultTextColors: ColorStateList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        val context = parent.context
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_word, parent, false)
            holder = ViewHolder()
            holder.hotWordText = convertView.findViewById(R.id.hot_word_text)
            holder.typeImg = convertView.findViewById(R.id.type_img)
            // Captured once at inflation, before any setTextColor call, so it holds the layout's
            // own colors.
            holder.defaultTextColors = holder.hotWordText.textColors
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val bean = items[position]
        holder.hotWordText.text = bean.keyword
        if (!TextUtils.isEmpty(bean.superscript)) {
            holder.typeImg.visibility = View.VISIBLE
            // An unknown superscript hides the badge, the same as an empty one.
            when (bean.superscript) {
                "热" -> holder.typeImg.setImageResource(R.drawable.icon_hot_word_hot)
                "新" -> holder.typeImg.setImageResource(R.drawable.icon_hot_word_new)
                "荐" -> holder.typeImg.setImageResource(R.drawable.icon_hot_word_recommend)
                else -> holder.typeImg.visibility = View.GONE
            }
        } else {
            holder.typeImg.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(bean.color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            holder.hotWordText.setTextColor(Color.parseColor(bean.color))
        } else {
            holder.hotWordText.setTextColor(holder.defaultTextColors)
        }
        return convertView
    }
}
