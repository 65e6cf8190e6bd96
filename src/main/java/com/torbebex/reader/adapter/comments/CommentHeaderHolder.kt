/*
 * Binds the summary header of a comment list: the formatted book score, the number of ratings,
 * five star-level bars and the total comment count. Each bar shows one star level's share of all
 * rating counts as a whole percent. The tab group's checked id is turned into index 0 or 1 and
 * passed to the optional callback.
 */
package com.torbebex.reader.adapter.comments

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.basic.utils.CommonMethodUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemCommentHeaderBinding

class CommentHeaderHolder(val binding: ItemCommentHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(bookComment: BookComment, function: ((position: Int) -> Unit)?) {

        binding.scoreText.text = CommonMethodUtil.formatScore(bookComment.bookScore)
        // The raw score count is followed by a fixed Chinese label; no plural or locale handling
        // is done, which the lint suppression above allows.
        binding.scoreCountText.text = "${bookComment.scoreNumber}人评分"
        // This divides by the sum of counts. With counts summing to 5
        // and "5" mapped to 3, the bar shows 3 * 100 / 5 = 60. An empty map gives 0f / 0, which is
        // NaN and becomes 0.
        val ratingTimes = bookComment.ragingMapping.values.sum()
        // toInt truncates, so the five bars need not add up to 100: counts of 1, 1 and 1 give 33
        // each, 99 in all.
        binding.progressFive.progress = ((bookComment.ragingMapping["5"] ?: 0) * 100f / ratingTimes).toInt()
        binding.progressFour.progress = ((bookComment.ragingMapping["4"] ?: 0) * 100f / ratingTimes).toInt()
        binding.progressThree.progress = ((bookComment.ragingMapping["3"] ?: 0) * 100f / ratingTimes).toInt()
        binding.progressTwo.progress = ((bookComment.ragingMapping["2"] ?: 0) * 100f / ratingTimes).toInt()
        binding.progressOne.progress = ((bookComment.ragingMapping["1"] ?: 0) * 100f / ratingTimes).toInt()

        binding.allCommentsText.text = "全部书评（${bookComment.commentNumber}条）"

        // Binding again replaces the earlier listener; only later changes of the checked button
        // reach the callback, and any id other than the two below sends nothing.
        binding.tabGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.t5b -> {
                    function?.invoke(0)
                }

                R.id.b9g -> {
                    function?.invoke(1)
                }
            }
        }
    }

}
