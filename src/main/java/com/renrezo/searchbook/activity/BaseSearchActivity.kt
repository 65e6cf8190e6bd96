/*
 * Provides an abstract search screen that puts a subclass-supplied header layout above a single
 * container holding four fragments: recommend, history, suggest and result. Only one fragment is
 * meant to be visible at a time, and switchFragment moves between them. Typing in the input shows
 * history when the filtered keyword is empty and suggestions otherwise. The search button, the
 * Enter key and picks from the history, recommend or suggest fragments all lead to the result
 * fragment. onCreate must inflate the header before initView, because every later setup step reads
 * the lateinit views that initView assigns. While hot words are available, the input hint changes
 * to a random one every ten seconds.
 */
package com.renrezo.searchbook.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mitabex.basic.ext.focusAndShowKeyboard
import com.mitabex.basic.ext.isNotNull
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.logError
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.searchbook.fragment.HistoryFragment
import com.renrezo.searchbook.fragment.SearchRecommendFragment
import com.renrezo.searchbook.fragment.SearchResultFragment
import com.renrezo.searchbook.fragment.SuggestFragment
import com.renrezo.searchbook.interfaces.OnKeyWordListener
import com.renrezo.searchbook.interfaces.OnResultListener
import com.renrezo.searchbook.model.BookViewModel
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityBaseSearchBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.Tools
import net.ralterio.kit.utils.oneclick.OneClickUtil

