package com.torbebex.reader.viewModel

import com.mitabex.basic.config.AppConfigHelper
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.utils.params.CommonParamsUtil

class SplashViewModel : BasicViewModel() {

    /**
     * After the privacy agreement: counts this launch (0 before it marks the first launch) and
     * fetches the app's configuration (tabs, links, quotas) from the server.
     */
    fun initialize() {
        val launchCount = CommonParamsUtil.launchCount()
        launchCount.set(launchCount.get() + 1)
        AppConfigHelper.refreshAppConfig {}
    }
}
