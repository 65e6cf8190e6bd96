/*
 * Shows a full-page vertical list of books for one type, read from the fragment arguments, and
 * opens the reading screen when an entry is tapped. onViewCreated runs initView before initData,
 * so the list, adapter and exposure helper already exist when the fetch callback fills the adapter
 * and refreshes the helper. The fetched books are placed after the shared cachedBookLists entries.
 * The exposure helper reads books by adapter position from that same adapter list, so both use the
 * same positions. The helper follows the fragment's pause, resume and view-destroy callbacks.
 */
package com.calmeno.novel.ui.home.bookCity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.calmeno.novel.model.BookViewModel
import com.mitabex.basic.ext.convertToBook
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BookList
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentBookListBinding
import com.talrovan.reader.databinding.ItemBookCityType4ItemBinding
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.utils.loadCoverImage
import net.ralterio.kit.utils.router.BookRouter

class BookListFragment : BaseFragment() {

    /**
     * Held for the fragment's whole life rather than per view, so a recreated view reuses the same
     * inflated root and RecyclerView.
     */
    private val binding: FragmentBookListBinding by lazy {
        FragmentBookListBinding.inflate(layoutInflater)
    }
    private val adapter by lazy { InnerItemAdapter(mutableListOf()) }
    private val viewModel: BookViewModel by viewModels()
    /**
     * Public so the inner holder can pass title when opening a book; a missing argument leaves the
     * value null.
     */
    val type: String? by lazy { arguments?.getString(paramType) }
    val title: String? by lazy { arguments?.getString(paramTitle) }
    private val channel by lazy { arguments?.getString(paramChannel) }
    private val fromModule by lazy { arguments?.getString(paramFromModule) }
    /**
     * Created in initView and set back to null in onDestroyView, so the lifecycle callbacks do
     * nothing while no view exists.
     */
    private var exposeHelper: BookExposeHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        exposeHelper?.release()
        exposeHelper = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        exposeHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        exposeHelper?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        binding.titleText.text = title ?: ""
        binding.iconImage.setOnClickListener {
            finishActivity()
        }
        val context = binding.root.context
        val layoutManager = LinearLayoutManager(context)
        binding.bookList.layoutManager = layoutManager
        // Because the binding outlives the view, initView can run again on the same RecyclerView;
        // this check keeps a second divider from being stacked on the first.
        if (binding.bookList.itemDecorationCount == 0) {
            DividerDecoration.builder(binding.bookList.context)
                .size(BasicResource.dpToPx(10))
                .color(ResUtils.getColor(R.color.esbfi))
                .build()
                .addTo(binding.bookList)
        }

        binding.bookList.adapter = adapter
        // The lambda turns a visible holder into at most one ExposeInfo. A holder at adapter
        // position 2 whose book has an id yields rank 3 and that book's reqId, or an empty reqId
        // when the book has none.
        exposeHelper = BookExposeHelper(
            binding.bookList,
            BookCitySource.sourceOf(channel),
            fromModule ?: "",
            { holder ->
                val position = holder.bindingAdapterPosition
                // A holder that is not yet bound or has already been removed reports no position,
                // so it yields no exposure entry.
                if (position == RecyclerView.NO_POSITION) emptyList()
                else {
                    val book = adapter.getBooks().getOrNull(position)
                    listOfNotNull(
                        book?.book_id?.let {
                            ExposeInfo(
                                it,
                                position + 1,
                                book.reqId ?: ""
                            )
                        }
                    )
                }
            }
        )
    }


    private fun initData() {
        binding.stateLayout.showLoading()
        // A missing type falls back to a fixed default type, and a missing title falls back to an
        // empty string.
        viewModel.fetchBookListByModel(type ?: "推荐", title ?: "", { list ->
            binding.stateLayout.showContent()
            val books = list as MutableList<BookList>
            // Cached entries go first. With 2 cached books and 5 fetched, the adapter shows 7
            // rows, with the cached ones at positions 0 and 1. The shared list is read here but
            // not cleared.
            if (isNotNullOrEmpty(cachedBookLists)) books.addAll(0, cachedBookLists)
            adapter.setBooks(list = books)
            adapter.notifyDataSetChanged()
            exposeHelper?.refresh()
        }, {
            binding.stateLayout.showError()
        })
    }

    inner class InnerItemAdapter(
        private var books: MutableList<BookList>
    ) : RecyclerView.Adapter<InnerItemAdapter.InnerItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
            return InnerItemHolder(
                ItemBookCityType4ItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
            holder.bind(books[position])
        }

        override fun getItemCount(): Int {
            return books.size
        }

        /**
         * Replaces the backing list without notifying the RecyclerView, so callers must call a
         * notify method afterwards, as initData does.
         */
        fun setBooks(list: MutableList<BookList>) {
            books = list
        }

        fun getBooks(): MutableList<BookList> {
            return books
        }

        inner class InnerItemHolder(val binding: ItemBookCityType4ItemBinding) :
            RecyclerView.ViewHolder(
                binding.root
            ) {
            @SuppressLint("SetTextI18n")
            fun bind(item: BookList) {
                with(binding) {
                    bookCover.loadCoverImage(
                        item.cover ?: "",
                        BasicResource.dpToPx(6)
                    )
                    bookName.text = item.book_name.toString()
                    bookIntro.text = item.long_intro.toString()
                    // Produces text of the form "major | minor " with a trailing space.
                    bookCategory.text = "${item.major_cate} | ${item.minor_cate} "
                    rlBookContent.setDebouncedClickListener {
                        val book = convertToBook(item)
                        // A book whose converted id is empty is still shown but does nothing when
                        // tapped.
                        if (book.bookId.isNotEmpty()) {
                            BookRouter.openBook(
                                requireActivity(),
                                book,
                                title ?: "",
                                BookCitySource.sourceOf(channel),
                                fromModule ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val paramType = "param_type"
        const val paramTitle = "param_title"

        const val paramChannel = "param_channel"
        const val paramFromModule = "param_from_module"

        /**
         * Lives in the companion object, so every instance of this fragment shares it and it
         * outlives any single fragment.
         */
        val cachedBookLists = mutableListOf<BookList>()
    }
}