abstract class BaseSearchActivity : BaseActivity(), View.OnClickListener, TextWatcher,
    OnKeyWordListener {

    /**
     * Inflated in onCreate from getLayoutId(), so initView can only run after that step.
     */
    private lateinit var headView: View

    /**
     * The header layout must contain views with each id that initView looks up.
     */
    abstract fun getLayoutId(): Int

    /**
     * Subclasses that override this should call super, since initListener, the key listener and
     * the text watcher all use these fields.
     */
    open fun initView() {
        backImgView = headView.findViewById(R.id.b8)
        clearImgView = headView.findViewById(R.id.c8j)
        searchButton = headView.findViewById(R.id.cen)
        inputEditText = headView.findViewById(R.id.vje5)
        defaultRelativeLayout = headView.findViewById(R.id.c14)
        defaultRelativeLayout.visibility = View.VISIBLE
    }

    private lateinit var backImgView: ImageView
    private lateinit var clearImgView: ImageView
    private lateinit var searchButton: View
    private lateinit var inputEditText: EditText
    private lateinit var defaultRelativeLayout: RelativeLayout

    //fragment
    protected var currentFragment: Fragment? = null

    /**
     * Each lazy fragment is created once per activity, and the same instance is added in
     * setupFragments and later shown or hidden.
     */
    private val recommendFragment by lazy { SearchRecommendFragment() }
    protected val historyFragment by lazy { HistoryFragment() }
    protected val suggestFragment by lazy { SuggestFragment() }
    val searchResultFragment by lazy { SearchResultFragment() }

    /**
     * Set false by the result listener so that filling in the keyword does not pull the suggest
     * fragment over the results; it is set true again on a clear or input tap.
     */
    private var textChangeEnabled = true

    private val bookViewModel: BookViewModel by viewModels()
    private val hotWord by lazy { intent.getStringExtra("hotWord") }
    private val binding by lazy { ActivityBaseSearchBinding.inflate(layoutInflater) }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs after every edit, including programmatic setText calls, unless textChangeEnabled is
     * false.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (!textChangeEnabled) return
        // For example, typing "ab" while focused shows the clear button, and the edit later
        // switches to suggest; if the field is not focused, the text is cleared instead.
        if (editable.toString().isNotEmpty() && inputEditText.isFocused) {
            clearImgView.visibility = View.VISIBLE
        } else {
            clearImgView.visibility = View.GONE
            editable?.clear()
        }
        val key = AppUtils.filterKeyword(editable.toString())
        Tools.processKeyword(key)
        // After filtering, an empty keyword goes to history, and anything else goes to suggest
        // with the raw input text.
        if (key.isNullOrEmpty()) {
            showHistory()
        } else {
            switchFragment(suggestFragment)
            suggestFragment.updateKeyword(inputEditText.text.toString())
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Hides the previous fragment only when it differs, then always shows the target. Calling
     * switchFragment(result) twice leaves just one show of result. Committing with state loss
     * allowed lets a switch happen after the state has been saved.
     */
    fun switchFragment(fragment: Fragment) {
        if (currentFragment != null && currentFragment != fragment) {
            supportFragmentManager.beginTransaction().hide(currentFragment!!)
                .commitAllowingStateLoss()
        }

        currentFragment = fragment

        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    fun setInputCursorVisible(visible: Boolean) {
        inputEditText.isCursorVisible = visible
        clearImgView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Called from history: it fills the input, then clicks the search button, which reaches
     * doSearch("0") through onClick.
     */
    override fun onKeyWord(history: String?) {
        setKeyword(history ?: "")
        searchButton.performClick()
        setInputCursorVisible(false)
    }

    /**
     * Any failure is logged, so a missing focus or service never crashes the caller.
     */
    override fun hideKeyboard() {
        try {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Throwable) {
            logError(e.message.toString())
        }
    }

    open fun setupHistory() {
        historyFragment.keyWordListener = this
    }

    fun setKeyword(keyword: String) {
        defaultRelativeLayout.visibility = View.VISIBLE
        inputEditText.requestFocus()
        // setText triggers afterTextChanged, and setSelection then moves the cursor to the end of
        // the new text.
        inputEditText.setText(keyword)
        inputEditText.setSelection(keyword.length)
    }

    open fun updateSuggestKeyword() {
        switchFragment(suggestFragment)
        suggestFragment.updateKeyword(inputEditText.text.toString())
    }

    open fun showHistory() {
        switchFragment(historyFragment)
        historyFragment.loadHistory()
    }

    //绑定fragment
    open fun setupFragments() {
        currentFragment = recommendFragment

        // Removes any fragments already in the container, such as ones restored by the fragment
        // manager, so only this new set of four is present.
        supportFragmentManager.fragments.filter { it.id == R.id.ruwu }
            .forEach { supportFragmentManager.beginTransaction().remove(it).commit() }
        // Only recommend starts visible; the other three are added hidden so later switches just
        // toggle visibility.
        supportFragmentManager.beginTransaction().add(R.id.ruwu, recommendFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.ruwu, historyFragment).hide(historyFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.ruwu, suggestFragment).hide(suggestFragment).commit()
        supportFragmentManager.beginTransaction().add(R.id.ruwu, searchResultFragment).hide(searchResultFragment).commit()
        searchResultFragment.setContentView(binding.searchContent)
    }

    //响应返回
    open fun handleBackRequest() {
        // From results, back returns to recommend; from any other state it closes the screen.
        if (searchResultFragment.isVisible) {
            switchToRecommend()
        } else {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (searchResultFragment.isVisible) {
            switchToRecommend()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.b8 -> handleBackRequest()
            // Clearing the text fires afterTextChanged with empty text, which switches to history,
            // and then the keyboard is shown again.
            R.id.c8j -> {
                textChangeEnabled = true
                inputEditText.setText("")
                clearImgView.visibility = View.GONE
                showSoftKeyboard(inputEditText)
            }
            // Tapping the input or the header area leaves result mode: it shows the cursor,
            // refreshes suggestions when there is text, and resets the result fragment.
            R.id.c14, R.id.vje5 -> {
                textChangeEnabled = true
                searchResultFragment.isPendingExpose = false
                setInputCursorVisible(true)
                if (!inputEditText.isFocusable) {
                    updateSuggestKeyword()
                }
                if (inputEditText.text.toString().isNotEmpty()) {
                    updateSuggestKeyword()
                }
                searchResultFragment.resetState()
            }
            // The search button passes type "0", while Enter passes "1".
            R.id.cen -> {
                doSearch("0")
            }
        }
    }

    //监听键盘事件
    private fun setupKeyListener() {
        // Returning true consumes the Enter key so the input does not handle it.
        inputEditText.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    doSearch("1")
                    true
                }
                else -> false
            }
        }
    }

    private fun doSearch(type: String?) {
        // An empty input falls back to the current hint, normally a hot word, and writes it into
        // the field. If that is blank too, a toast is shown instead.
        var content: String = inputEditText.text.toString()
        if (content.isNullOrEmpty()) {
            content = inputEditText.hint.toString()
            inputEditText.setText(content)
        }
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.showToast(R.string.myl)
        } else {
            // Rapid repeat triggers are dropped, and no search starts while the result fragment
            // reports isPendingExpose.
            if (OneClickUtil.isFastDoubleClick(System.currentTimeMillis()))
                return
            if (!searchResultFragment.isPendingExpose) {
                switchFragment(searchResultFragment)
                searchResultFragment.resetState()
                searchResultFragment.search(content)
                hideKeyboard()
            }
        }
    }

    //初始化完成fragment，和绑定监听
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        headView =
            LayoutInflater.from(this@BaseSearchActivity).inflate(getLayoutId(), null, false)
        binding.headContainer.addView(headView)

        // The order matters: views, then fragments, then the listeners that reference both, then
        // hot words.
        initView()
        setupFragments()
        initListener()
        setupKeyListener()
        setupHistory()
        setupRecommendListener()
        setupSuggestListener() //监听联想搜索词
        setupResultListener()
        startHotWordRotation()
    }

    private fun initListener() {
        backImgView.setOnClickListener(this)
        clearImgView.setOnClickListener(this)
        searchButton.setOnClickListener(this)
        inputEditText.setOnClickListener(this)
        inputEditText.addTextChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The 200 ms delay gives the window time to take focus before the keyboard is requested.
        inputEditText.postDelayed({ inputEditText.focusAndShowKeyboard() }, 200)
    }

    //切到推荐
    private fun switchToRecommend() {
        try {
            // Clearing the text runs afterTextChanged, which shows history, so the transaction
            // below also hides history before showing recommend.
            inputEditText.setText(null)
            startHotWordRotation()
            currentFragment = recommendFragment
            supportFragmentManager.beginTransaction()
                .hide(searchResultFragment).hide(historyFragment).show(recommendFragment).commit()
        } catch (throwable: Throwable) {

        }
    }

    private fun startHotWordRotation() {
        // A hot word passed in the intent stays as the hint for ten seconds before the server list
        // replaces it; without one, the list is requested at once.
        if (hotWord.isNotNull()) {
            inputEditText.hint = hotWord
            lifecycleScope.launch {
                delay(10000)
                requestHotSearchWords()
            }
        } else {
            requestHotSearchWords()
        }
    }

    private fun requestHotSearchWords() {
        // The callback launches in lifecycleScope, so the rotation loop is cancelled when the
        // activity is destroyed.
        bookViewModel.loadHotWords {
            lifecycleScope.launch {
                setHotSearchWord()
            }
        }
    }

    private suspend fun setHotSearchWord() {
        // The rotation stops once the hot-word list is null or empty; otherwise it picks a random
        // entry, waits ten seconds and repeats.
        if (!BookViewModel.getHotWords().isNotNullOrEmpty()) return
        inputEditText.hint = BookViewModel.getHotWords().random()
        delay(10000)
        setHotSearchWord()
    }

    //搜索推荐fragment的监听
    open fun setupRecommendListener() {
        // A recommend pick searches immediately, with no trip through doSearch and its
        // double-click guard.
        recommendFragment.resultListener = (object : OnResultListener<String> {
            override fun onSuccess(result: String) {
                setKeyword(result)
                setInputCursorVisible(false)
                switchFragment(searchResultFragment)
                searchResultFragment.search(result)
            }
        })
    }

    open fun showSoftKeyboard(view: View?) {
        // The 500 ms delay lets focus settle before showSoftInput is called.
        Handler().postDelayed({
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                view?.let { showSoftInput(view, 0) }
            }
        }, 500)
    }

    //搜索结果fragment的监听
    open fun setupResultListener() {
        searchResultFragment.resultListener = (object : OnResultListener<String> {
            override fun onSuccess(result: String) {
                // Disabling the text watcher first keeps setKeyword from switching to suggest
                // while results are shown.
                textChangeEnabled = false
                setKeyword(result)
                setInputCursorVisible(false)
                switchFragment(searchResultFragment)
            }
        })
    }

    //搜索联想fragment的监听
    open fun setupSuggestListener() {
        suggestFragment.setOnSuggestClickListener(object : SuggestFragment.OnSuggestClickListener {
            override fun onSuggestClick(content: String, type: String, compareType: Int) {
                setKeyword(content)
                switchFragment(searchResultFragment)
                // Suggest picks pass their type and compareType through to searchWithType instead
                // of a plain search.
                searchResultFragment.searchWithType(content, type, compareType)
            }
        })
    }
}
