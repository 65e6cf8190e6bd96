package com.calmeno.novel.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calmeno.novel.dialog.CommonRewardDialog
import com.google.gson.JsonObject
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.torbebex.basic.BasicResource
import kotlin.random.Random

/**
 * 红包雨：10 秒内红包从顶部落下，点中一个记一个；结束后按点中的个数领奖（最多 maxScore 金币，由服务端核算）
 */
class RedEnvelopeRainActivity : Activity() {

    companion object {
        private const val RAIN_MILLIS = 10_000L
        private const val DROP_INTERVAL = 500L

        fun startActivity(context: Context, rewardAction: String?, maxScore: String?) {
            context.startActivity(Intent(context, RedEnvelopeRainActivity::class.java)
                .putExtra("reward_action", rewardAction).putExtra("max_score", maxScore))
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var stage: FrameLayout
    private lateinit var counter: TextView
    private var caught = 0
    private var startTime = 0L

    private val drop = object : Runnable {
        override fun run() {
            if (System.currentTimeMillis() - startTime >= RAIN_MILLIS) {
                finishRain()
                return
            }
            addEnvelope()
            handler.postDelayed(this, DROP_INTERVAL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stage = FrameLayout(this).apply { setBackgroundColor(Color.parseColor("#CC000000")) }
        counter = TextView(this).apply {
            setTextColor(Color.WHITE)
            textSize = 18f
            gravity = Gravity.CENTER
            text = "已抢到 0 个红包"
        }
        stage.addView(counter, FrameLayout.LayoutParams(-1, -2, Gravity.TOP).apply { topMargin = BasicResource.dp2px(48) })
        setContentView(stage)
        startTime = System.currentTimeMillis()
        handler.post(drop)
    }

    private fun addEnvelope() {
        val size = BasicResource.dp2px(48)
        val envelope = AppCompatImageView(this).apply {
            setImageResource(R.drawable.ic_bubble_red_packet)
            contentDescription = "红包"
        }
        val width = stage.width.takeIf { it > size } ?: resources.displayMetrics.widthPixels
        stage.addView(envelope, FrameLayout.LayoutParams(size, size).apply { leftMargin = Random.nextInt(width - size) })
        envelope.setOnClickListener {
            caught++
            counter.text = "已抢到 $caught 个红包"
            stage.removeView(envelope)
        }
        ObjectAnimator.ofFloat(envelope, "translationY", -size.toFloat(), resources.displayMetrics.heightPixels.toFloat()).apply {
            duration = 3000
            start()
        }
    }

    private fun finishRain() {
        val action = intent.getStringExtra("reward_action")
        if (action.isNullOrEmpty() || caught == 0) {
            ToastUtil.showToast("没有抢到红包，下次再来")
            finish()
            return
        }
        val ext = JsonObject().apply {
            addProperty("count", caught)
            addProperty("max_score", intent.getStringExtra("max_score"))
        }
        ApiService.requestService.commonReward(action, "", ext.toString()).subscribeResultV5(
            onNext = { result -> result.data?.let { CommonRewardDialog.showWithLimit(this, it) } ?: finish() },
            onError = { ToastUtil.showToast(it.message ?: "领取失败"); finish() },
        )
    }

    override fun onDestroy() {
        handler.removeCallbacks(drop)
        super.onDestroy()
    }
}
