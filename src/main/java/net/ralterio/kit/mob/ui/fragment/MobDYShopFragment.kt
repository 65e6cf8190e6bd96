/*
 * Shows a shopping-task screen: it fetches a config holding a score and up to three tasks, renders
 * each task row, and loads one feed ad into a container below them. onResume calls loadConfig. The
 * first successful load also stores the positionId and starts the ad load, and every later load
 * only re-renders. A task row with status 1 pulses with a breathing scale animation and sends a
 * reward request when clicked. The reward result shows a toast or dialog and then reloads the
 * config. The config is kept in a companion ObservableField, so isFirstTaskDone can be read
 * without a fragment instance.
 */
package net.ralterio.kit.mob.ui.fragment

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ObservableField

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.torbebex.basic.extensions.runDelayed
import com.mitabex.basic.bean.MobDyShopConfig
import com.mitabex.basic.bean.MobDyShopRedTask
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.BreatheInterpolator
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentMobDouyinShopBinding

import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper
import net.ralterio.kit.mob.ui.dialog.DouYinRewardCommonDialog

class MobDYShopFragment : BaseFragment() {

    private val logTag = MobDYShopFragment::class.java.simpleName

    /**
     * Inflated on first access. Because the lazy value lives as long as the fragment, onCreateView
     * returns the same root each time it is called.
     */
    private val bindingLazy = lazy { FragmentMobDouyinShopBinding.inflate(layoutInflater) }
    private val binding: FragmentMobDouyinShopBinding get() = bindingLazy.value

    private val loaderHelperLazy = lazy { MobListFlowMediaLoaderHelper() }
    private val loaderHelper: MobListFlowMediaLoaderHelper get() = loaderHelperLazy.value

    /**
     * Each field holds the running animator of one task row. renderConfig cancels it before
     * re-rendering that row, and onDestroyView stops all three.
     */
    private var task1Animator: ObjectAnimator? = null
    private var task2Animator: ObjectAnimator? = null
    private var task3Animator: ObjectAnimator? = null
    /**
     * Counts the delayed automatic retries after an ad load fails; retries stop once this reaches
     * maxRetries.
     */
    private var retryCount = 0
    private var maxRetries = 2
    private var adLoaded = false

    /**
     * Filled from the first successful config. loadAd falls back to "1053" when it is null.
     */
    var positionId: String? = null

    /**
     * Read only in onViewCreated, so it must be set before the view is created for the close
     * button to be hidden.
     */
    var hideOnlineRetailers = false

