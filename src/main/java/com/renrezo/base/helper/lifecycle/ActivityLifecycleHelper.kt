/*
 * Tracks live activities in a shared static list once the singleton is registered as the
 * Application's lifecycle callbacks. An activity is appended when it is created and removed when
 * it is destroyed, so the last element is the most recently created tracked screen. Splash, guide,
 * offline-notice and external-book screens are never added. The companion queries compare simple
 * class names taken from each activity's toString(), and they work without an instance.
 */
package com.renrezo.base.helper.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import com.mitabex.basic.config.BaseParamConfig
import com.orhanobut.logger.Logger
import java.util.LinkedList

class ActivityLifecycleHelper private constructor():Application.ActivityLifecycleCallbacks{
  companion object{
      /**
       * The order is creation order, not resume order, and stopped activities stay in the list
       * until they are destroyed.
       */
      var activityStack:LinkedList<Activity> = LinkedList()
      private var INSTANCE:ActivityLifecycleHelper? = null
      fun getInstance():ActivityLifecycleHelper?{
          synchronized(Any()){
              // Created lazily on the first call and reused afterwards.
              if (INSTANCE == null){
                  INSTANCE = ActivityLifecycleHelper()
              }
              return INSTANCE
          }
      }
      fun hasHomeActivity():Boolean{
         for (activity in activityStack){
             // Only the simple name is compared, so a HomeActivity class in any package matches.
             if (getActivityName(activity) == "HomeActivity"){
                 return true
             }
         }
          return false
      }
      fun isHomeActivityTop():Boolean{
           val topActivity = getTopActivity()
          return topActivity!=null && getActivityName(topActivity) == "HomeActivity"
      }
      // 从 toString() 中截取 Activity 的简单类名
      private fun getActivityName(context: Context):String{
          val description = context.toString()
          // For "com.app.ui.HomeActivity@1a2b", the text from the last dot to the "@" gives
          // "HomeActivity". A toString() with no "@" makes indexOf return -1, and substring then
          // throws.
          return description.substring(description.lastIndexOf(".")+1,description.indexOf("@"))
      }

      fun getTopActivity():Activity?{
           val count = activityStack.size
          return if (count == 0) null else
              activityStack[count-1]
      }
      fun getPreviousActivity():Activity?{
          val count = activityStack.size
         // Returns null when fewer than two activities are tracked.
         return if (count < 2) null else activityStack[count-2]
      }
      fun hasActivity(name:String):Boolean{
          for (activity in activityStack){
              if (getActivityName(activity) == name){
                  return true
              }
          }
          return false
      }
  }
    private fun trackActivity(activity: Activity){
        val isSplashActivity = getActivityName(activity)=="SplashActivity"
        val isGuideActivity = getActivityName(activity)=="GuideActivity"
        val isOfflineActivity = getActivityName(activity)=="OfflineNotifyActivity"
        val isExternalBook = getActivityName(activity)=="ExternalBookActivity"
        // The system font scale is read once, when the splash screen is created, before that
        // screen is left out of the list.
        if (isSplashActivity){
            val configuration = Configuration()
            Settings.System.getConfiguration(activity.contentResolver,configuration)
            BaseParamConfig.setFontScale(configuration.fontScale)
        }
        // Excluded screens never enter the list, so getTopActivity and hasActivity never report
        // them.
        if (!isSplashActivity && !isGuideActivity && !isOfflineActivity && !isExternalBook) {
            activityStack.add(activity)
            Logger.i("SamLee " + "当前Activity:" + activity)
        }
    }
    private fun untrackActivity(activity: Activity){
        // The contains check makes destroying an excluded screen a no-op, and remove drops only
        // the first occurrence.
        if (activityStack.contains(activity)){
            activityStack.remove(activity)
        }
        if (activityStack.size == 0){
            activityStack.clear()
        }
    }
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        untrackActivity(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * A recreated activity, for example after rotation, is removed when its old instance is
     * destroyed and is appended again as a new instance.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        trackActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }
}
