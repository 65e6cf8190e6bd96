/*
 * Fetches a help configuration from the server and turns it into a row of category tabs plus a
 * list of question and answer views for the selected tab. onViewCreated starts loadHelpConfig, and
 * on success the result is stored in helpConfig before populateTabs rebuilds the tabs and calls
 * refreshDetails. selectedIndex is shared state: tab taps write it, and refreshDetails reads it
 * both to colour the tabs and to choose which help_detail list to show. A failed request hides the
 * loading indicator and shows a toast, and no tabs are built.
 */
package com.calmeno.novel.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.torbebex.basic.BasicResource
import com.calmeno.novel.widget.QAQuestionTextView
import com.mitabex.basic.model.QAHelpConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentQuestionHelpCenterBinding
import com.talrovan.reader.databinding.ItemQaHelpTabBinding
import com.ruffian.library.widget.RTextView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity

class QAHelpCenterFragment:BaseFragment() {

    private val binding by lazy {
        FragmentQuestionHelpCenterBinding.inflate(layoutInflater)
    }

    /**
     * Null until a request succeeds; every read goes through safe calls, so a missing config gives
     * no tabs and no questions rather than a crash.
     */
    private var helpConfig: QAHelpConfig? = null

    private var helpDisposable: Disposable? = null

    override fun onDestroyView() {
        helpDisposable?.dispose()
        helpDisposable = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bar styling is reapplied each time the fragment comes back
        // to the foreground.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener {
            finishActivity()
        }

        loadHelpConfig()
    }

    private fun populateTabs() {
        setLoadingAllowed(false)
        binding.contactButton.setOnClickListener {
            // Falls back to an empty string when the config or its contact field is null.
            MobWebViewActivity.start(requireActivity(), helpConfig?.contact ?: "", 0)
        }

        // Null entries or models become empty strings rather than being dropped, so tab positions
        // stay aligned with help_info indices, which refreshDetails relies on.
        val models = helpConfig?.help_info?.map {
            it?.model ?: ""
        } ?: emptyList()
        // Clears earlier tabs so that loading again does not append duplicates.
        binding.tabContainer.removeAllViews()
        val tabViews = mutableListOf<RTextView>()
        models.forEachIndexed { index, s ->
            val tabBinding = ItemQaHelpTabBinding.inflate(layoutInflater)
            val view = tabBinding.root
            view.text = s
            // The tag holds the tab's position and is read back on tap to set selectedIndex.
            view.tag = index
            view.setOnClickListener {
                selectedIndex = view.tag as Int
                refreshDetails()
            }
            tabViews.add(view)
            val tab = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every tab after the first gets an 18 dp left gap; with three tabs the margins are 0,
            // 18 dp and 18 dp.
            tab.leftMargin = if(index > 0) BasicResource.dpToPx(18) else 0
            binding.tabContainer.addView(view, tab)
        }

        refreshDetails()
    }

    /**
     * Indexes both the children of tabContainer and the entries of help_info. It starts at 0, so
     * the first tab is selected after the first load.
     */
    private var selectedIndex = 0
    fun refreshDetails() {
        // Highlight the selected tab, reset the others
        binding.tabContainer.children.forEachIndexed { index, view ->
            if(view is RTextView){
                if(index == selectedIndex) {
                    view.setTextColor(ResUtils.getColor(R.color.white))
                    view.helper.setBackgroundColor(Color.parseColor("#FF1081FF"))
                }else{
                    view.setTextColor(Color.parseColor("#FF777A8A"))
                    view.helper.setBackgroundColor(Color.parseColor("#FFF3F4F8"))
                }
            }
        }

        // Old question views are removed first. getOrNull makes an out-of-range index, for example
        // with an empty help_info, show nothing instead of throwing.
        binding.questionContainer.removeAllViews()
        helpConfig?.help_info?.getOrNull(selectedIndex)?.help_detail?.forEach {
            val view = QAQuestionTextView(requireActivity())
            // A null entry or a null field is shown as empty text.
            val question = it?.question ?: ""
            val answer = it?.answer ?: ""
            view.setContent(question, answer)
            binding.questionContainer.addView(view)
        }
    }


    private fun loadHelpConfig(){
        showLoading()
        // The response is delivered through SchedulerHelper's transformer. Both callbacks hide the
        // loading indicator first, so it never stays up after a reply or an error.
        helpDisposable?.dispose()
        helpDisposable = ApiService.requestService.requestUserQAHelp().compose(SchedulerHelper.schedulerHelper())
            .subscribeBy (
                onError = {
                    hideLoading()
                    ToastUtil.showToast("服务器异常")
                },
                onNext = { next ->
                    hideLoading()
                    helpConfig = next.data
                    populateTabs()
                }
            )
    }
}
