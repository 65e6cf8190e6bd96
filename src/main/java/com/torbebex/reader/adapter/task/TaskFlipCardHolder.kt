/*
 * Shows a task-center row of digit cards that the user flips one at a time, right to left, to
 * build up a coin total, or a countdown when the next round is not yet open. bindData turns the
 * item's sub-tasks into a card list, and either renders the cards or starts the timer. A click on
 * a card requests its digit from the server and stores it in the list. The card then flips, and
 * after a delay a dialog either offers the next card or the final reward. Flipped scores are also
 * kept in companion-level maps and flags, so they survive a rebind and are shared by every holder.
 */
package com.torbebex.reader.adapter.task

import android.app.Activity
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainDelayed
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.ui.home.taskCenter.flipcard.dialog.FlipCardGiveUpDialog
import com.calmeno.novel.ui.home.taskCenter.flipcard.dialog.FlipCardNextDialog
import com.calmeno.novel.ui.home.taskCenter.flipcard.dialog.FlipCardRewardDialog
import com.calmeno.novel.ui.home.taskCenter.flipcard.widget.FlipCardView
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.FlipCardInfo
import com.mitabex.basic.model.FlipCardItem
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskcenterFlipCardRewardBinding

class TaskFlipCardHolder(val binding: ItemTaskcenterFlipCardRewardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by each bindData and read by every card, score and dialog step; its list is ordered by
     * descending index, so position 0 holds the highest place.
     */
    private var flipCardInfo: FlipCardInfo? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * Seconds left as last seen by the timer; the click toast during the countdown formats this
     * value.
     */
    private var remainingSeconds = 0

    /**
     * Raised on each hint request so that a hint posted earlier, but not yet run, can see it is
     * stale and skip itself.
     */
    private var flipToken = 0
    private var overlayView: ImageView? = null

    /**
     * Callback used to ask the owner to reload the task list, after a reward and when the
     * countdown ends.
     */
    private var onRefresh: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)? = null

    companion object {
        private const val LOG_TAG = "TaskCenterFlipCardHolder"
        private val UNIT_NAMES = arrayOf("", "个位", "十位", "百位", "千位", "万位")
        /**
         * Companion state, shared by all holders of this class. It maps card index to flipped
         * score until a reward is granted, and is re-applied on rebind so that freshly bound
         * server data does not hide cards flipped locally.
         */
        private val pendingScores = mutableMapOf<Int, Int>()
        /**
         * Set when the last card has been flipped or the reward dialog is shown, and cleared when
         * the reward claim starts.
         */
        private var rewardPending = false

        private var claimed = false

        /** 翻卡奖励已自动领取 */
        fun isClaimed() = claimed

        fun markClaimed() {
            claimed = true
        }

        @JvmStatic
        fun hasPendingReward(): Boolean {
            return rewardPending
        }

        /**
         * Clears only the pending scores; rewardPending and claimed keep their values.
         */
        fun reset() {
            pendingScores.clear()
        }

    }

    fun bindData(
        data: TaskCenterItem,
        onRefresh: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)? = null
    ) {
        // Sorting by descending index puts the highest place first, at the left. Null index,
        // status or score become 0, and a score that is not numeric also becomes 0.
        val sortedList = data.subTask?.sortedByDescending { it.index }?.map {
            FlipCardItem(
                index = it.index ?: 0,
                status = it.status ?: 0,
                score = it.score?.toIntOrNull() ?: 0
            )
        }
        val info = FlipCardInfo(
            list = sortedList,
            next_time = data.nextTime ?: 0,
            youthMediaConfig = data.youthMediaConfig,
            reward_action = data.rewardAction,
            status = data.status ?: 0
        )
        // A pending score wins only for cards whose status is still below 2, so a card the server
        // already reports as flipped keeps its server score.
        pendingScores.forEach { (index, score) ->
            info.list?.find { it.index == index }?.let {
                if (it.status < 2) {
                    it.status = 2
                    it.score = score
                }
            }
        }
        flipCardInfo = info
        updateBackground(data)
        this.onRefresh = onRefresh
        // A positive next_time means the round is locked, so the countdown replaces the cards
        // entirely.
        if (info.next_time > 0) {
            remainingSeconds = info.next_time
            startCountdown(info.next_time)
        } else {
            renderCards(info)
        }
    }


    /**
     * Walks the list in ascending index order and returns the lowest unflipped index above
     * currentIndex. For example, with indexes 5..1 and cards 1 and 2 flipped, a call for 2 returns
     * 3. It returns null when no higher card is left.
     */
    private fun findNextIndex(currentIndex: Int): Int? {
        val info = flipCardInfo ?: return null
        val list = info.list ?: return null
        for (item in list.asReversed()) {
            if (item.index > currentIndex && item.status == 0) {
                return item.index
            }
        }
        return null
    }

    private fun showNextDialog(activity: Activity, currentTotal: Int, currentIndex: Int) {
        // Indexes outside 0..5 get an empty unit name rather than an out-of-range error.
        val unitName = if (currentIndex in UNIT_NAMES.indices) UNIT_NAMES[currentIndex] else ""
        val dialog = FlipCardNextDialog(activity, currentTotal, unitName, flipCardInfo?.youthMediaConfig)
        // The flip request goes out only when the dialog passes back a non-null extra; its JSON
        // form is sent as the authorization argument.
        dialog.setRewardCallback { extra ->
            if (extra != null) {
                val auth = extra.toJson()
                requestFlipCard(currentIndex, auth) { score ->
                    updateScoreInList(currentIndex, score)
                    flipAndShowDialog(currentIndex)
                }
            }
        }
        dialog.setGiveUpCallback {
            // Giving up closes this dialog through the lambda before the give-up dialog claims the
            // reward.
            showGiveUpDialog(activity) { dialog.dismiss() }
        }
        dialog.setCloseCallback {
            showHintOnNextCard()
        }
        dialog.show()
    }

    private fun showRewardDialog(activity: Activity, totalScore: Int) {
        rewardPending = true
        val dialog = FlipCardRewardDialog(
            activity, totalScore
        )
        // Both the ad button and closing the dialog lead to claimReward.
        dialog.setPlayAdCallback {
            claimReward()
        }
        dialog.setCloseCallback {
            claimReward()
        }
        dialog.show()
    }

    private fun renderCards(info: FlipCardInfo) {
        binding.groupFlipCards.isVisible = true
        binding.layoutCountdown.isVisible = false
        // Clears the click listener that the countdown installed, so tapping the row no longer
        // shows the wait toast.
        binding.root.setOnClickListener(null)
        countDownTimer?.cancel()

        val list = info.list ?: emptyList()
        binding.llCards.removeAllViews()
        removeOverlay()
        if (list.isEmpty()) return

        // Five cards share the screen width minus 80dp. For example, on a 1080px screen at density
        // 3 the padding is 240px, so each card is 168px wide and about 194px tall. The scale is
        // 168 / 168 = 1, because the card view is designed at 56dp wide.
        val totalPadding = BasicResource.dp2px(80)
        val screenWidth = binding.root.resources.displayMetrics.widthPixels
        val cardWidth = (screenWidth - totalPadding) / 5f
        val cardHeight = cardWidth * 64.9f / 56f
        val scale = cardWidth / BasicResource.dp2px(56)

        list.forEachIndexed { i, item ->
            val cardView = FlipCardView(binding.root.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    cardWidth.toInt(),
                    cardHeight.toInt()
                ).apply {
                    if (i < list.lastIndex) {
                        marginEnd = BasicResource.dp2px(6)
                    }
                }
                // With a top-left pivot, scaling grows the card right and down, and never past its
                // own left and top edges.
                pivotX = 0f
                pivotY = 0f
                scaleX = scale
                scaleY = scale
                val unitName = if (item.index in UNIT_NAMES.indices) UNIT_NAMES[item.index] else ""
                setTitles("翻$unitName", "${unitName}卡", FlipCardView.getDigitDrawable(item.score % 10))
                // Cards that are already flipped are drawn face down on their back, showing the
                // digit passed in setTitles.
                if (item.status == 2) showBack()
                setOnFlipListener { onCardClicked(item) }
            }
            binding.llCards.addView(cardView)
        }

        showHintOnNextCard()
    }

    private fun showHintOnNextCard() {
        removeOverlay()
        val info = flipCardInfo ?: return
        val list = info.list ?: return
        // Because the list is in descending index order, the last unflipped position is the lowest
        // unflipped index, which is the rightmost card still to flip.
        val nextPos = list.indexOfLast { it.status == 0 }
        if (nextPos == -1) return
        val cardView = binding.llCards.getChildAt(nextPos) as? FlipCardView ?: return
        val token = ++flipToken
        // Posting waits until the card has been laid out, so its left and width are real when the
        // overlay is placed.
        cardView.post { showOverlay(token, cardView) }
    }

    private fun showOverlay(token: Int, cardView: FlipCardView) {
        if (token != flipToken) return

        removeOverlay()

        val hintSize = BasicResource.dp2px(42)
        val hintDarkSize = BasicResource.dp2px(44)
        val hintOffsetX = BasicResource.dpToPixel(24)
        val hintOffsetY = BasicResource.dpToPixel(13)

        val hintImage = ImageView(binding.root.context).apply {
            setImageResource(R.drawable.ic_flip_hint)
            layoutParams = ViewGroup.LayoutParams(hintSize, hintDarkSize)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        binding.root.addView(hintImage)
        overlayView = hintImage

        // The position is computed in the root's coordinates: the row's offset, plus the card's
        // offset within the row. The hint sits 24dp in from the card's right edge, and 41dp up
        // from its bottom in total.
        val rowX = binding.llCards.left
        val rowY = binding.llCards.top
        hintImage.x = (rowX + cardView.left + cardView.width - hintOffsetX).toFloat()
        hintImage.y = (rowY + cardView.height - hintOffsetY - BasicResource.dpToPixel(28)).toFloat()

        BasicAnimations.startScaleAnimation(hintImage, 6f)
    }

    private fun removeOverlay() {
        // The animation is stopped before the view is detached, so nothing keeps running on a
        // removed view.
        overlayView?.let { BasicAnimations.cancelAnimation(it) }
        overlayView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayView = null
    }

    private fun onCardClicked(item: FlipCardItem) {
        val info = flipCardInfo ?: return
        val list = info.list ?: return

        // A card can be flipped only once every lower index is flipped, which enforces the
        // right-to-left order.
        val previousIndexes = list.filter { it.index < item.index }
        if (previousIndexes.any { it.status == 0 }) {
            ToastUtil.showToast("请从右往左依次揭晓数字")
            return
        }

        // The first card flips at once, with an empty authorization; every later card goes through
        // the next-card dialog first.
        if (item.index == 1) {
            requestFlipCard(item.index, "") { score ->
                updateScoreInList(item.index, score)
                flipAndShowDialog(item.index)
            }
        } else {
            val activity = ActivityUtils.getTopActivity() ?: return
            showNextDialog(activity, calculateTotalScore(), item.index)
        }
    }


    private fun requestFlipCard(index: Int, authorization: String, onSuccess: (Int) -> Unit) {
        val baseActivity = ActivityUtils.getTopActivity() as? BaseActivity
        subscribeResultV5(
            ApiService.requestService.flipCard(authorization, index),
            doOnSubscribe = { baseActivity?.showLoading("正在加载", false) },
            doAfterTerminate = { baseActivity?.hideLoading() },

            onNext = { result ->
                val data = result.data
                if (data != null) {
                    YouthLogger.log(LOG_TAG, "flipCard success: index=$index, score=${data.score}")
                    // This check runs before the new score is stored. That does not matter, since
                    // findNextIndex looks only at higher indexes. When nothing is left to flip,
                    // the reward is marked pending.
                    if (findNextIndex(index) == null) {
                        rewardPending = true
                    }
                    // onSuccess is not called when the response has no data, so the card stays
                    // unflipped.
                    onSuccess(data.score)

                }
            },

            onError = { ToastUtil.showToast(it.message) }
        )
    }

    private fun updateScoreInList(index: Int, score: Int) {
        // The score is recorded in the shared map first, even when no card info is bound, so the
        // next bindData re-applies it.
        pendingScores[index] = score
        val info = flipCardInfo ?: return
        val list = info.list ?: return
        val item = list.find { it.index == index }
        if (item != null) {
            item.score = score
            item.status = 2
        }
    }

    private fun flipAndShowDialog(currentIndex: Int) {
        val info = flipCardInfo ?: return
        val list = info.list ?: return
        val cardPos = list.indexOfFirst { it.index == currentIndex }
        if (cardPos == -1) return
        val item = list[cardPos]
        val cardView = binding.llCards.getChildAt(cardPos) as? FlipCardView ?: return
        // The digit is set before flipping, so the back face shows the score the server returned.
        if (!cardView.isFlipped()) {
            cardView.setDigit(item.score % 10)
            cardView.flip()
        }
        showHintOnNextCard()
        val score = item.score
        val total = calculateTotalScore()
        val statusInfo = list.map { "(${it.index},s=${it.status},v=${it.score})" }
        YouthLogger.log(LOG_TAG, "flipAndShowDialog: index=$currentIndex, score=$score, total=$total, cards=$statusInfo")
        // The delay lets the flip animation play before the next dialog appears.
        runOnMainDelayed(600L) { showFlipResult(currentIndex) }
    }

    private fun showFlipResult(currentIndex: Int) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val currentTotal = calculateTotalScore()
        val nextIndex = findNextIndex(currentIndex)
        if (nextIndex == null) {
            showRewardDialog(activity, currentTotal)
        } else {
            showNextDialog(activity, currentTotal, nextIndex)
        }
    }

    /**
     * Nothing is requested when reward_action is null or empty. rewardPending is still cleared
     * either way.
     */
    private fun claimReward() {
        rewardPending = false
        val rewardAction = flipCardInfo?.reward_action
        if (rewardAction != null && rewardAction.isNotEmpty()) {
            val baseActivity = ActivityUtils.getTopActivity() as? BaseActivity
            subscribeResultV5(
                ApiService.requestService.commonReward(rewardAction),
                doOnSubscribe = { baseActivity?.showLoading("奖励发放中，请稍后", false) },
                doAfterTerminate = { baseActivity?.hideLoading() },
                onNext = { result ->
                    val reward = result.data
                    if (reward != null) {
                        // A granted reward ends the round: pending scores are dropped and the list
                        // is refreshed before the reward dialog opens.
                        pendingScores.clear()
                        onRefresh?.invoke("refresh_task", null, null)
                        showCommonReward(baseActivity, reward)
                    }
                },
                onError = { ToastUtil.showToast(it.message) }
            )
        }
    }

    private fun calculateTotalScore(): Int {
        val info = flipCardInfo ?: return 0
        val list = info.list ?: return 0
        // Each factor is the place value of a card index. For example, index 1 with score 7 and
        // index 2 with score 3 give 7·1 + 3·10 = 37. Indexes outside 0..5, and unflipped cards,
        // add 0.
        val factors = intArrayOf(0, 1, 10, 100, 1000, 10000)
        return list.filter { it.status == 2 }.sumOf { it.score * (factors.getOrElse(it.index) { 0 }) }
    }

    private fun showGiveUpDialog(activity: Activity, onGiveUp: () -> Unit) {
        val total = calculateTotalScore()
        val message = "结束翻卡可领${total}金币，继续\n翻卡最高可领99999金币"
        val giveUpDialog = FlipCardGiveUpDialog(activity, message)
        giveUpDialog.setContinueCallback { giveUpDialog.dismiss() }
        // Giving up dismisses both dialogs, then claims the coins earned so far.
        giveUpDialog.setGiveUpCallback {
            giveUpDialog.dismiss()
            onGiveUp()
            claimReward()
        }
        giveUpDialog.show()
    }

    private fun updateBackground(data: TaskCenterItem) {
        when {
            // Header and footer choose the rounded corners and the 6dp outer margins. Because the
            // layout params are reassigned, the margin change takes effect.
            data.listItemHeader && data.listItemFooter -> {
                binding.root.setBackgroundResource(R.drawable.bg_task_item_round)
                (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = BasicResource.dp2px(6)
                    bottomMargin = BasicResource.dp2px(6)
                    binding.root.layoutParams = this
                }
            }

            data.listItemHeader -> {
                binding.root.setBackgroundResource(R.drawable.bg_task_item_top_round)
                (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = BasicResource.dp2px(6)
                    bottomMargin = BasicResource.dp2px(0)
                    binding.root.layoutParams = this
                }
            }

            data.listItemFooter -> {
                binding.root.setBackgroundResource(R.drawable.bg_task_item_bottom_round)
                (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = BasicResource.dp2px(0)
                    bottomMargin = BasicResource.dp2px(6)
                    binding.root.layoutParams = this
                }
            }

            else -> {
                binding.root.setBackgroundColor(BasicResource.itemBackgroundColor())
                (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = BasicResource.dp2px(0)
                    bottomMargin = BasicResource.dp2px(0)
                    binding.root.layoutParams = this
                }
            }
        }
    }

    private fun startCountdown(seconds: Int) {
        binding.groupFlipCards.isVisible = false
        binding.layoutCountdown.isVisible = true
        removeOverlay()
        countDownTimer?.cancel()
        // Local to each countdown start, so each new countdown begins without a previous click
        // time.
        var lastClickTime = 0L

        binding.root.setOnClickListener {
            val currentTime = SystemClock.elapsedRealtime()
            // Taps less than 500ms apart are ignored, so the toast does not pile up.
            if (currentTime - lastClickTime < 500) return@setOnClickListener
            lastClickTime = currentTime

            // For example, 3725 seconds reads as 1 hour, 2 minutes and 05 seconds; with under an
            // hour left, only the minutes and seconds are shown.
            val hours = remainingSeconds / 3600
            val minutes = (remainingSeconds % 3600) / 60
            val secs = remainingSeconds % 60
            val timeText = if (hours > 0) {
                "${hours}小时${minutes}分${String.format("%02d", secs)}秒"
            } else {
                "${minutes}分${String.format("%02d", secs)}秒"
            }
            ToastUtil.showToast("距离下次翻牌还有$timeText,请稍等")
        }

        // The total is computed in Long milliseconds, so large second counts do not overflow Int.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {

                val totalSeconds = (millisUntilFinished / 1000).toInt()
                remainingSeconds = totalSeconds

                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val secs = totalSeconds % 60

                binding.tvHour.text = String.format("%02d", hours)
                binding.tvMinute.text = String.format("%02d", minutes)
                binding.tvSecond.text = String.format("%02d", secs)
            }

            override fun onFinish() {
                // When the timer ends it does not render the cards itself; it asks the owner to
                // reload, and bindData then renders.
                onRefresh?.invoke("refresh_task", null, null)
            }
        }.start()
    }

    /**
     * Stops the timer and the hint animation; the shared companion state is left as it is.
     */
    fun release() {
        countDownTimer?.cancel()
        removeOverlay()
    }

    private fun showCommonReward(activity: Activity?, commonReward: CommonReward) {
        if (activity == null) return
        val dialog = CommonRewardDialog(activity, commonReward)
        // Closing the reward dialog clears the pending scores and refreshes the task list again.
        dialog.setOnDismissListener { resetNetCache() }
        dialog.show()
    }

    // 关闭奖励弹窗后，清空已翻卡缓存并刷新任务
    private fun resetNetCache() {
        pendingScores.clear()
        onRefresh?.invoke("refresh_task", null, null)
    }

}
