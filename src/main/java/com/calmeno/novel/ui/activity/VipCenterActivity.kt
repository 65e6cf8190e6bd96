/*
 * Shows the VIP purchase screen. It fills in the user's info at once, then asks PayViewModel for a
 * remote config and builds one selectable tile per product plus a row of privilege items. The
 * picked tile (selectedItem, selectedView, selectedIndex) sets the notes text, the pay button
 * label and which payment channels are shown, while payType holds the chosen channel. Paying
 * requires the agreement checkbox; if it is unticked, a confirm dialog ticks it and clicks the pay
 * button again. isDataLoaded links the delayed loading indicator to the config callbacks, so the
 * indicator only appears if loading takes longer than 300 ms.
 */
package com.calmeno.novel.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.torbebex.basic.BasicResource
import com.torbebex.reader.extensions.loadCircleAvatar
import com.calmeno.novel.dialog.CommonDialog
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.ui.fragment.VipExplainFragment
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setTextWithLinks
import com.mitabex.basic.model.VipCenterConfig
import com.mitabex.basic.net.Config
import com.mitabex.basic.model.VipCenterItemConfig
import com.renrezo.base.BaseActivity
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityVipCenterBinding
import com.talrovan.reader.databinding.ItemVipCenterGoodItemBinding
import com.talrovan.reader.databinding.ItemVipExplainType1Binding
import com.ruffian.library.widget.RLinearLayout
import net.ralterio.kit.ext.setLoginClickListener
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.runDelayed
import net.ralterio.kit.utils.loadTopRoundedSized

/**
 * VIP 功能页面
 */
class VipCenterActivity : BaseActivity() {
    // ViewModel
    private val payViewModel: PayViewModel by viewModels()

    // ViewBinding
    private val binding by lazy { inflateBinding() }

    // 当前选中的商品项
    private var selectedItem: VipCenterItemConfig? = null

    // 商品项索引
    private var selectedIndex = 0

    /**
     * The tile that is highlighted now. It is kept so that the next pick can unhighlight it
     * without searching goodsContainer.
     */
    private var selectedView: ViewGroup? = null

    // 支付方式 1支付宝 2微信
    private var payType = 1

