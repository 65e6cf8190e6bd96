/*
 * A search screen for dramas that calls DJXSdk's searchDrama and shows paged results in a
 * RecyclerView. A search from the button or the keyboard trims the input and stores it as keyword.
 * It then resets page to 1, hides the keyboard and calls loadDramas. The trailing load-state
 * footer calls loadNextPage, which increments page before loading. keyword and page are shared by
 * submits, paging and the SDK callbacks. A failed load rolls page back, so a retry asks for the
 * same page again.
 */
package com.torbebex.reader.module.home.child.drama

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.reader.module.home.child.drama.adapter.DramaSearchAdapter
import com.mitabex.basic.ext.isFinishingOrDestroyed
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthKeyboardUtils
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.ActivityDramaSearchBinding

class DramaSearchActivity : BaseActivity() {

    companion object {
        private const val TAG = "DramaSearchActivity"
        private const val PAGE_SIZE = 20
        /**
         * NEW_TASK is added only for a non-Activity context, because Android requires that flag
         * when starting an activity from outside an activity.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, DramaSearchActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val binding by lazy { ActivityDramaSearchBinding.inflate(layoutInflater) }
    private val adapter by lazy { DramaSearchAdapter() }

    /**
     * Stays null until the first non-empty submit. Every request and its callback read this field.
     */
    private var keyword: String? = null

    private var adapterHelper: QuickAdapterHelper? = null
    /**
     * A 1-based page number. It is raised before a next-page load and lowered again when that load
     * fails.
     */
    private var page = 1

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            openDramaDetail(adapter.getItem(position), this, DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD)
        }
        binding.etSearchResult.setOnClickListener {
            requestSearchFocus()
        }
        binding.etSearchResult.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateClearButton()
            }
        })
        binding.ivSearchClear.setOnClickListener {
            binding.etSearchResult.text?.clear()
            requestSearchFocus()
        }
        binding.btnSearch.setOnClickListener {
            submitSearch()
        }
        // This accepts the IME search action, or an Enter key-down from a hardware key event.
        // Returning true consumes the event; any other action falls through with false.
        binding.etSearchResult.setOnEditorActionListener { _, actionId, event ->
            val isSearchAction = actionId == EditorInfo.IME_ACTION_SEARCH
            val isEnterKey = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER &&
                event.action == KeyEvent.ACTION_DOWN
            if (isSearchAction || isEnterKey) {
                submitSearch()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun initView() {
        initRecyclerView()
        // The focus and keyboard request waits for runDelayed(300). updateClearButton runs at
        // once, so an empty field starts with the clear icon hidden.
        runDelayed(300) {
            requestSearchFocus()
        }
        updateClearButton()
    }

    private fun submitSearch() {
        // Trimming turns whitespace-only input such as "  " into an empty string. That case shows
        // a toast and leaves the current keyword and results untouched.
        val searchKeyword = binding.etSearchResult.text?.toString()?.trim()
        if (searchKeyword.isNullOrEmpty()) {
            ToastUtil.showToast("请输入搜索词")
            requestSearchFocus()
            return
        }
        keyword = searchKeyword
        // Resetting to page 1 makes loadDramas replace the list rather than append to it.
        // Callbacks still in flight for the previous keyword or page no longer match and are
        // dropped.
        page = 1
        hideKeyboard()
        loadDramas()
    }

    private fun updateClearButton() {
        binding.ivSearchClear.visibility = if (binding.etSearchResult.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun initRecyclerView() {
        adapterHelper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    loadNextPage()
                }

                override fun onFailRetry() {
                    loadNextPage()
                }
            })
            .build().apply {
                // With auto load-more on, the footer asks for the next page as scrolling nears the
                // end of the list. preloadSize 3 sets how many items before the end that happens.
                trailingLoadStateAdapter?.isAutoLoadMore = true
                trailingLoadStateAdapter?.preloadSize = 3
            }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapterHelper?.adapter
    }

    private fun loadDramas() {
        // Page 1 fails with a full-screen error. A later page is rolled back and reported to the
        // footer as an Error, so its retry button asks for the same page.
        if (!DJXSdk.isStartSuccess()) {
            YouthLogger.log(TAG, "sdk还未初始化")
            if (page == 1) {
                binding.stateLayout.showError()
            } else {
                page--
                adapterHelper?.trailingLoadState = LoadState.Error(Exception("SDK还未初始化"))
            }
            return
        }
        // The keyword and page are captured per request. Each callback compares them with the current
        // fields and drops results from a search that a newer submit has replaced.
        val requestKeyword = keyword
        val requestPage = page
        // Only the first page shows the full-screen loader. Later pages rely on the trailing
        // footer.
        if (page == 1) {
            binding.stateLayout.showLoading(refresh = false)
        }
        DJXSdk.service().searchDrama(requestKeyword, true, page, PAGE_SIZE,
            object : IDJXService.IDJXCallback<List<DJXDrama>> {
                override fun onError(error: DJXError) {
                    if (isFinishingOrDestroyed(this@DramaSearchActivity)) return
                    YouthLogger.log(TAG, "drama search request failed, page=$requestPage, code=${error.code}, msg=${error.msg}")
                    // Ignore responses that belong to an earlier keyword or page
                    if (requestKeyword != keyword || requestPage != page) return
                    if (requestPage == 1) {
                        binding.stateLayout.showError()
                    } else {
                        page--
                        adapterHelper?.trailingLoadState = LoadState.Error(Exception(error.msg ?: "加载失败"))
                    }
                }

                override fun onSuccess(dramas: List<DJXDrama>?, others: DJXOthers?) {
                    if (isFinishingOrDestroyed(this@DramaSearchActivity)) return
                    if (requestKeyword != keyword || requestPage != page) {
                        YouthLogger.log(TAG, "ignore old search result, query=$requestKeyword")
                        return
                    }
                    YouthLogger.log(TAG, "request success, page=$page, drama size=${dramas?.size}")
                    // hasData is taken from the raw SDK list before ICP filtering. A page whose
                    // dramas are all filtered out still counts as having data, so paging goes on.
                    // Only a null or empty response ends it through NotLoading(true).
                    val hasData = dramas.isNotNullOrEmpty()
                    val newDramas = mutableListOf<DJXDrama>()
                    dramas?.forEach {
                        YouthLogger.log(TAG, "drama category: ${toJson(it)}")
                        // When the filter is on, dramas without an ICP number are skipped
                        if (BasicVariable.isIcpFilterEnabled()) {
                            if (it.icpNumber.isNullOrEmpty()) {
                                return@forEach
                            }
                        }
                        newDramas.add(it)
                    }
                    // Page 1 replaces the list, dropping the previous keyword's items. Later pages
                    // append to it.
                    if (requestPage == 1) {
                        adapter.submitList(newDramas)
                    } else {
                        adapter.addAll(newDramas)
                    }
                    // Empty versus content is decided by the whole adapter list, not by this page
                    // alone.
                    if (adapter.items.isEmpty()) {
                        binding.stateLayout.showEmpty()
                    } else {
                        binding.stateLayout.showContent()
                    }
                    adapterHelper?.trailingLoadState = LoadState.NotLoading(!hasData)
                }
            })
    }

    private fun loadNextPage() {
        page ++
        loadDramas()
    }

    private fun requestSearchFocus() {
        // post defers the keyboard call until the view has been processed. The activity is checked
        // again because the Runnable may run after finish.
        binding.etSearchResult.post {
            if (isFinishingOrDestroyed(this)) return@post
            YouthKeyboardUtils.showKeyboard(binding.etSearchResult)
        }
    }

    /**
     * Clearing focus together with hiding the keyboard keeps a later requestSearchFocus able to
     * raise it again.
     */
    override fun hideKeyboard() {
        YouthKeyboardUtils.hideKeyboard(binding.etSearchResult)
        binding.etSearchResult.clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initListener()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy while the window is still available to the helper.
        YouthKeyboardUtils.fixSoftInputLeaks(window)
        super.onDestroy()
    }
}