    /**
     * Scales the view from 1 to 1.12 and back to 1 on both axes over 2000 ms, repeating forever
     * through BreatheInterpolator. The animation runs until cancelled, so the caller must keep the
     * returned animator.
     */
    private fun startBreatheAnimation(view: View): ObjectAnimator {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            duration = 2000L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = BreatheInterpolator()
            start()
        }
    }

    companion object {
        /**
         * Shared by all instances. It is set only by fetchConfig when data is non-null, so after a
         * failed request it still holds the last good config.
         */
        val configField = ObservableField<MobDyShopConfig>()

        /**
         * Returns true only when a config exists, its list is non-empty and the first entry has
         * status 2. A null config, a null or empty list, or a null first entry all give false.
         */
        fun isFirstTaskDone(): Boolean {
            val config = configField.get() ?: return false
            val tasks = config.list
            if ((tasks?.size ?: 0) > 0) {
                val task = tasks?.get(0)
                return task?.status == 2
            }
            return false
        }

        /**
         * onSuccess runs only for a result with non-null data; null data and request errors both
         * go to onFail. The config is stored before onSuccess, so isFirstTaskDone already reflects
         * it inside the callback.
         */
        fun fetchConfig(onSuccess: (MobDyShopConfig) -> Unit, onFail: () -> Unit) {
            ApiService.requestService.requestDyShopConfig().subscribeResultV5(
                onNext = { result ->
                    val config = result.data
                    if (config != null) {
                        configField.set(config)
                        onSuccess(config)
                    } else {
                        onFail()
                    }
                },
                onError = {
                    onFail()
                }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    /**
     * The breathing animators repeat infinitely, so they are cancelled before the view is torn
     * down.
     */
    override fun onDestroyView() {
        task1Animator?.cancel()
        task2Animator?.cancel()
        task3Animator?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so task states are refreshed whenever the screen returns to the
        // foreground.
        loadConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onlineRetailersClose.visibility = if (hideOnlineRetailers) View.GONE else View.VISIBLE
        binding.onlineRetailersClose.setOnClickListener {
            finishActivity()
        }
        // The loading state stays until the ad path or a fetch failure switches it. A successful
        // config alone never calls showContent.
        binding.stateLayout.showLoading()

        // Claims the second task's reward through secondTask, which renderConfig sets. Until a
        // config with at least two tasks has arrived, secondTask is null and this callback does
        // nothing.
        binding.shopFloatLottie.requestRewardCallback = Runnable {
            secondTask?.let { task ->
                requestReward(1, task)
            }
        }
        binding.shopFloatLottie.refreshCallback = Runnable {
            loadConfig()
        }
    }

    /**
     * Makes sure the ad is requested only once per fragment instance, on the first successful
     * config.
     */
    private var firstLoad = true

    private fun loadConfig() {
        fetchConfig(
            onSuccess = { config ->
                if (firstLoad) {
                    this.positionId = config.positionId
                    loadAd(positionId ?: "1053")
                    firstLoad = false
                }
                renderConfig(config)
            },
            onFail = {
                binding.stateLayout.showError()
            }
        )
    }

    private fun loadAd(positionId: String) {
        // Returns early when there is no activity or it is finishing, because requireActivity
        // below would throw without an attached activity.
        if (activity == null || (activity != null && activity!!.isFinishing)) {
            return
        }

        // The success path waits 300 ms before touching the views. The failure path updates them
        // immediately.
        loaderHelper.loadFlowMedia(
            requireActivity(),
            "",
            positionId,
            false,
            onSuccess = { flowMedia ->
                runDelayed(300) {
                    adLoaded = true
                    // Only a TTFeedAd original object is rendered as an ad. Any other object falls
                    // through to the backup view.
                    if (flowMedia.originalObject is com.bytedance.sdk.openadsdk.TTFeedAd) {
                        (binding.stateLayout).showContent()
                        binding.mobContainer.visibility = View.VISIBLE
                        val ttFeedAd = flowMedia.originalObject as com.bytedance.sdk.openadsdk.TTFeedAd
                        ttFeedAd.setAdInteractionListener { code, map ->
                            if (code == 2) {
                                YouthLogger.d(logTag, "倒计时结束回调 map" + toJson(map))
                            }
                            YouthLogger.d(logTag, "onAdEvent code=$code map" + toJson(map))
                        }

                        val mediationManager = ttFeedAd.mediationManager
                        // Express ads are registered on the cleared container and render into it.
                        // Otherwise material interaction is registered with the container as every
                        // click target before adView is added.
                        if (mediationManager != null && mediationManager.isExpress) {
                            binding.mobContainer.removeAllViews()
                            flowMedia.registerTemplateInteraction(binding.mobContainer)
                        } else {
                            flowMedia.registerMaterialInteraction(binding.mobContainer, binding.mobContainer, binding.mobContainer, ArrayList())
                            binding.mobContainer.removeAllViews()
                            binding.mobContainer.addView(ttFeedAd.adView)
                        }
                    } else {
                        // Clicking the backup view requests the ad again with the same positionId.
                        val backUpView = TTAdSdk.getEcMallBackUpView().apply {
                            setOnClickListener {
                                loadAd(positionId)
                            }
                        }
                        binding.mobContainer.removeAllViews()
                        binding.mobContainer.addView(backUpView)
                        binding.stateLayout.showContent()
                    }
                }
            },
            onFailure = { code, message ->
                adLoaded = false
                YouthLogger.e(logTag, "中青看点信息流广告请求失败: PositionId=$positionId, Code=$code, Message=$message")
                
                // 显示 backUpView
                val backUpView = TTAdSdk.getEcMallBackUpView().apply {
                    // Same retry-on-click backup as the success branch, shown immediately so the
                    // container is never left empty after a failure.
                    setOnClickListener {
                        loadAd(positionId)
                    }
                }
                binding.mobContainer.removeAllViews()
                binding.mobContainer.addView(backUpView)
                binding.stateLayout.showContent()
                
                // 延迟重试
                if (retryCount < maxRetries) {
                    // With maxRetries 2, the first failure schedules retry one (count 1) and the
                    // second schedules retry two (count 2). A third failure only shows the backup
                    // view.
                    retryCount++
                    runDelayed(200) {
                        loadAd(positionId)
                    }
                }
            }
        )
    }

    private fun renderConfig(model: MobDyShopConfig) {
        binding.scoreText.text = "${model.score}"
        val tasks = model.list

        // Each row is rendered only when the list has that index. Rows beyond the list size keep
        // whatever they last showed.
        if ((tasks?.size ?: 0) > 0) {
            val task = tasks?.get(0)
            if (task != null) {
                binding.task1Progress.text = "${task.titleNum}/${task.titleTotal}"
                binding.task1Title.text = "${task.title}"
                // The row is first reset to its normal icon and white title, its animator is
                // cancelled and its listener is cleared. This stops a task whose status changed
                // from keeping a stale pulse or click action.
                binding.task1Icon.setImageResource(R.drawable.dy_shop_task_normal)
                binding.task1Title.setTextColor(Color.parseColor("#FFFFFF"))
                task1Animator?.cancel()
                binding.task1Layout.setOnClickListener(null)
                // Status 1 pulses and claims with code 0. Status 2 shows the finished icon and a
                // red title. Any other status leaves a plain row with no click action.
                if (task.status == 1) {
                    task1Animator = startBreatheAnimation(binding.task1Layout)
                    binding.task1Layout.setOnClickListener {
                        requestReward(0, task)
                    }
                } else if (task.status == 2) {
                    binding.task1Icon.setImageResource(R.drawable.dy_shop_task_finished)
                    binding.task1Title.setTextColor(Color.parseColor("#E13B4E"))
                }
            }
        }

        if ((tasks?.size ?: 0) > 1) {
            val task = tasks?.get(1)
            // Stored before the null check, so a null second entry clears secondTask and disables
            // the floating view's claim callback.
            secondTask = task
            if (task != null) {
                binding.task2Title.text = "${task.title}"
                binding.task2Progress.text = "${task.titleNum}/${task.titleTotal}"
                binding.task2Title.setTextColor(Color.parseColor("#FFFFFF"))
                binding.task2Icon.setImageResource(R.drawable.dy_shop_task_normal)
                task2Animator?.cancel()
                binding.task2Layout.setOnClickListener(null)
                // Status 0 resets the floating view. A row click only explains the condition,
                // using task.time seconds (0 when null) and the score.
                if (task.status == 0) {
                    binding.shopFloatLottie.visibility = View.VISIBLE
                    binding.shopFloatLottie.reset()
                    binding.task2Layout.setOnClickListener {
                        DouYinRewardCommonDialog.show(activity, "不满足领取条件", "浏览商城${task.time ?: 0}s可领取${task.score}金币", "", "")
                    }
                } else if (task.status == 1) {
                    binding.shopFloatLottie.visibility = View.VISIBLE
                    binding.shopFloatLottie.showRewardReadyUi()
                    task2Animator = startBreatheAnimation(binding.task2Layout)
                    binding.task2Title.text = "${task.score}金币"
                    binding.task2Progress.text = "可领取"
                    binding.task2Layout.setOnClickListener {
                        requestReward(1, task)
                    }                } else if (task.status == 2) {
                    // Once the task is finished the floating view is hidden.
                    binding.shopFloatLottie.visibility = View.GONE
                    binding.task2Icon.setImageResource(R.drawable.dy_shop_task_finished)
                    binding.task2Title.setTextColor(Color.parseColor("#E13B4E"))
                }
            }
        }

        if ((tasks?.size ?: 0) > 2) {
            val task = tasks?.get(2)
            // Converts the third task's time from seconds to milliseconds, so 30 becomes 30000. A
            // null task or time gives 60000. This is set before the null check.
            binding.shopFloatLottie.rewardTimeDuration = (task?.time ?: 60) * 1000L
            if (task != null) {
                binding.task3Title.text = "${task.title}"
                binding.task3Progress.text = "${task.titleNum}/${task.titleTotal}"
                binding.task3Icon.setImageResource(R.drawable.dy_shop_task_normal)
                binding.task3Title.setTextColor(Color.parseColor("#FFFFFF"))
                task3Animator?.cancel()
                binding.task3Layout.setOnClickListener(null)
                // Status 0 shows a dialog explaining that no order was found yet. Status 1 pulses
                // and claims with code 2.
                if (task.status == 0) {
                    binding.task3Layout.setOnClickListener {
                        DouYinRewardCommonDialog.show(
                            activity,
                            "暂未查到下单记录",
                            "下单后可获得${task.score ?: "0"}金币",
                            "",
                            "下单会有一定延迟，可稍后查看"
                        )
                    }
                } else if (task.status == 1) {
                    task3Animator = startBreatheAnimation(binding.task3Layout)
                    binding.task3Progress.text = "可领取"
                    binding.task3Layout.setOnClickListener {
                        requestReward(
                            2,
                            task
                        )
                    }                } else if (task.status == 2) {
                    binding.task3Icon.setImageResource(R.drawable.dy_shop_task_finished)
                    binding.task3Title.setTextColor(Color.parseColor("#E13B4E"))
                }
            }
        }
    }

    /**
     * The second task from the latest render, used by the floating view's callback and by the code
     * 1 reward message.
     */
    private var secondTask: MobDyShopRedTask? = null

    // code: 0 first task, 1 second task (mall browsing), 2 third task (order)
    private fun requestReward(code: Int, task: MobDyShopRedTask) {
        // A null rewardAction is sent as an empty string. Only onNext is handled here.
        ApiService.requestService.commonReward(task.rewardAction ?: "").subscribeResultV5(
            onNext = {
                binding.shopFloatLottie.waitToGetReward = false
                if (it.data != null) {
                    // code selects the feedback. 0 shows a "+score" toast. 1 and 2 show a dialog
                    // with the score, defaulting to 0, and reload the config when the dialog is
                    // dismissed.
                    when (code) {
                        0 -> {
                            val toastMessage = "+${it.data?.score ?: "0"}金币"
                            ToastUtil.show(toastMessage)
                        }

                        1 -> {
                            val commonReward = it.data
                            val titleMessage = "恭喜你获得"
                            // Takes the time from secondTask rather than from the task argument,
                            // and uses 60 when it is null.
                            val message = "成功浏览商城${secondTask?.time ?: 60}s奖励"
                            val popMessage = "${commonReward?.score ?: 0}"
                            DouYinRewardCommonDialog.show(
                                activity,
                                titleMessage,
                                message,
                                popMessage,
                                ""
                            )?.let {
                                it.setOnDismissListener {
                                    loadConfig()
                                }
                            }
                        }

                        2 -> {
                            val commonReward = it.data
                            val titleMessage = "恭喜你获得"
                            val message = "成功下单奖励"
                            val popMessage = "${commonReward?.score ?: 0}"
                            DouYinRewardCommonDialog.show(
                                activity,
                                titleMessage,
                                message,
                                popMessage,
                                ""
                            )?.let {
                                it.setOnDismissListener {
                                    loadConfig()
                                }
                            }
                        }
                    }

                }
                loadConfig()
            }
        )
    }


}
