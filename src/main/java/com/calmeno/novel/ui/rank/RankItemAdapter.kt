/*
 * Shows a ranked list of books in a RecyclerView. Each row has a cover, a name, a line with
 * category, serial status and word count, one extra metric chosen by rankType, and a rank badge.
 * Callers set rankType, category and channel on the adapter. bind reads rankType to pick the
 * metric, and the click handler joins all three into a source tag for BookRouter.openBook along
 * with the 1-based rank. bookList is read by index for binding and counting, so changing its
 * contents needs a matching RecyclerView notify call.
 */
package com.calmeno.novel.ui.rank

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.formatNumber
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookRankItemBinding
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.loadCoverImage
import net.ralterio.kit.utils.router.BookRouter

class RankItemAdapter(cateList: MutableList<BookList>) :
        RecyclerView.Adapter<RankItemAdapter.InnerItemHolder>() {

    /**
     * This is the same list instance passed to the constructor, so changes the caller makes to
     * that list show up here.
     */
    var bookList = cateList
    /**
     * This must equal one of the labels in bind's when exactly. Any other value, including the
     * empty default, leaves both extra metric views hidden.
     */
    var rankType = ""
    var category = ""
    var channel = ""

    inner class InnerItemHolder(val binding: ItemBookRankItemBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: BookList, position: Int) {
            binding.bookCover.loadCoverImage(item.cover ?: "", BasicResource.dp2px(5))
            binding.bookName.text = item.book_name.toString()
            // The position captured here becomes the reported rank. It is 0-based here and shifted
            // by one in onItemClick.
            binding.root.setOnClickListener { onItemClick(this, item, this@RankItemAdapter, position, it) }
            binding.descText.text = "${item.category} | ${if (item.is_serial == true) "连载中" else "完结"} | ${AppUtils.formatWordCount(item.word_count ?: 0)}"
            // Both metric views are hidden first because holders are recycled. Without this, a row
            // could keep a metric shown for an earlier item.
            binding.scoreText.visibility = View.GONE
            binding.desc2Text.visibility = View.GONE
            when (rankType) {
                "热搜榜" -> {
                    binding.desc2Text.visibility = View.VISIBLE
                    binding.desc2Text.text = "${AppUtils.formatCount(item.search_times ?: 0)}次搜索"
                }
                "热读榜", "飙升榜" -> {
                    binding.desc2Text.visibility = View.VISIBLE
                    binding.desc2Text.text = "${AppUtils.formatCount(item.hot_num ?: 0)}热度"
                }
                "原创榜" -> {
                    binding.desc2Text.visibility = View.VISIBLE
                    binding.desc2Text.text = "质量指数${item.quality}"
                }
                "完结榜", "高分榜" -> {
                    binding.scoreText.visibility = View.VISIBLE
                    // A null score leaves just the "分" suffix.
                    binding.scoreText.text = "${item.book_score?.formatNumber() ?: ""}分"
                }
            }
            // The text is cleared because the top three rows show only a background. A recycled
            // holder would otherwise keep an old number.
            binding.rankText.text = ""
            // The top three ranks use their own backgrounds; the rest show the number.
            when (position) {
                0 -> binding.rankText.setBackgroundResource(R.drawable.bg_rank_1)
                1 -> binding.rankText.setBackgroundResource(R.drawable.bg_rank_2)
                2 -> binding.rankText.setBackgroundResource(R.drawable.bg_rank_3)
                else -> {
                    binding.rankText.setBackgroundResource(R.drawable.bg_rank_other)
                    // For example, position 3 shows "4".
                    binding.rankText.text = "${position + 1}"
                }
            }
        }
    }


    private fun onItemClick(holder: InnerItemHolder, list: BookList, adapter: RankItemAdapter, position: Int, v: View) {
        // This requires the item view's context to be an Activity; otherwise the cast throws.
        val activity = holder.binding.root.context as Activity
        val book = list.toBook()
        // For example, channel "a", category "b" and rankType "c" give "a-b-c". Empty fields still
        // keep their dashes, giving "--" when all three are empty.
        val sourceTag = adapter.channel + "-" + adapter.category + "-" + adapter.rankType
        val reqId = list.reqId
        // A null reqId is passed as an empty string.
        BookRouter.openBook(activity, book, "", "rank", sourceTag, position + 1, reqId ?: "")
    }

    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        holder.bind(bookList[position], position)
    }

    override fun getItemCount(): Int {
        return bookList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        val binding = ItemBookRankItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InnerItemHolder(binding)
    }

}
