/*
 * Shows search suggestions for a typed keyword and turns taps on them into either a book cover
 * page or a callback to the registered OnSuggestClickListener. updateKeyword clears the old items
 * and asks the presenter to load suggestions. The presenter answers through showSuggestions, which
 * installs a new adapter, a click handler and a scroll listener. useSearchSuggest() picks one of
 * two click handlers: one reads SearchSuggest items, the other reads SearchCommonBeanYouHua items.
 * Both handlers apply the same jump rules, and the presenter's onCreate and onDestroy follow the
 * fragment's view creation and destruction.
 */
package com.renrezo.searchbook.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.torbebex.reader.module.cover.CoverActivity
import com.mitabex.basic.bean.SearchCommonBeanYouHua
import com.mitabex.basic.bean.search.SearchSuggest
import com.mitabex.basic.config.WebViewConfig
import com.renrezo.base.config.useSearchSuggest
import com.renrezo.base.utils.ToastUtil
import com.renrezo.searchbook.adapter.SuggestAdapter
import com.renrezo.searchbook.presenter.SuggestPresenter
import com.renrezo.searchbook.view.ISuggestView
import com.talrovan.reader.databinding.FragmentListviewBinding

/**
 * 搜索建议Fragment
 * 纯View层实现，继承Fragment
 */
class SuggestFragment : Fragment(), ISuggestView {
    
    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView returns
     * this same root view.
     */
    private val bindingLazy: Lazy<FragmentListviewBinding> = lazy { FragmentListviewBinding.inflate(layoutInflater) }
    /**
     * Created on first use; onViewCreated then calls its onCreate, and onDestroy releases it.
     */
    private val presenterLazy: Lazy<SuggestPresenter> = lazy { SuggestPresenter(this) }
    
    private val binding: FragmentListviewBinding get() = bindingLazy.value
    private val presenter: SuggestPresenter get() = presenterLazy.value
    
    private var keyword: String = ""
    /**
     * Assigned only inside the click handlers, to the item that was last tapped.
     */
    private lateinit var searchCommonBean: SearchCommonBeanYouHua
    private lateinit var searchSuggest: SearchSuggest
    private var listPosition: Int = 0
    private var clickListener: OnSuggestClickListener? = null
    
    interface OnSuggestClickListener {
        /**
         * count carries the author flag for author suggestions and is 0 for every other kind.
         */
        fun onSuggestClick(suggest: String, type: String, count: Int = 0)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onCreate()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
    
    fun setOnSuggestClickListener(listener: OnSuggestClickListener?) {
        this.clickListener = listener
    }
    
    fun getOnSuggestClickListener(): OnSuggestClickListener? {
        return clickListener
    }
    
