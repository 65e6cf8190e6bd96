package com.talrovan.reader.activity

import android.os.Bundle
import android.view.View
import com.calmeno.novel.ui.fragment.QAHelpCenterFragment
import com.mitabex.basic.config.AppConfigHelper
import com.renrezo.base.BaseActivity
import com.talrovan.reader.R
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.ui.activity.ContainerActivity

/**
 * More settings: the privacy documents the settings page has no row for (agreement, policy,
 * permissions), each opened in the web page, and the help centre.
 */
class SettingMoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_more)
        findViewById<View>(R.id.setting_more_back).setOnClickListener { finish() }
        findViewById<View>(R.id.setting_more_privacy).setOnClickListener {
            MobWebViewActivity.start(this, AppConfigHelper.getAppConfig().loadPrivacyUrl())
        }
        findViewById<View>(R.id.setting_more_policy).setOnClickListener {
            MobWebViewActivity.start(this, AppConfigHelper.getAppConfig().loadPolicyUrl())
        }
        findViewById<View>(R.id.setting_more_permissions).setOnClickListener {
            MobWebViewActivity.start(this, AppConfigHelper.getAppConfig().qxsm_url)
        }
        findViewById<View>(R.id.setting_more_help).setOnClickListener {
            ContainerActivity.launch(this, QAHelpCenterFragment::class.java)
        }
    }
}
