/*
 * Shows the drink-water task as a dialog. fetchAndShow loads the config, and the dialog renders a
 * title, description, button label and up to eight cup cells from config.water_child. Tapping the
 * button branches on config.status: it plays a reward video, closes the dialog, or calls
 * drinkReward. A successful drinkReward replaces config and re-renders the same dialog. Every
 * dismissal posts a sticky TaskCenterRewardRefreshEvent on RxStickyBus.
 */
package com.calmeno.novel.task.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.module.home.HomeActivity
import com.calmeno.novel.task.CloneTaskHelper
import com.mitabex.basic.bean.CloneTaskCenterWaterConfigWrap
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.RxStickyBus
import com.renrezo.base.event.TaskCenterRewardRefreshEvent
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogCloneTaskDrinkWaterBinding

import io.reactivex.rxkotlin.subscribeBy

class CloneTaskDrinkWaterDialog: BaseDialog{
    /**
     * Inflated on first access from the dialog's layoutInflater; onCreate is the first to read it,
     * through binding.
     */
    private val lazyBinding by lazy { inflateBinding(this) }

    val binding: DialogCloneTaskDrinkWaterBinding
        get() = lazyBinding

    /**
     * Replaced by each drinkReward response that carries data; bindContent always reads the
     * current value.
     */
    var config: CloneTaskCenterWaterConfigWrap

    private var hasShownOnce: Boolean = false

    constructor(context: Context,  config: CloneTaskCenterWaterConfigWrap) : super(context) {
        this.config = config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        binding.buttonView.setOnClickListener(this::onCancelClick)
        binding.closeView.setOnClickListener(this::closeOnClick)
        setOnDismissListener(this::onDismissRefresh)
        // setOnClickListener keeps one listener per view, so this replaces the cancel handler
        // assigned above and the button runs onRewardButtonClick.
        binding.buttonView.setOnClickListener(this::onRewardButtonClick)

        bindContent()
    }

    private fun onDismissRefresh(dialog: DialogInterface) {
        RxStickyBus.getInstance().post(TaskCenterRewardRefreshEvent())
    }

    private fun inflateBinding(dialog: CloneTaskDrinkWaterDialog) =
        DialogCloneTaskDrinkWaterBinding.inflate(dialog.layoutInflater)

    private fun closeOnClick(view: View) {
        dismiss()
    }

    private fun onRewardButtonClick(view: View) {
        // Status 3 plays a reward video and closes the dialog once the reward callback fires.
        // Status 2 just closes. Any other status claims the reward directly. A missing water_child
        // sends an empty rewardAction.
        if (config.status == 3) {
            CloneTaskHelper.loadAndReward(activity, ModuleMediaConfigHelper.rewardVideoPid(), config.water_child?.rewardAction ?: "") {
                onRewardDismiss(it)
            }
        } else if (config.status == 2) {
            dismiss()
        } else {
            val disposable = ApiService.requestService.drinkReward(config.water_child?.rewardAction ?: "")
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(onError = { onDrinkRewardError(it) }, onNext = { onDrinkRewardResult(it) })
            // The subscription joins compositeDisposable, which is inherited from BaseDialog since
            // it is not declared here.
            compositeDisposable.addAll(disposable)
        }
    }

    private fun onDrinkRewardResult(result: BasicResultV5<CloneTaskCenterWaterConfigWrap>) {
        // The task center config is refreshed whether or not the response has data.
        HomeActivity.refreshTaskCenterConfig()
        if (result.data != null) {
            // Rebinding with the returned config updates the cups in place without reopening the
            // dialog.
            config = result.data!!
            bindContent()
        } else {
            ToastUtil.showMessage(result.msg ?: ResUtils.getString(R.string.request_error))
        }
    }

    private fun onDrinkRewardError(error: Throwable) {
        ToastUtil.showMessage(error.message ?: ResUtils.getString(R.string.request_error))
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onRewardDismiss(reward: CommonReward) {
        dismiss()
    }

    private fun bindContent() {
        binding.titleView.text = StringUtils.nullToEmpty(config.water_child?.title)
        binding.descView.text = StringUtils.nullToEmpty(config.water_child?.desc)
        binding.buttonView.text = StringUtils.nullToEmpty(config.water_child?.but)

        val items = mutableListOf(
            binding.cupItem1,
            binding.cupItem2,
            binding.cupItem3,
            binding.cupItem4,
            binding.cupItem5,
            binding.cupItem6,
            binding.cupItem7,
            binding.cupItem8
        )
        // The list must have at most eight entries, because each index addresses one of the eight
        // cup views.
        config.water_child?.list?.let { list ->
            var index = -1
            list.forEachIndexed { i, it ->
                items[i].labelText.text = "第${it.num}杯"
                items[i].messageText.text = "${it.bean}"
                if (it.status == "2") {
                    // index ends as one past the last cup with status 2. For example, cups 0 to 2
                    // marked 2 give index 3, so cupItem4 is highlighted; with no such cup, index
                    // stays -1.
                    index = i + 1
                    items[i].iconView.setImageResource(R.drawable.ic_water_cup_drunk)
                } else {
                    items[i].iconView.setImageResource(R.drawable.ic_water_cup_empty)
                }
            }
            // Highlight the cup that follows the last one with status "2".
            if (index in 1 until list.size) {
                // If all eight of eight cups have status 2, index is 8, which is outside the
                // range, so no cup gets the stroke.
                items[index].contentLayout.helper.setStrokeWidth(6)
                items[index].contentLayout.helper.setBackgroundColor(Color.parseColor("#FFFFFF"))
                items[index].contentLayout.helper.setStrokeColor(Color.parseColor("#FF00BFDE"))
            }
        }
    }

    companion object {
        private fun showDialogOnSuccess(context: Context, v: BasicResultV5<CloneTaskCenterWaterConfigWrap>) {
            // Opens the dialog only when checkResultAvailable passes; data is then taken as
            // non-null.
            if (v.checkResultAvailable()) {
                val config = v.data!!
                CloneTaskDrinkWaterDialog(context, config).show()
            } else {
                ToastUtil.showMessage(ResUtils.getString(R.string.request_error))
            }
        }

        private fun showFetchError(error: Throwable) {
            ToastUtil.showMessage(ResUtils.getString(R.string.request_error))
        }

        /**
         * Each call starts one fetch and, on success, creates a new dialog. Errors show the
         * generic request error text, not the error's own message.
         */
        fun fetchAndShow(context: Context) {
            InternetV2RequestRepository.getInstance()
                .getDrinkWaterConfig()
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(onError = {showFetchError(it)}, onNext = {showDialogOnSuccess(context, it)})
        }
    }
}
