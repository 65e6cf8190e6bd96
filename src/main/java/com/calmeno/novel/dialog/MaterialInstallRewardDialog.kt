/*
 * Shows a reward confirmation with the cash amount and the recipient's nickname and avatar. These
 * come from the reward's params when present and otherwise from the current account. The user
 * cannot dismiss it by tapping outside or pressing back, so the action button is the only way out.
 * That button dismisses the dialog and then runs the optional callback passed to create.
 */
package com.calmeno.novel.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.torbebex.basic.extensions.toParamMap
import com.torbebex.reader.extensions.loadCircleAvatar
import com.mitabex.basic.ext.orElse
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogMaterialInstallRewardBinding
import net.ralterio.kit.model.AccountViewModel

class MaterialInstallRewardDialog(
    activity: Activity,
    val rewardInfo: CommonReward
) : BaseDialog(activity) {

    companion object {
        fun create(

            activity: Activity?,
            rewardInfo: CommonReward,
            function: (() -> Unit)? = null
        ): MaterialInstallRewardDialog? {
            return activity?.let {
                // The constructor does not take the callback, so it is assigned right after
                // construction and before the dialog can be shown.
                MaterialInstallRewardDialog(it, rewardInfo).apply {
                    clickCallback = function
                }
            }
        }
    }

    private var clickCallback: (() -> Unit)? = null

    private val binding: DialogMaterialInstallRewardBinding by lazy {
        DialogMaterialInstallRewardBinding.inflate(layoutInflater)
    }

    /**
     * Both helpers return an empty string when no account is available.
     */
    private fun getAccountNickname() = AccountViewModel.getAccount()?.nickname ?: ""
    private fun getAccountAvatar() = AccountViewModel.getAccount()?.avatar ?: ""

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.rewardAmount.text = rewardInfo.score
        binding.rewardUnit.text = "元"

        // Values in the reward's params take precedence over the logged-in account's profile.
        val paramMap = rewardInfo.params.toParamMap()
        val nickname = paramMap["nickname"] as? String
        val displayNickname = nickname.orElse { getAccountNickname() }
        // When both sources give an empty nickname, the view keeps the text from its layout.
        if(displayNickname.isNotEmpty()){
            binding.accountNickname.text = displayNickname
        }
        val avatar = paramMap["avatar"] as? String
        val displayAvatar = avatar.orElse { getAccountAvatar() }
        // An empty avatar skips loading and leaves the view's existing image in place.
        if(displayAvatar.isNotEmpty()){
            binding.accountAvatar.loadCircleAvatar(displayAvatar)
        }

        binding.action.setDebouncedClickListener {
            dismiss()
            clickCallback?.invoke()
        }
    }

    /**
     * Turns off back-press handling in BaseDialog, in addition to the non-cancelable settings
     * above.
     */
    override fun isBackPressEnabled(): Boolean = false
}
