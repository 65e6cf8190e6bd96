/*
 * Shows an about screen whose view is a lazily inflated binding that onCreateView returns, and
 * onViewCreated then wires up its rows. Each row opens MobWebViewActivity with a URL read from
 * AppConfigHelper.appConfig at the moment of the tap, so the URL in effect at tap time is the one
 * used. The back icon closes the host activity. The two VIP rows are shown or hidden by
 * BasicVariable.isVipHidden each time setupViews runs.
 */
package com.calmeno.novel.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.util.NClick
import com.renrezo.base.BaseFragment
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentAboutUsBinding
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.utils.loadRoundedDrawableRes

class AboutUsFragment : BaseFragment() {
    /**
     * Inflated on first access with the fragment's own layoutInflater, so every later read of
     * binding returns the same view tree that onCreateView handed out.
     */
    private val binding by lazy {
        FragmentAboutUsBinding.inflate(layoutInflater)
    }

    /**
     * Built on the first logo tap and given this fragment, so no handler exists until the logo is
     * touched.
     */
    private val clickHandler: NClick<Any> by lazy { ClickHandler(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.iconImage.setOnClickListener {
            finishActivity()
        }

        // Loads the logo with rounded corners of 8 dp, converted to pixels for the current screen
        // density.
        binding.appLogo.loadRoundedDrawableRes(R.drawable.app_logo, BasicResource.dpToPx(8))
        // Taps on the logo are counted by the click handler
        binding.appLogo.setOnClickListener {
            clickHandler.click()
        }
        binding.titleText.text = "版本：1.5.4（45）"

        // The URL is looked up inside the listener, not when the listener is set, so each tap
        // reads the current config.
        binding.fourthRow.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.appConfig.loadPrivacyUrl())
        }

        binding.fifthRow.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.appConfig.loadPolicyUrl())
        }

        binding.thirdRow.setOnClickListener {
            MobWebViewActivity.start(
                requireActivity(),
                AppConfigHelper.appConfig.loadVipServiceUrl()
            )
        }

        binding.sixthRow.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.appConfig.loadVipRenewUrl())
        }

        binding.firstRow.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.appConfig.gxqd_url)
        }

        binding.secondRow.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.appConfig.xxsjqd_url)
        }

        // The VIP service and VIP renewal entries are hidden when the flag is set
        if (BasicVariable.isVipHidden()) {
            // Both branches set visibility, so the result depends only on the flag and not on the
            // layout's initial state.
            binding.thirdRow.visibility = View.GONE
            binding.sixthRow.visibility = View.GONE
        } else {
            binding.thirdRow.visibility = View.VISIBLE
            binding.sixthRow.visibility = View.VISIBLE
        }
    }
}
