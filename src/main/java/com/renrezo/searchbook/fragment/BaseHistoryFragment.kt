/*
 * Provides the shared screen for search history: a list view backed by HistoryAdapter, driven by a
 * HistoryPresenter through the IHistoryView callbacks. Picking an entry forwards its text to
 * keyWordListener, while subclasses add their own setup through initView, initListener and the
 * adapter's delete callback.
 */
package com.renrezo.searchbook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrezo.searchbook.adapter.HistoryAdapter
import com.renrezo.searchbook.interfaces.OnKeyWordListener
import com.renrezo.searchbook.presenter.HistoryPresenter
import com.renrezo.searchbook.view.IHistoryView
import com.talrovan.reader.databinding.FragmentListviewBinding
import net.ralterio.kit.ui.widget.LoadingPage

abstract class BaseHistoryFragment : Fragment(), IHistoryView, HistoryAdapter.OnHistoryItemClickListener {

    val presenter: HistoryPresenter by lazy { HistoryPresenter(this) }
    /**
     * Lazily inflated once per fragment instance, so the same root view is returned every time
     * onCreateView runs.
     */
    private val binding: FragmentListviewBinding by lazy { FragmentListviewBinding.inflate(layoutInflater) }
    private var loadingPage: LoadingPage? = null
    var historyAdapter: HistoryAdapter? = null
    var keyWordListener: OnKeyWordListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = binding.root

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * presenter.onCreate runs before the subclass hooks so they can rely on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onCreate()
        initView()
        initListener()
    }

    open fun initView() {

    }

    open fun initListener() {

    }

    fun loadHistory() = presenter.loadHistory()

    /**
     * Each call builds a new LoadingPage inside loadingContainer, and hideLoading dismisses only
     * the most recent one.
     */
    override fun showLoading() {
        loadingPage = LoadingPage(requireActivity(), binding.loadingContainer, 85)
    }

    override fun showEmpty() {

    }

    /**
     * Each history result replaces the adapter with a new one wrapping historyList.
     */
    override fun showHistory(historyList: ArrayList<String>) {
        historyAdapter = HistoryAdapter(requireContext(), historyList, this)
        binding.listView.adapter = historyAdapter
    }

    override fun hideLoading() {
        loadingPage?.dismiss()
    }

    /**
     * Null lists, empty lists and out-of-range positions are ignored, so no keyword is sent.
     */
    override fun onItemClick(position: Int, list: List<String>?) {
        list?.takeIf { item -> item.isNotEmpty() && position in 0 until list.size }?.also {
            val content = it[position]
            keyWordListener?.onKeyWord(content)
        }
    }
}
