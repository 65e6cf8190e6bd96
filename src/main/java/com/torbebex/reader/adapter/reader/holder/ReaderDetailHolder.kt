/*
 * Binds the book detail page of the reader list from ReaderStatus.bookDetail(). bind applies the
 * day or night palette and fills the cover, score, read and word counts, categories, description
 * and an optional featured comment. It wires clicks to the author, category and comment screens,
 * then calls initListeners for the back, listen and shelf buttons. initListeners also starts a
 * background shelf lookup. Shelf state lives in inShelf: clicks flip it on the main thread, and
 * shelfClicks lets checkInShelf drop a lookup result that a later click has overtaken. Tapping a
 * truncated description shows a covering overlay, and tapping its image hides the overlay again.
 */
package com.torbebex.reader.adapter.reader.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.extensions.runOnBackground
import com.torbebex.basic.extensions.runOnMain
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.extensions.loadCircleAvatar
import com.torbebex.reader.extensions.loadRoundedCorners
import com.torbebex.reader.module.books.author.AuthorBooksActivity
import com.torbebex.reader.module.books.category.CategoryBooksActivity
import com.torbebex.reader.module.comments.CommentsActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.utils.ReaderSettingUtils
import com.torbebex.reader.widget.CategoryView
import com.mitabex.basic.RequestRepositoryFactory
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemReaderDetailBinding

