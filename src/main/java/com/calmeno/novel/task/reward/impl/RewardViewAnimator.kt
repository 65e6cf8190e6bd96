/*
 * Counts wall-clock time toward a duration by posting itself as a Choreographer frame callback
 * about every 60 ms. Each frame reports progress to updateListener, and endListener is called once
 * elapsed reaches the duration. stop() pauses and keeps elapsed, so a later start() resumes from
 * there, while start() after a finished run restarts from zero.
 */
package com.calmeno.novel.task.reward.impl

import android.view.Choreographer
import androidx.annotation.UiThread

/**
 * 动画控制器
 */

class RewardViewAnimator(current: Long, duration: Long): Choreographer.FrameCallback{

    var isRunning = false
        private set
    var elapsed: Long = current
    var duration:Long = duration
    var updateListener:OnUpdateListener?=null
    var endListener:OnEndListener?=null

    private var lastFrameTime:Long = 0
    @UiThread
    override fun doFrame(frameTimeNanos: Long) {

        val now = System.currentTimeMillis()

        // Progress uses System.currentTimeMillis, not frameTimeNanos. Example: elapsed 900, 150 ms
        // since the last frame and duration 1000 gives 1050, which is clamped to 1000 and ends the
        // run.
        elapsed += (now - lastFrameTime)

        lastFrameTime = now

        if(elapsed > duration){
            elapsed = duration
        }

        updateListener?.onUpdate(elapsed,duration)

        if(elapsed == duration){
            stop()
            endListener?.onEnd()
        }else{
            if (isRunning) {
                // Reposting is skipped once stop() has cleared isRunning, which ends the loop.
                Choreographer.getInstance().postFrameCallbackDelayed(this, 60)
            }
        }
    }

    @UiThread
    fun start(){
        if (isRunning) return
        isRunning = true
        if(elapsed == duration){
            elapsed = 0
        }
        // Resetting the reference time here means the time spent stopped is not added on the first
        // frame.
        lastFrameTime = System.currentTimeMillis()
        Choreographer.getInstance().postFrameCallback(this)
    }

    @UiThread
    fun stop(){
        if (!isRunning) return
        isRunning = false
        Choreographer.getInstance().removeFrameCallback(this)
    }
}