    fun updateKeyword(key: String) {
        // A blank key is ignored, so the previous keyword and list stay on screen.
        if (key.isBlank()) {
            return
        }
        
        // Stale items are cleared only when the keyword changes; the same keyword is reloaded
        // without clearing. If the adapter is not a SuggestAdapter, the failed cast is printed and
        // loading still goes ahead.
        if (key.isNotEmpty() && key != this.keyword) {
            try {
                if (binding.listView.adapter != null) {
                    val listAdapter = binding.listView.adapter as SuggestAdapter
                    listAdapter.clearItems()
                    listAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        this.keyword = key
        presenter.loadSuggest(keyword)
    }
    
    // ISuggestView 接口实现
    override fun showSuggestions(suggestList: List<Any>) {
        // The adapter gets its own mutable copy, so clearItems in updateKeyword empties that copy
        // and not the suggestList the click lambdas capture. It also receives the keyword that is
        // current when results arrive.
        val adapter = SuggestAdapter(suggestList.toMutableList(), keyword)
        binding.listView.adapter = adapter
        
        // Each result set replaces the previous listeners, binding the click lambda to this exact
        // list.
        setupItemClickListener(suggestList)
        setupScrollListener()
    }
    
    override fun showLoading() {
    }
    
    override fun hideLoading() {
    }
    
    private fun setupItemClickListener(suggestList: List<Any>) {
        // The flag is read again on every showSuggestions, so it decides which item type the
        // positions are expected to hold.
        if (useSearchSuggest()) {
            binding.listView.setOnItemClickListener { parent, view, position, id ->
                onSearchSuggestItemClick(suggestList, parent, view, position, id)
            }
        } else {
            binding.listView.setOnItemClickListener { parent, view, position, id ->
                onBeanItemClick(suggestList, parent, view, position, id)
            }
        }
    }
    
    private fun onBeanItemClick(
        suggestList: List<Any>,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            val clickedItem = suggestList[position]
            // A tap on an item of any other type does nothing.
            if (clickedItem !is SearchCommonBeanYouHua) return
            
            searchCommonBean = clickedItem
            val key = searchCommonBean.getSuggest()
            var jumpType = "0"
            var authorCount = 0
            
            val map = HashMap<String, String>()
            
            // Example: wordtype "author" with getIsAuthor() returning 1 gives jumpType "2" and
            // authorCount 1. An unknown wordtype keeps jumpType "0".
            when (searchCommonBean.getWordtype()) {
                "name" -> {
                    jumpType = "3"
                    map["bookid"] = searchCommonBean.getBook_id()
                    CoverActivity.startActivity(
                        requireActivity(), 
                        searchCommonBean.getBook_id(), 
                        fromPage = "search", 
                        fromModule = "search_suggest"
                    )
                }
                "label" -> {
                    jumpType = "1"
                }
                "author" -> {
                    jumpType = "2"
                    authorCount = searchCommonBean.getIsAuthor()
                }
            }
            
            val hasKeyAndSuggestions = (!TextUtils.isEmpty(key) && suggestList.isNotEmpty())
            // Books ("3") never reach the listener, because they already opened CoverActivity.
            // When the author page is enabled, an author with authorCount 1 is also held back.
            // Example: an author with count 1 and the page enabled gives false; with the page
            // disabled, onSuggestClick(key, "2", 1) fires.
            val canJump = if (WebViewConfig.isAuthorPageEnabled()) {
                if (authorCount == 1) {
                    hasKeyAndSuggestions && (jumpType != "3" && jumpType != "2")
                } else {
                    hasKeyAndSuggestions && jumpType != "3"
                }
            } else {
                hasKeyAndSuggestions && jumpType != "3"
            }
            
            if (canJump) {
                clickListener?.onSuggestClick(key, jumpType, authorCount)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            ToastUtil.showToast("跳转失败")
        }
    }
    
    private fun onSearchSuggestItemClick(
        suggestList: List<Any>,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            val clickedItem = suggestList[position]
            if (clickedItem !is SearchSuggest) return
            
            searchSuggest = clickedItem
            var key: String? = null
            
            var jumpType = "0"
            var authorCount = 0
            
            val map = HashMap<String, String>()
            
            // Each kind reads its key from its own nested object, so a missing part leaves key
            // null. An unknown beanType also leaves key null, so it never fires the callback,
            // unlike the bean path, where jumpType "0" can still jump.
            when (searchSuggest.beanType) {
                "book" -> {
                    jumpType = "3"
                    key = searchSuggest.book?.bookName
                    // A missing book or id becomes an empty string, and CoverActivity is still
                    // started with it.
                    val bookId = searchSuggest.book?.bookId ?: ""
                    map["bookid"] = bookId
                    CoverActivity.startActivity(
                        requireActivity(), 
                        bookId, 
                        fromPage = "search", 
                        fromModule = "search_suggest"
                    )
                }
                "label" -> {
                    jumpType = "1"
                    key = searchSuggest.label?.labelName
                }
                "author" -> {
                    jumpType = "2"
                    authorCount = searchSuggest.author?.isAuthor ?: 0
                    key = searchSuggest.author?.authorName
                }
            }
            
            // Treats null and empty the same way, so a label or author with no name is ignored.
            val hasKeyAndSuggestions = (key?.isNotEmpty() == true) && suggestList.isNotEmpty()
            val canJump = if (WebViewConfig.isAuthorPageEnabled()) {
                if (authorCount == 1) {
                    hasKeyAndSuggestions && (jumpType != "3" && jumpType != "2")
                } else {
                    hasKeyAndSuggestions && jumpType != "3"
                }
            } else {
                hasKeyAndSuggestions && jumpType != "3"
            }
            
            if (canJump) {
                // canJump already requires a non-empty key, so let only unwraps the nullable type
                // here.
                key?.let {
                    clickListener?.onSuggestClick(it, jumpType, authorCount)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            ToastUtil.showToast("跳转失败")
        }
    }
    
    private fun setupScrollListener() {
        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Every scroll state change hides the soft keyboard, including the return to idle.
                hideKeyboard(view)
            }
            
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }
        })
    }
    
    private fun hideKeyboard(view: View?) {
        view?.takeIf { it.context != null }?.let { v ->
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The view's application window token is used, so the keyboard hides whichever view in
            // that window holds focus.
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        }
    }
}
