/*
 * Fills one reader banner row from a VortexFlowMedia: it first applies the day or night palette,
 * then picks a layout by mediaReadType. Template media get an emptied template container, with
 * their close event and interaction registered on the media. Material media fill a picture, a
 * title, an action button and either a description or an app-info block from their own fields.
 * Both layouts send closing to the callback passed to bind. The companion holds the shared helpers
 * for link pages, name fallbacks and the close and show actions.
 */
package com.torbebex.reader.widget.banner

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.extensions.loadRoundedCorners
import com.mitabex.basic.ext.orDefault
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.databinding.ItemReaderBannerBinding
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.hub.R
import com.media.vortex.hub.type.flow.VortexFlowMedia
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity

/**
 * Rows are recycled, so bind can run many times on one holder. Each path therefore sets the
 * visibility of the containers it switches between and clears the view groups it fills.
 */
class ReaderBannerHolder constructor(private val binding: ItemReaderBannerBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 设置联盟来源LOGO
     */
    private fun setPlatformLogo(listFlowMedia: VortexFlowMedia) {
        // The actual_slot_platform value in mediaParams is tried first, and orDefault supplies the
        // media's own platform field through getPlatformName as the alternative.
        val platform = listFlowMedia.mediaParams?.get("actual_slot_platform").orDefault {
            getPlatformName(listFlowMedia)
        }
        // This is an exact, case-sensitive string match. Only the four listed keys get their own
        // logo, so a value such as lowercase csj falls to the adx logo.
        when (platform) {
            "CSJ" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_csj)
            }

            "YLH" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_ylh)
            }

            "BQT" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_bqt)
            }

            "KS" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_ks)
            }

            else -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_adx)
            }
        }
    }

    /**
     * Called by the adapter on every bind. function is the adapter's close callback and may be
     * null.
     */
    @SuppressLint("SetTextI18n")
    fun bind(listFlowMedia: VortexFlowMedia, function: (() -> Unit)?) {
        // Both branches colour the same set of views, so a recycled row never keeps colours from
        // the other mode.
        if (ReaderParamsUtil.day_night) {
            binding.container.setBackgroundColor(BasicResource.nightBackgroundColor())
            binding.appName.setTextColor(BasicResource.nightTitleColor())
            binding.developer.setTextColor(BasicResource.nightContentColor())
            binding.version.setTextColor(BasicResource.nightContentColor())
            binding.functionDesc.setTextColor(BasicResource.nightContentColor())
            binding.permission.setTextColor(BasicResource.nightContentColor())
            binding.privacy.setTextColor(BasicResource.nightContentColor())

            binding.adLabel.setTextColor(BasicResource.nightContentColor())
            binding.adLabel.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_banner_label_night)

            binding.description.setTextColor(BasicResource.nightContentColor())
            binding.action.setTextColor(BasicResource.nightActionColor())
            binding.action.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_banner_action_night)
        } else {
            binding.container.setBackgroundColor(BasicResource.dayBackgroundColor())
            binding.appName.setTextColor(BasicResource.dayTitleColor())
            binding.developer.setTextColor(BasicResource.dayContentColor())
            binding.version.setTextColor(BasicResource.dayContentColor())
            binding.functionDesc.setTextColor(BasicResource.dayContentColor())
            binding.permission.setTextColor(BasicResource.dayContentColor())
            binding.privacy.setTextColor(BasicResource.dayContentColor())

            binding.adLabel.setTextColor(BasicResource.dayLabelColor())
            binding.adLabel.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_banner_label_day)

            binding.description.setTextColor(BasicResource.dayContentColor())
            binding.action.setTextColor(BasicResource.dayActionColor())
            binding.action.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_banner_action_day)
        }
        // Colours are applied before this dispatch, so a row closed through the else branch is
        // still styled for the current mode.
        when (listFlowMedia.mediaReadType) {
            VortexMediaReadType.TYPE_TEMPLATE -> {
                bindTemplateMedia(listFlowMedia, function)
            }

            VortexMediaReadType.TYPE_MATERIAL -> {
                bindMaterialMedia(listFlowMedia, function)
            }

            else -> {
                // 不支持的类型，直接触发关闭回调
                function?.invoke()
            }
        }
    }

    /**
     * The container is emptied before the media registers its template interaction on it, so a
     * recycled row does not keep the previous item's template views.
     */
    private fun bindTemplateMedia(listFlowMedia: VortexFlowMedia, function: (() -> Unit)?) {
        binding.container.visibility = View.VISIBLE
        binding.material.visibility = View.GONE
        binding.template.visibility = View.VISIBLE

        binding.template.removeAllViews()

        // 注册关闭事件
        listFlowMedia.insertMediaCloseListener {
            invokeCloseListener(function)
        }

        // 注册模板交互
        listFlowMedia.registerTemplateInteraction(binding.template)
    }

    /**
     * Fills the material layout in this order: picture, title and action text, the description or
     * app-info block, the platform logo, the close button and the show listener.
     * registerMaterialInteraction runs last.
     */
    private fun bindMaterialMedia(listFlowMedia: VortexFlowMedia, function: (() -> Unit)?,
    ) {
        binding.container.visibility = View.VISIBLE
        binding.material.visibility = View.VISIBLE
        binding.template.visibility = View.GONE

        val icon: String? = listFlowMedia.icon
        // The icon takes priority over the image. When both are empty, the picture is
        // cleared.
        if (!icon.isNullOrEmpty()) {
            binding.picture.loadRoundedCorners(listFlowMedia.icon, 4)
        } else {
            val image: String? = listFlowMedia.image
            if (!image.isNullOrEmpty()) {
                binding.picture.loadRoundedCorners(listFlowMedia.image, 4)
            } else {
                binding.picture.setImageDrawable(null)
            }
        }

        // Cleared on every bind before it is handed to registerMaterialInteraction.
        binding.mediaView.removeAllViews()

        val appName = listFlowMedia.appName
        val publisher = listFlowMedia.publisher
        val privacyLink = listFlowMedia.privacyLink
        val permissionLink = listFlowMedia.permissionLink

        // 应用信息不完整时只展示描述
        val isSimpleInfo = appName.isNullOrEmpty() || publisher.isNullOrEmpty() || privacyLink.isNullOrEmpty() || permissionLink.isNullOrEmpty()

        // Title chain: a non-empty appName is used first, then title, and if title is empty,
        // getDefaultAppName.
        if (!listFlowMedia.appName.isNullOrEmpty()) {
            binding.appName.text = listFlowMedia.appName.orDefault {
                getDefaultAppName()
            }
        } else {
            binding.appName.text = listFlowMedia.title.ifEmpty { getDefaultAppName() }
        }
        binding.action.text = listFlowMedia.actionText

        // Only the action button is passed as a click view.
        val clickViews: MutableList<TextView> = java.util.ArrayList()
        clickViews.add(binding.action)

        if (isSimpleInfo) {
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.appInfoLayout.visibility = View.GONE

            binding.description.text = listFlowMedia.description.ifEmpty { "追书阅读为您推荐" }
        } else {
            binding.descriptionLayout.visibility = View.GONE
            binding.appInfoLayout.visibility = View.VISIBLE

            // The version text is blanked rather than left alone, so a recycled row does not show
            // the previous item's version.
            if (!listFlowMedia.versionName.isNullOrEmpty()) {
                binding.version.text = "版本号: ${listFlowMedia.versionName}"
            } else {
                binding.version.text = ""
            }

            binding.developer.text = "开发者: " + listFlowMedia.publisher

            // Given the isSimpleInfo check, privacyLink and permissionLink are non-empty in this
            // branch, so these two rows are shown. functionDescLink is outside that check and can
            // hide its row.
            if (!listFlowMedia.privacyLink.isNullOrEmpty()) {
                binding.privacy.visibility = View.VISIBLE
                binding.privacy.setOnClickListener { view ->
                    openPrivacyPage(listFlowMedia, view)
                }
            } else {
                binding.privacy.visibility = View.GONE
            }


            if (!listFlowMedia.permissionLink.isNullOrEmpty()) {
                binding.permission.visibility = View.VISIBLE
                binding.permission.setOnClickListener { view ->
                    openPermissionPage(listFlowMedia, view)
                }
            } else {
                binding.permission.visibility = View.GONE
            }

            if (!listFlowMedia.functionDescLink.isNullOrEmpty()) {
                binding.functionDesc.visibility = View.VISIBLE
                binding.functionDesc.setOnClickListener { view ->
                    openFunctionDescPage(listFlowMedia, view)
                }
            } else {
                binding.functionDesc.visibility = View.GONE
            }
        }

        // Same lookup and mapping as setPlatformLogo, applied at bind time. setPlatformLogo
        // applies it again when the show listener fires.
        val platform = listFlowMedia.mediaParams?.get("actual_slot_platform").orDefault {
            getPlatformFallbackName(listFlowMedia)
        }
        when(platform) {
            "CSJ" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_csj)
            }
            "YLH" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_ylh)
            }
            "BQT" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_bqt)
            }
            "KS" -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_ks)
            }
            else -> {
                binding.platformLogo.setImageResource(R.drawable.vortex_platform_adx)
            }
        }

        // The close button and the template close event lead to the same callback.
        binding.close.setOnClickListener {
            invokeCloseListener(function)
        }

        // Inside ReaderBannerHolder.run the companion is the receiver, so this@ReaderBannerHolder
        // is needed to pass the row's holder to runMediaShowAction.
        listFlowMedia.insertMediaShowListener {
            ReaderBannerHolder.run {
                runMediaShowAction(
                    this@ReaderBannerHolder,
                    listFlowMedia
                )
            }
        }
        // 注册素材交互
        listFlowMedia.registerMaterialInteraction(binding.container, binding.mediaView, binding.material, clickViews)
    }

    companion object {
        /**
         * Each open page helper starts MobWebViewActivity from the current top activity with its
         * link. If there is no top activity, nothing opens, and a null link is passed as an empty
         * string.
         */
        private fun openPermissionPage(listFlowMedia: VortexFlowMedia, view: View) {
            ActivityLifecycleHelper.getTopActivity()?.let {
                MobWebViewActivity.start(
                    it,
                    listFlowMedia.permissionLink ?: "")
            }
        }

        private fun openPrivacyPage(listFlowMedia: VortexFlowMedia, view: View) {
            ActivityLifecycleHelper.getTopActivity()?.let {
                MobWebViewActivity.start(
                    it,
                    listFlowMedia.privacyLink ?: "")
            }
        }

        private fun openFunctionDescPage(listFlowMedia: VortexFlowMedia, view: View) {
            ActivityLifecycleHelper.getTopActivity()?.let {
                MobWebViewActivity.start(
                    it,
                    listFlowMedia.functionDescLink ?: "")
            }
        }

        /**
         * Supplies the platform field when mediaParams has no actual_slot_platform value, for the
         * show-time logo.
         */
        private fun getPlatformName(listFlowMedia: VortexFlowMedia): String {
            return listFlowMedia.platform
        }

        /**
         * Same field as getPlatformName, used for the bind-time logo.
         */
        private fun getPlatformFallbackName(listFlowMedia: VortexFlowMedia): String {
            return listFlowMedia.platform
        }

        private fun getDefaultAppName(): String {
            return "广告推广"
        }

        /**
         * Runs from the media's show listener. Anything thrown while setting the logo is caught
         * and dropped here, so it does not reach the caller of that listener.
         */
        private fun runMediaShowAction(holder: ReaderBannerHolder, listFlowMedia: VortexFlowMedia) {
            try {
                holder.setPlatformLogo(listFlowMedia)
            } catch (e: Throwable) {
            }
        }

        /**
         * A null callback makes closing a no-op.
         */
        private fun invokeCloseListener(function: (() -> Unit)?) {
            function?.invoke()
        }
    }
}