    // 标记数据是否已加载
    private var isDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // initView runs first so that the listeners and the default pay type are in place before
        // the config callback adds tiles and may call updatePayChannels.
        initView()
        initData()
    }

    /**
     * 初始化 Data
     */
    private fun initData() {
        // 300ms 延迟显示加载框
        runDelayed(this, 300L) { showLoadingIfNeeded() }

        // Both callbacks set isDataLoaded and hide loading. On error nothing is added, so
        // goodsContainer stays empty and selectedItem stays null.
        payViewModel.loadVipCenterConfig(
            { config -> onConfigLoaded(config) },
            { throwable -> onConfigLoadError(throwable) }
        )
    }

    /**
     * 初始化 View
     */
    private fun initView() {
        // 用户信息
        AccountViewModel.getAccount()?.also { user ->
            binding.avatarIcon.loadCircleAvatar(user.avatar ?: "")
            binding.nicknameText.text = user.nickname.toString()
            binding.vipStatusText.apply {
                if (user.isVip) {
                    // This VIP-only text stays. For non-VIP or logged-out users, onConfigLoaded
                    // later replaces the default text with the config's no_vip_word.
                    text = "有效期剩余${user.over_vip_time_str}"
                } else {
                    text = "开通畅想阅读无广告、听书特权等"
                }
            }
        }

        binding.closeButton.setOnClickListener(::onCloseClick)

        binding.agreementLayout.setOnClickListener(::toggleAgreement)

        // payType starts at 1, so the Alipay check is selected before any tap.
        updatePayTypeSelection()

        binding.alipayCheckCL.setOnClickListener(::selectAlipay)
        binding.wechatCheckCL.setOnClickListener(::selectWechat)

        binding.vipExplainCard.setDebouncedClickListener(::openPrivilegeList)

        binding.descriptionButton.setOnClickListener(::openDescriptionPage)

        // Three clickable spans follow the plain prefix. Each uses colour R.color.csj and opens
        // its own agreement page in MobWebViewActivity.
        binding.agreementText.setTextWithLinks(RichSpanString().also {
            it.append("我已同意")
            it.appendSpanned(
                RichSpanned("《VIP会员服务协议》")
                    .setClickableSpan(
                        ResUtils.resourcesWrap.getColor(R.color.csj),
                        ::openVipServiceAgreement
                    )
            )
            it.appendSpanned(
                RichSpanned("《自动续费服务协议》")
                    .setClickableSpan(
                        ResUtils.resourcesWrap.getColor(R.color.csj),
                        ::openVipRenewAgreement
                    )
            )
            it.appendSpanned(
                RichSpanned("《用户协议》")
                    .setClickableSpan(
                        ResUtils.resourcesWrap.getColor(R.color.csj),
                        ::openUserAgreement
                    )
            )
        })

        // onPayClick is reached through this listener. autoAgreeAndPay also comes here through
        // performClick, so both paths use the same pay logic.
        binding.payBtn.setLoginClickListener(::onPayClick)
    }

    private fun onConfigLoadError(throwable: Throwable) {
        // 加载失败
        isDataLoaded = true
        hideLoading()
    }

    private fun toggleAgreement(view: View) {
        binding.agreementCheck.isSelected = !binding.agreementCheck.isSelected
    }

    private fun onConfigLoaded(config: VipCenterConfig) {
        isDataLoaded = true
        hideLoading()

        val user = AccountViewModel.getAccount()

        // Only users who are not VIP, or not logged in, get the config text. VIP users keep their
        // remaining-time text from initView.
        if (user == null || !user.isVip) {
            binding.vipStatusText.text = config.no_vip_word.toString()
        }

        populateConfig(config)
    }

    private fun populateConfig(config: VipCenterConfig) {
        // Tiles are added in list order. The index becomes the view tag, is passed to the click
        // handler and is compared with selectedIndex to pick the default tile.
        config.vipCenterItemConfigs?.forEachIndexed { index, itemConfig ->
            val itemBinding = ItemVipCenterGoodItemBinding.inflate(layoutInflater)
            itemBinding.discountsInfoText.text = itemConfig.subscript.toString()
            // INVISIBLE rather than GONE keeps the badge's layout space, so tiles with and without
            // a subscript keep the same inner layout.
            itemBinding.discountsInfoText.visibility =
                if (itemConfig.subscript.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            itemBinding.vipName.text = itemConfig.vip_name.toString()
            itemBinding.originalPriceText.text = "¥${itemConfig.original_price}"
            itemBinding.priceText.text = itemConfig.price.toString()

            itemBinding.root.apply {
                tag = index
                setOnClickListener {
                    onGoodItemSelected(itemConfig, this, index, it)
                }

                // 默认选中项
                if (selectedIndex == index) {
                    // selectedIndex starts at 0, so the first tile is preselected and fills the
                    // notes, price and channels. An empty list leaves selectedItem null, and
                    // paying then does nothing once the agreement is ticked.
                    selectedItem = itemConfig
                    isSelected = true
                    findViewById<View>(R.id.z9).visibility = View.VISIBLE
                    selectedView = this
                    updateNotesAndPrice()
                    updatePayChannels()
                }

                val params =
                    LinearLayout.LayoutParams(
                        BasicResource.instance.dpToPx(93), BasicResource.instance.dpToPx(136)
                    )

                // Each tile is 93×136 dp, and every tile after the first gets a 10 dp start
                // margin. For example, three tiles take 93·3 + 10·2 = 299 dp of width.
                if (index != 0) {
                    params.marginStart = BasicResource.instance.dpToPx(10)
                }

                binding.goodsContainer.addView(this, params)
            }
        }

        // Each explain item gets weight 1 with wrap_content, so the items split the card's spare
        // width equally. With four items, each gets a quarter.
        config.vipExplainItems?.forEach {
            val itemBinding = ItemVipExplainType1Binding.inflate(layoutInflater)

            itemBinding.vipIcon.loadTopRoundedSized(it.icon ?: "", BasicResource.instance.dpToPx(8))
            itemBinding.titleText.text = it.title.toString()

            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

            params.weight = 1.0f

            binding.vipExplainCard.addView(itemBinding.root, params)
        }
    }

    private fun onGoodItemSelected(
        it: VipCenterItemConfig, view: RLinearLayout, index: Int, clickView: View
    ) {
        selectedItem = it

        // The previous tile loses its selected state and its z9 child is hidden. The safe call
        // covers the case where no tile was selected yet.
        selectedView?.apply {
            isSelected = false
            findViewById<View>(R.id.z9)?.visibility = View.GONE
        }

        view.apply {
            isSelected = true
            findViewById<View>(R.id.z9).visibility = View.VISIBLE
        }

        // The index is updated along with the view so the two selection fields stay in step.
        selectedIndex = index
        selectedView = view

        updateNotesAndPrice()
        updatePayChannels()
    }

    private fun updateNotesAndPrice() {
        selectedItem?.let {
            binding.notesText.text = it.notes.toString()
            binding.notesText.visibility =
                if (it.notes.isNullOrBlank()) View.GONE else View.VISIBLE

            // The button label tracks the selected item's price each time a tile is picked.
            binding.payBtn.text = "请确认协议并支付 ¥${it.price}"
        }
    }

    private fun updatePayChannels() {
        // Both channels are hidden first, then only those listed in pay_type are shown. For
        // example, pay_type [2] leaves only WeChat visible, and a null list hides both.
        binding.alipayCheckCL.visibility = View.GONE
        binding.wechatCheckCL.visibility = View.GONE

        selectedItem?.pay_type?.forEach {
            if (it.toInt() == 1) binding.alipayCheckCL.visibility = View.VISIBLE
            if (it.toInt() == 2) binding.wechatCheckCL.visibility = View.VISIBLE
        }
    }

    /**
     * 数据尚未加载完成时显示加载框
     */
    private fun showLoadingIfNeeded() {
        // This runs 300 ms after initData. If either config callback has already fired, no
        // indicator is shown.
        if (!isDataLoaded) {
            showLoading()
        }
    }

    private fun selectAlipay(view: View) {
        payType = 1
        updatePayTypeSelection()
    }

    private fun selectWechat(view: View) {
        payType = 2
        updatePayTypeSelection()
    }

    private fun updatePayTypeSelection() {
        // Any payType other than 1 is treated as WeChat.
        if (payType == 1) {
            binding.alipayCheck.isSelected = true
            binding.wechatCheck.isSelected = false
        } else {
            binding.alipayCheck.isSelected = false
            binding.wechatCheck.isSelected = true
        }
    }

    private fun inflateBinding(): ActivityVipCenterBinding {
        return ActivityVipCenterBinding.inflate(layoutInflater)
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo {
        return ImmersiveBarInfo(isFits = false)
    }

    /**
     * 关闭
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 支付
     */
    private fun onPayClick(view: View) {
        // Without agreement, the method shows a toast and a confirm dialog, then returns.
        // Confirming the dialog calls autoAgreeAndPay, which comes back here with the box ticked.
        if (!binding.agreementCheck.isSelected) {
            ToastUtil.instance.showToast("请先确认《会员服务协议》 《自动续费协议》")

            CommonDialog.create(
                this@VipCenterActivity, "确认开通会员",
                "我已阅读并同意《会员服务协议》《自动续费协议》，确定开通档位"
            ) { autoAgreeAndPay() }

            return
        }

        // A null selectedItem skips payment with no feedback.
        selectedItem?.let {
            showLoading("支付中，请稍后")

            // A missing goods_id becomes an empty string and a missing is_sign becomes 0 before
            // the call to the view model.
            val goodsId = it.goods_id ?: ""
            val isSign = it.is_sign ?: 0

            // payType 1 uses Alipay and any other value uses WeChat. On success, each path only
            // hides the indicator.
            if (payType == 1) {
                payViewModel.payWithAliPay(
                    this@VipCenterActivity,
                    goodsId,
                    isSign,
                    { onAlipayPaySuccess() },
                    ::onAlipayPayError
                )
            } else {
                payViewModel.payWithWeChat(
                    this@VipCenterActivity,
                    goodsId,
                    isSign,
                    { onWechatPaySuccess() },
                    ::onVipPayError
                )
            }

        }
    }

    private fun autoAgreeAndPay() {
        binding.agreementCheck.isSelected = true
        // performClick sends the click through the login-wrapped listener, just like a user tap.
        binding.payBtn.performClick()
    }

    private fun onWechatPaySuccess() {
        hideLoading()
    }

    private fun onAlipayPaySuccess() {
        hideLoading()
    }

    private fun onAlipayPayError(throwable: Throwable) {
        hideLoading()
        ToastUtil.instance.showToast(throwable.message ?: "支付失败")
    }

    private fun onVipPayError(throwable: Throwable) {
        hideLoading()
        ToastUtil.instance.showToast(throwable.message ?: "支付失败")
    }

    private fun openPrivilegeList(view: View) {
        val bundle = Bundle()
        // The list comes from the cached config in the view model. Before the config loads it is
        // an empty list, which is passed under key "items" to VipExplainFragment.
        val vipExplainItems = payViewModel.vipCenterConfig?.privilege ?: arrayListOf()
        bundle.putParcelableArrayList(
            "items",
            vipExplainItems
        )

        ContainerActivity.startWithDarkFont(
            this@VipCenterActivity,
            VipExplainFragment::class.java,
            bundle
        )
    }

    private fun openDescriptionPage(view: View) {
        // If the config is missing or has no desc_url, the page URL is built from the server base
        // URL.
        val descUrl = payViewModel.vipCenterConfig?.desc_url
            ?: Config.serverUrl() + "/html/fiction/cjwt.html"
        NavHelper.openMobWebView(this@VipCenterActivity, descUrl)
    }

    /**
     * VIP服务协议
     */
    private fun openVipServiceAgreement(view: View) {
        MobWebViewActivity.start(
            this,
            AppConfigHelper.appConfig.loadVipServiceUrl()
        )
    }

    /**
     * VIP自动续费协议
     */
    private fun openVipRenewAgreement(view: View) {
        MobWebViewActivity.start(
            this,
            AppConfigHelper.appConfig.loadVipRenewUrl()
        )
    }

    /**
     * 用户服务协议
     */
    private fun openUserAgreement(view: View) {
        MobWebViewActivity.start(
            this,
            AppConfigHelper.appConfig.loadPrivacyUrl()
        )
    }

    companion object {
        fun startActivity(context: Context) {
            // Returns early when a VipCenterActivity is already the top activity, so repeated
            // calls do not stack copies of the screen.
            val topActivity = ActivityLifecycleHelper.getTopActivity()
            if (topActivity?.javaClass == VipCenterActivity::class.java) return

            val intent = Intent(context, VipCenterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