class ReaderDetailHolder(val binding: ItemReaderDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Shelf state that picks the button visibility and label and the event name sent on click; it
     * is written by the click handler and inside checkInShelf's runOnMain block.
     */
    private var inShelf = false

    /**
     * Number of shelf clicks, so a lookup started before a click does not replace its state.
     */
    @Volatile
    private var shelfClicks = 0

    /**
     * With no book detail in ReaderStatus, bind returns before touching any view, so views and
     * listeners from an earlier bind stay, and initListeners is not called.
     */
    @SuppressLint("SetTextI18n")
    fun bind(context : Context, action: (String) -> Unit) {

        ReaderSettingUtils.setupTouchView(binding.touchView)

        val status = ReaderStatus
        if (status.bookDetail() == null)return

        val item = status.bookDetail()
        item?.let {
            // Both branches style the same views, so rebinding after a mode switch replaces every
            // color; a view styled in only one branch would keep its old color.
            if (ReaderParamsUtil.isNightMode()) {
                binding.chapterLayout.setBackgroundResource(R.drawable.reader_detail_bg_night)
                val resource = BasicResource
                binding.rewardView.setTextColor(resource.nightPrimaryTextColor())
                binding.author.setTextColor(resource.nightPrimaryTextColor())
                binding.shareView.setTextColor(resource.nightPrimaryTextColor())
                binding.likeCountView.setTextColor(resource.nightPrimaryTextColor())
                binding.scorePrompt.setTextColor(resource.nightSecondaryTextColor())
                binding.shareIcon.setBackgroundResource(R.drawable.reader_detail_info_bg_night)
                binding.updateView.setTextColor(resource.nightPrimaryTextColor())
                binding.commentView.setTextColor(resource.nightPrimaryTextColor())
                binding.lastReadView.setTextColor(resource.nightSecondaryTextColor())
                binding.tipView.setTextColor(resource.nightPrimaryTextColor())
                binding.extraView.setTextColor(resource.nightPrimaryTextColor())
                binding.tipCountView.setTextColor(resource.nightSecondaryTextColor())
                binding.dividerView.setBackgroundColor(resource.nightDividerColor())
                binding.followCountView.setTextColor(resource.nightPrimaryTextColor())
                binding.description.setTextColor(resource.nightPrimaryTextColor())
                binding.statusView.setTextColor(resource.nightPrimaryTextColor())
                binding.commentMore.setTextColor(resource.nightSecondaryTextColor())
                binding.bookmarkIcon.setBackgroundResource(R.drawable.reader_detail_comment_bg_night)
                binding.authorView.setTextColor(resource.nightPrimaryTextColor())
                binding.wordCountView.setTextColor(resource.nightPrimaryTextColor())
                binding.ratingBar.setProgressDrawableTiled(ContextCompat.getDrawable(context, R.drawable.reader_detail_rating_night))
                binding.genreView.setTextColor(resource.nightSecondaryTextColor())
            } else {
                binding.chapterLayout.setBackgroundResource(R.drawable.reader_detail_bg_day)
                val resource = BasicResource
                binding.rewardView.setTextColor(resource.dayPrimaryTextColor())
                binding.author.setTextColor(resource.dayPrimaryTextColor())
                binding.shareView.setTextColor(resource.dayPrimaryTextColor())
                binding.likeCountView.setTextColor(resource.dayPrimaryTextColor())
                binding.scorePrompt.setTextColor(resource.daySecondaryTextColor())
                binding.shareIcon.setBackgroundResource(R.drawable.reader_detail_info_bg_day)
                binding.updateView.setTextColor(resource.dayPrimaryTextColor())
                binding.commentView.setTextColor(resource.dayPrimaryTextColor())
                binding.lastReadView.setTextColor(resource.daySecondaryTextColor())
                binding.tipView.setTextColor(resource.dayPrimaryTextColor())
                binding.extraView.setTextColor(resource.dayPrimaryTextColor())
                binding.tipCountView.setTextColor(resource.daySecondaryTextColor())
                binding.dividerView.setBackgroundColor(resource.dayDividerColor())
                binding.followCountView.setTextColor(resource.dayPrimaryTextColor())
                binding.description.setTextColor(resource.dayPrimaryTextColor())
                binding.statusView.setTextColor(resource.dayPrimaryTextColor())
                binding.commentMore.setTextColor(resource.daySecondaryTextColor())
                binding.bookmarkIcon.setBackgroundResource(R.drawable.reader_detail_comment_bg_day)
                binding.authorView.setTextColor(resource.dayPrimaryTextColor())
                binding.wordCountView.setTextColor(resource.dayPrimaryTextColor())
                binding.ratingBar.setProgressDrawableTiled(ContextCompat.getDrawable(context, R.drawable.reader_detail_rating_day))
                binding.genreView.setTextColor(resource.daySecondaryTextColor())
            }

            binding.touchView.setOnActionListener { action(it) }

            // An image loads only for a non-empty URL; with an empty one, the view keeps whatever
            // image a previous bind loaded.
            if (it.cover.isNotEmpty()){
                binding.cover.loadRoundedCorners(it.cover, 8)
            }
            binding.rewardView.text = it.name
            if (it.avatar.isNotEmpty()) {
                binding.avatar.loadCircleAvatar(it.avatar)
            }

            binding.author.text = it.author
            binding.author.setDebouncedClickListener { view -> openAuthorBooks(context, it, view) }

            binding.shareView.text = it.score.toString()
            binding.scorePrompt.setText(CommonMethodUtil.formatCount(it.commentCount) + "人点评")
            binding.scorePrompt.setDebouncedClickListener { view -> openComments(context, it, view) }
            binding.updateView.text = CommonMethodUtil.formatTenThousands(it.readNumber)
            // The unit suffix switches at 10000 to the ten-thousand form, so 9999 gets the plain
            // suffix and 10000 the larger one; this threshold has to match how formatTenThousands
            // scales the number above.
            binding.commentView.text = if (it.readNumber >= 10000) "万人" else "人"
            binding.tipView.text = CommonMethodUtil.formatTenThousands(it.wordCount)
            binding.extraView.text = if (it.wordCount >= 10000) "万字" else "字"
            // The serial flag picks between two fixed status labels.
            binding.tipCountView.text = if (it.serial) "连载中" else "已完结"

            if (it.categories.isNotEmpty()) {
                // Drop the category views added by a previous bind
                if (binding.tagFlow.referencedIds.isNotEmpty()) {
                    binding.tagFlow.referencedIds.forEach { id ->
                        binding.chapterLayout.getViewById(id)?.let {
                            binding.chapterLayout.removeView(it)
                        }
                    }
                }
                // Each CategoryView is added both to chapterLayout, its parent, and to the Flow.
                // Its id is saved into referencedIds so the removal loop of the next bind can find
                // it.
                val ids = arrayListOf<Int>()
                it.categories.forEachIndexed { index, category ->
                    val categoryView = CategoryView(context)
                    categoryView.setCategory(category, true)
                    categoryView.setDebouncedClickListener { openCategoryBooks(context, category, it) }
                    ids.add(categoryView.id)
                    binding.chapterLayout.addView(categoryView)
                    binding.tagFlow.addView(categoryView)
                }
                binding.tagFlow.referencedIds = ids.toIntArray()
                binding.tagFlow.visibility = View.VISIBLE
            } else {
                binding.tagFlow.visibility = View.GONE
            }

            binding.description.text = it.description
            // The same description fills both the inline text and the overlay subtitle, so the
            // overlay shows the full text that the inline view may cut off.
            binding.coveringBinding.subtitleText.text = it.description
            binding.description.setDebouncedClickListener { onDescriptionClick(it) }
            binding.coveringBinding.root.setOnClickListener { ignoreClick(it) }
            binding.coveringBinding.coverImage.setDebouncedClickListener { hideCover(it) }

            it.comment?.let { comment ->
                if (comment.avatar.isNotEmpty()){
                    binding.commentAvatar.loadCircleAvatar(comment.avatar)
                }
                binding.commentMore.setDebouncedClickListener { view -> openCommentsFromMore(context, it, view) }
                binding.authorView.text = comment.nickname
                binding.wordCountView.text = comment.content
                // Five stars in steps of 0.5, so a comment rating of 3.5 shows three and a half
                // stars.
                binding.ratingBar.numStars = 5
                binding.ratingBar.stepSize = 0.5f
                binding.ratingBar.rating = comment.rating
                binding.genreView.text = CommonMethodUtil.formatTime(comment.createdTime)
            }
            // The comment block is shown only when the detail carries a comment; its views are
            // filled in the let block above.
            binding.comment.visibility = if (it.comment == null)View.GONE else View.VISIBLE

            // Without a comment, the description is capped at four lines; with one, maxLines is
            // not set here and keeps its current value.
            if (it.comment == null) {
                binding.description.maxLines = 4
            }
        }
        initListeners()
    }

    private fun initListeners() {
        binding.favoriteImage.setOnClickListener(::onBackClick)
        binding.followButton.setOnClickListener(::onListenClick)

        // An audioSwitch of 1 forces module to null, which hides the listen button. For any other
        // value, the button shows only when the detail's hasAudioSource equals 1.
        val module = if (CommonParamsUtil.appConfig().audioSwitch() == 1) null else ReaderStatus.bookDetail()
        binding.followButton.isVisible = module?.hasAudioSource == 1

        binding.addBookShelf.setDebouncedClickListener(::onShelfButtonClick)

        // The shelf lookup runs off the main thread. checkInShelf moves the state write and UI update
        // back to main.
        runOnBackground { checkInShelf() }

    }

    /**
     * Reads shelfClicks before the repository query. For example, if the count is 0 at the start
     * and the user taps while the query runs, the count becomes 1 and the found result is
     * discarded. The button is still refreshed from the current inShelf.
     */
    private fun checkInShelf() {
        val clicks = shelfClicks
        val found = RequestRepositoryFactory.getInstance().queryShelfBook(ReaderStatus.currentBook().bookId) != null
        runOnMain {
            // A click made while the lookup ran keeps the state it set.
            if (clicks == shelfClicks) inShelf = found
            updateShelfButton(this)
        }
    }

    /**
     * Posts the button update through runOnMain, like checkInShelf, so both paths update the views
     * the same way.
     */
    private fun refreshShelfState() {
        runOnMain { updateShelfButton(this) }
    }

    /**
     * The add button is hidden once the book is on the shelf, and the label text follows the same
     * flag.
     */
    private fun updateShelfButton(holder: ReaderDetailHolder) {
        holder.binding.addBookShelf.isVisible = !holder.inShelf
        holder.binding.timeView.text = if (holder.inShelf) "已加书架" else "加入书架"
    }

    /**
     * The event name is chosen from the state before the toggle. shelfClicks is bumped before
     * inShelf changes, so any lookup already running sees a different count and leaves the new
     * state alone.
     */
    private fun onShelfButtonClick(view: View) {
        BasicVariable.eventCallback()?.invoke(if (inShelf) "reader_remove_bookshelf" else "reader_insert_bookshelf" , null)
        shelfClicks++
        inShelf = !inShelf
        refreshShelfState()
    }

    /**
     * Finishes the screen only when the root view's context is a ReaderActivity; in any other
     * context the click does nothing.
     */
    private fun onBackClick(view: View) {
        (binding.root.context as? ReaderActivity)?.finish()

    }

    private fun onListenClick(view: View) {
        BasicVariable.eventCallback()?.invoke("start_listener" , null)
    }

    // Consumes clicks so they do not reach the views under the description overlay
    private fun ignoreClick(view: View) {

    }

    private fun openAuthorBooks(context: Context, book: BookDetail, view: View){
        AuthorBooksActivity.start(context, book.author)
    }

    private fun openComments(context: Context, book: BookDetail, view: View){
        CommentsActivity.start(context, book.bookId, book.name)
    }

    private fun openCommentsFromMore(context: Context, book: BookDetail, view: View){
        CommentsActivity.start(context, book.bookId, book.name)
    }

    /**
     * The overlay opens only when the description reports ellipse, so a description that fits
     * shows no overlay on tap.
     */
    private fun onDescriptionClick(view: View) {
        if (binding.description.ellipse){
            binding.coveringBinding.root.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the overlay opened by onDescriptionClick; it is the only handler here that sets the
     * overlay back to GONE.
     */
    private fun hideCover(view: View) {
        binding.coveringBinding.root.visibility = View.GONE
    }

    private fun openCategoryBooks(context: Context, category: String, view: View){
        CategoryBooksActivity.start(context, category)
    }

}
