package com.renrezo.searchbook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mitabex.basic.RequestRepositoryFactory
import com.renrezo.searchbook.interfaces.OnResultListener
import com.renrezo.searchbook.view.IBaseView
import com.talrovan.reader.databinding.FragmentSearchInternetBinding
import net.ralterio.kit.utils.AppUtils

/**
 * Shows the internet-search layout and, once its view exists, initialises AppUtils with the
 * fragment's context. The IBaseView loading callbacks have empty bodies here, and resultListener
 * is a public property left for the host to set.
 */
class SearchInternetFragment : Fragment(), IBaseView {

    /**
     * Lazily inflated once, so onCreateView returns the same root view on every call.
     */
    private val binding: FragmentSearchInternetBinding by lazy { FragmentSearchInternetBinding.inflate(layoutInflater) }
    var resultListener: OnResultListener<String>? = null
    private var requestFactory: RequestRepositoryFactory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppUtils.initWithContext(requireContext())
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
