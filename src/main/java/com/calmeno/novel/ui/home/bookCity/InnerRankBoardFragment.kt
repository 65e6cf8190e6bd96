/*
 * Shows a ranking board as a horizontally scrolling grid of four rows, keeping at most twenty
 * books. newInstance fills only type and channelName. moduleName, channel and title are plain
 * public fields that the caller must set before onViewCreated, because they are read there and in
 * loadRankBoard. onViewCreated sets up the RecyclerView and builds the exposure helper over the
 * adapter's columns, then starts the load; its success callback swaps the data in and refreshes
 * exposure. The binding is nullable and cleared in onDestroyView, so later code must check it.
 */
package com.calmeno.novel.ui.home.bookCity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calmeno.novel.model.BookViewModel
import com.calmeno.novel.ui.home.bookCity.adapter.RankColumnNewAdapter
import com.mitabex.basic.model.BookList
import com.renrezo.base.BaseFragment
import com.talrovan.reader.databinding.FragmentBookCityRankBoardBinding
import kotlin.jvm.JvmStatic
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo

class InnerRankBoardFragment : BaseFragment() {

    /**
     * Used for the adapter and the exposure source. The separate channel field is what goes into
     * the fetch and into the adapter's reportPage.
     */
    val channelName: String by lazy { arguments?.getString(paramChannelName) ?: "" }

    val type: String? by lazy { arguments?.getString(paramType) }
    private var binding: FragmentBookCityRankBoardBinding? = null
    private val adapter by lazy { RankColumnNewAdapter(mutableListOf(), channelName) }
    private val viewModel: BookViewModel by viewModels()
    private var exposeHelper: BookExposeHelper? = null

    /**
     * These stay empty strings unless the caller assigns them. They are not stored in the
     * arguments, so a fragment recreated by the system starts with them empty.
     */
    var moduleName = ""
    var channel = ""
    var title = ""

    companion object {
        private const val paramType = "param_type"
        private const val paramChannelName = "channel_name"

        @JvmStatic
        fun newInstance(type: String, channelName: String) =
            InnerRankBoardFragment().apply {
                arguments = Bundle().apply {
                    putString(paramType, type)
                    putString(paramChannelName, channelName)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBookCityRankBoardBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroyView() {
        exposeHelper?.release()
        exposeHelper = null
        binding = null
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
        binding?.let {
            val recyclerView = it.recyclerView
            recyclerView.layoutManager =
                GridLayoutManager(it.root.context, 4, RecyclerView.HORIZONTAL, false)
            // After a fling, the scroll snaps to rest on an item.
            PagerSnapHelper().attachToRecyclerView(recyclerView)
            recyclerView.adapter = adapter
            // Taken from moduleName as it stands when the view is created, so a later assignment
            // does not reach the adapter.
            adapter.sourceTag = moduleName

            exposeHelper = BookExposeHelper(
                recyclerView,
                BookCitySource.sourceOf(channelName),
                moduleName,
                { holder ->
                    val position = holder.bindingAdapterPosition
                    // Uses the same mapping as the list screen: adapter position 0 becomes rank 1,
                    // and an unbound holder yields nothing.
                    if (position == RecyclerView.NO_POSITION) emptyList()
                    else {
                        val book = adapter.columns.getOrNull(position)
                        listOfNotNull(
                            book?.book_id?.let { id ->
                                ExposeInfo(
                                    id,
                                    position + 1,
                                    book.reqId ?: ""
                                )
                            }
                        )
                    }
                }
            )
        }
        loadRankBoard()
    }

    private fun loadRankBoard() {
        // Captures the binding once. If the view is already gone the load is skipped, and both
        // callbacks use this captured binding.
        val vb = binding ?: return
        vb.stateLayout.showLoading()
        viewModel.fetchPlaceBookList(
            type ?: "推荐",
            channel,
            title,
            "home",
            { list ->
                vb.stateLayout.showContent()
                val safeList = list.toMutableList()
                val finalList: MutableList<BookList> =
                    if (safeList.size > 20) safeList.take(20).toMutableList() else safeList
                adapter.columns = finalList
                adapter.reportPage = channel
                adapter.notifyDataSetChanged()
                exposeHelper?.refresh()
                // Resuming after refresh, while the fragment is resumed, keeps tracking active even
                // if this load finishes after onResume ran.
                if (isResumed) exposeHelper?.resume()
            },
            {
                vb.stateLayout.showError()
            })
    }
}
