/*
 * Renders an in-reader promotional card from a VortexFlowMedia. bindMedia applies day or night
 * colours, wires the close, dismiss, reward and VIP buttons, then hands the media to
 * bindByReadType. That dispatcher picks bindMaterial, which fills the picture, icon, texts and
 * optional app-info links from the media's fields, or bindTemplate, which lets the media render
 * into the template slot; other read types hide the card. Both paths register interaction with the
 * media, and the material path sets the platform badge only once the media reports it was shown. A
 * null media shows the empty state instead of the card and hides the ad labels.
 */
package com.torbebex.reader.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.extensions.loadRoundedCorners
import com.torbebex.reader.extensions.loadTopRoundedImage
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.utils.ReaderSettingUtils
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.mitabex.basic.ext.orDefault
import com.talrovan.reader.databinding.ViewReaderPromptBinding
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.hub.R
import com.media.vortex.hub.type.flow.VortexFlowMedia

import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.model.AccountViewModel

class ReaderPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = ReaderPromptView::class.java.simpleName
    private val binding: ViewReaderPromptBinding =
        ViewReaderPromptBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindMedia(media: VortexFlowMedia?) {

        ReaderSettingUtils.applyReaderStyle(binding.dismiss)

        // Both branches set the same icon, background and every text colour, so rebinding after a
        // theme change updates all of them.
        if (ReaderParamsUtil.isNightMode()) {
            binding.close.setImageResource(com.talrovan.reader.R.drawable.ic_close_night)
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.bg_prompt_container_night)
            binding.promptText.setTextColor(BasicResource.nightSecondaryTextColor())
            binding.adLabel.setTextColor(BasicResource.nightPrimaryTextColor())
            binding.adSubLabel.setTextColor(BasicResource.nightSecondaryTextColor())
            binding.title.setTextColor(BasicResource.nightPrimaryTextColor())
            binding.description.setTextColor(BasicResource.nightSecondaryTextColor())
            binding.tipText.setTextColor(BasicResource.nightSecondaryTextColor())
            binding.tipTitle.setTextColor(BasicResource.nightPrimaryTextColor())
            binding.tipSubText.setTextColor(BasicResource.nightSecondaryTextColor())
        } else {
            binding.close.setImageResource(com.talrovan.reader.R.drawable.ic_close_day)
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.bg_prompt_container_day)
            binding.promptText.setTextColor(BasicResource.dayHintTextColor())
            binding.adLabel.setTextColor(BasicResource.daySecondaryTextColor())
            binding.adSubLabel.setTextColor(BasicResource.dayTertiaryTextColor())
            binding.title.setTextColor(BasicResource.dayPrimaryTextColor())
            binding.description.setTextColor(BasicResource.dayPrimaryTextColor())
            binding.tipText.setTextColor(BasicResource.dayLightTextColor())
            binding.tipTitle.setTextColor(BasicResource.daySecondaryTextColor())
            binding.tipSubText.setTextColor(BasicResource.dayTertiaryTextColor())
        }

        // 设置 关闭
        binding.close.setOnClickListener {
            // Close and dismiss only hide this view; bindMedia never sets this view's own
            // visibility, so a later rebind refreshes the children but leaves the view GONE.
            visibility = GONE
        }

        // 设置 视频激励
        if (ReaderMediaManager.isRewardActive) {
            // The reward entry is hidden while ReaderMediaManager reports an active reward; its
            // click handler is attached either way.
            binding.freeAd.visibility = GONE
        } else {
            binding.freeAd.visibility = VISIBLE
        }
        binding.freeAd.setOnClickListener {
            ReaderMediaManager.showRewardVideoForRead("chapter_middle_read_free_ad")
        }

        // 设置 VIP
        if (BasicVariable.isVipEntryHidden() || AccountViewModel.isVip()) {
            binding.vip.visibility = GONE
        } else {
            binding.vip.visibility = VISIBLE
        }
        binding.vip.setOnClickListener {
            VipCenterActivity.startActivity(context)
        }

        // 设置 隐藏
        binding.dismiss.setOnClickListener {
            visibility = GONE
        }

        // The container is made visible before dispatch because bindByReadType may hide it for
        // unsupported types, and the null check below may hide it again.
        binding.container.visibility = VISIBLE
        media?.let { flowMedia ->
            bindByReadType(flowMedia)
        }

        // With a non-null media the placeholder is hidden, but the container can still be GONE if
        // the read type was neither material nor template.
        if (null == media) {
            binding.empty.visibility = VISIBLE
            binding.container.visibility = GONE
            // Ad labels are hidden for a null media, and the non-null branch shows them again.
            binding.adLabel.visibility = GONE
            binding.adSubLabel.visibility = GONE
        } else {
            binding.adLabel.visibility = VISIBLE
            binding.adSubLabel.visibility = VISIBLE
            binding.empty.visibility = GONE
        }
    }

    private fun bindByReadType(media: VortexFlowMedia) {
        // Only material and template types have renderers; any other type hides the container,
        // while bindMedia still shows the labels and hides the empty view.
        when (media.mediaReadType) {

            VortexMediaReadType.TYPE_MATERIAL -> bindMaterial(media)

            VortexMediaReadType.TYPE_TEMPLATE -> bindTemplate(media)

            else -> binding.container.visibility = GONE
        }
    }

    /**
     * The template slot is cleared first so views from a previous bind do not pile up before the
     * media attaches its own.
     */
    private fun bindTemplate(media: VortexFlowMedia) {
        binding.material.visibility = GONE
        binding.template.visibility = VISIBLE
        binding.template.removeAllViews()

        // A close reported by the media hides the whole prompt, the same as the close button.
        media.insertMediaCloseListener {
            visibility = GONE
        }
        media.registerTemplateInteraction(binding.template)
    }

    private fun setPlatformIcon(media: VortexFlowMedia) {
        // The badge is set only while the view is attached and shown; otherwise the call does
        // nothing and is not retried.
        if (isAttachedToWindow && isShown) {
            // An "actual_slot_platform" entry in mediaParams takes precedence, with orDefault
            // falling back to media.platform; for example "CSJ" selects the CSJ icon, and any code
            // not listed below gets the adx icon.
            val platform = (media.mediaParams?.get("actual_slot_platform") as String?).orDefault {
                media.platform
            }
            when (platform) {
                "YLH" -> binding.platform.setImageResource(R.drawable.vortex_platform_ylh)
                "CSJ" -> binding.platform.setImageResource(R.drawable.vortex_platform_csj)
                "BQT" -> binding.platform.setImageResource(R.drawable.vortex_platform_bqt)
                "KS" -> binding.platform.setImageResource(R.drawable.vortex_platform_ks)
                else -> binding.platform.setImageResource(R.drawable.vortex_platform_adx)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindMaterial(media: VortexFlowMedia) {
        // Exactly one of the material panel and the template slot is visible at a time.
        binding.material.visibility = VISIBLE
        binding.template.visibility = GONE

        // An empty image skips loading, so any picture from an earlier bind stays in place.
        if (media.image.isNotEmpty()) {
            binding.picture.loadTopRoundedImage(media.image, 10)
        }
        // The icon falls back to the main image at radius 6, rather than the picture's 10; with
        // both empty the icon is left untouched.
        if (media.icon.isNotEmpty()) {
            binding.icon.loadRoundedCorners(media.icon, 6)
        } else {
            if (media.image.isNotEmpty()) {
                binding.icon.loadRoundedCorners(media.image, 6)
            }
        }
        val title = media.title
        val description = media.description

        // An empty title or description is replaced by a fixed fallback text.
        binding.title.text = if (title.isEmpty()) "广告推广" else title
        binding.description.text = if (description.isEmpty()) "追书阅读为您推荐" else description
        binding.action.text = media.actionText

        // This is true when any of the four app-disclosure fields is null or empty, and then the
        // whole app-info block is hidden; it is shown only when all four are present.
        val isShowQRCode = media.appName.isNullOrEmpty() || media.publisher.isNullOrEmpty() ||
                media.privacyLink.isNullOrEmpty() || media.permissionLink.isNullOrEmpty()
        // Only the action button is passed as a call-to-action view to
        // registerMaterialInteraction.
        val ctaViews = mutableListOf<View>()
        ctaViews.add(binding.action)

        when {
            isShowQRCode -> {
                binding.appInfo.visibility = GONE
            }

            !isShowQRCode -> {
                binding.appInfo.visibility = VISIBLE
                // 开发者
                binding.publisher.text = "开发者: ${media.publisher}"
                // 版本号
                binding.version.text = "版本号: ${media.versionName}"
                // 隐私
                if (!media.privacyLink.isNullOrEmpty()) {
                    binding.privacy.visibility = View.VISIBLE
                    // The link is read again when clicked, so the elvis keeps the argument
                    // non-null.
                    binding.privacy.setOnClickListener {
                        MobWebViewActivity.start(
                            context,
                            media.privacyLink ?: ""
                        )
                    }
                } else {
                    binding.privacy.visibility = GONE
                }
                // 权限
                if (!media.permissionLink.isNullOrEmpty()) {
                    binding.permission.visibility = View.VISIBLE
                    binding.permission.setOnClickListener {
                        // The permission link is checked again at click time before the page
                        // opens.
                        if (!media.permissionLink.isNullOrEmpty()) {
                            MobWebViewActivity.start(
                                context,
                                media.permissionLink ?: ""
                            )
                        }
                    }
                } else {
                    binding.permission.visibility = GONE
                }
                // 功能
                if (!media.functionDescLink.isNullOrEmpty()) {
                    binding.functionDesc.visibility = View.VISIBLE
                    binding.functionDesc.setOnClickListener {
                        if (!media.permissionLink.isNullOrEmpty()) {
                            MobWebViewActivity.start(
                                context,
                                media.functionDescLink ?: ""
                            )
                        }
                    }
                } else {
                    binding.functionDesc.visibility = GONE
                }
            }
        }

        media.insertMediaShowListener {
            // runCatching discards any exception from setPlatformIcon, such as a failed String
            // cast of a non-String "actual_slot_platform" value.
            runCatching {
                setPlatformIcon(media)
            }
        }

        // Registration comes after all texts, links and listeners are set, passing the card
        // container, the media slot, the material panel and the CTA list built above.
        media.registerMaterialInteraction(
            binding.container,
            binding.mediaContainer,
            binding.material,
            ctaViews
        )
    }

}
