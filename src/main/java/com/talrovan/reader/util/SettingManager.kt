/*
 * Top-level helpers behind a settings screen. bindClickListeners attaches each non-null row or
 * button to a private handler, which forwards to a public action: open the app market, start the
 * more-settings screen, run an update check, launch the about page, or store the auto-update flag.
 * setNightMode switches the reader theme and the activity's night shadow. The auto-update flag
 * lives in preferences under one key, written by setAutoUpdateEnabled and read back when the
 * switch is bound.
 */
package com.talrovan.reader.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torbebex.reader.reader.ReaderSetting
import com.calmeno.novel.ui.fragment.AboutUsFragment
import com.mitabex.basic.util.sp.PreferencesUtil
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.activity.SettingMoreActivity

import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.ui.widget.ISwitchButton
import net.ralterio.kit.utils.ApkUpdateUtils

/**
 * A main-looper Handler with no message handling of its own, passed to ApkUpdateUtils for update
 * checks.
 */
private var mainHandler: Handler = @SuppressLint("HandlerLeak")
object : Handler(Looper.getMainLooper())
{

}


    @SuppressLint("UnsafeImplicitIntentLaunch")
fun openAppMarket(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                val pkg = activity.packageName

                // The market scheme asks an installed store app to show this package's page.
                data = Uri.parse("market://details?id=$pkg")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If no app handles the market URI, startActivity throws and the user sees a toast
            // instead.
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showToast(R.string.market_not_found)
        }
    }

    fun openSettingMore(activity: Activity) {
        activity.startActivity(Intent(activity, SettingMoreActivity::class.java))
    }

    fun setAutoUpdateEnabled(isChecked: Boolean) {
        // The key is spelled as it stands; bindClickListeners reads it back under the same string.
        PreferencesUtil.putBoolean("AUTO_UPDATE_CAHCE", isChecked)
    }

    fun checkForUpdate(activity: Activity) {
        try {
            // Exceptions from creating or starting the checker are only printed, not rethrown.
            ApkUpdateUtils(activity)
                .checkUpdate(activity, mainHandler, "SettingActivity")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * activity must be a BaseActivity, since the method casts it to apply the night shadow; the
     * label is optional and is only updated when given.
     */
    fun setNightMode(
        activity: Activity,
        isNightMode: Boolean,
        settingNightMode: TextView? = null
    ) {
        // Turning night mode on first saves the current theme as the last day theme, so turning it
        // off later restores that theme instead of a fixed default.
        if (isNightMode) {
            settingNightMode?.setText(R.string.setting_night_mode_on)
            ReaderSetting.setLastDayTheme(
                ReaderSetting.getCurrentTheme()
            )
            ReaderSetting.setCurrentTheme(61)
        } else {
            settingNightMode?.setText(R.string.setting_night_mode_off)
            ReaderSetting.setCurrentTheme(ReaderSetting.getLastDayTheme())
        }

        (activity as BaseActivity).initNightShadowView(isNightMode, true)
    }

    private fun onBackClicked(context: Activity, view: View) {
        context.finish()
    }

    private fun onRateClicked(context: Activity, view: View) {
        openAppMarket(context)
    }

    private fun onCheckUpdateClicked(context: Activity, view: View) {
        checkForUpdate(context)
    }

    private fun onSettingMoreClicked(context: Activity, view: View) {
        openSettingMore(context)
    }

    private fun onAboutUsClicked(context: Activity, view: View) {
        ContainerActivity.launch(context, AboutUsFragment::class.java)
    }

    private fun onAutoUpdateToggled(button: ISwitchButton, z: Boolean) {
        setAutoUpdateEnabled(z)
    }

    /**
     * Every view is optional, and a null one is simply left unbound, so a screen can pass only the
     * rows it shows.
     */
    fun bindClickListeners(
        activity: Activity,
        backIv: ImageView? = null,
        autoUpdate: ISwitchButton? = null,
        settingMore: RelativeLayout? = null,
        settingRate: RelativeLayout? = null,
        settingNightMode: RelativeLayout? = null,
        settingCheckUpdate: RelativeLayout? = null,
        settingAboutUs: RelativeLayout? = null
    ) {

        backIv?.setOnClickListener { view ->
            onBackClicked(activity, view)
        }

        settingRate?.setOnClickListener { view ->
            onRateClicked(activity, view)
        }

        settingCheckUpdate?.setOnClickListener { view ->
            onCheckUpdateClicked(activity, view)
        }

        settingMore?.setOnClickListener { view ->
            onSettingMoreClicked(activity, view)
        }

        settingAboutUs?.setOnClickListener { view ->
            onAboutUsClicked(activity, view)
        }

        // The stored state is applied before the listener is attached, so restoring it does not
        // pass through this binding's listener.
        autoUpdate?.setChecked(PreferencesUtil.getBoolean("AUTO_UPDATE_CAHCE"))
        autoUpdate?.setOnCheckedChangeListener { view, z ->
            onAutoUpdateToggled(view, z)
        }
    }
