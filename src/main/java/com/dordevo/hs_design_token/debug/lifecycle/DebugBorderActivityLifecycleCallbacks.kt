/*
 * Attaches debug layout borders to an activity each time it resumes, but only while the
 * layout-border switch is on; every other lifecycle callback does nothing.
 */
package com.dordevo.hs_design_token.debug.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dordevo.hs_design_token.debug.layoutborder.DebugDTokenComponentBorder
import com.dordevo.hs_design_token.debug.layoutborder.LayoutBorderManager
import com.dordevo.hs_design_token.debug.layoutborder.LayoutBorderSwitch

object DebugBorderActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * One shared manager, taken from DebugDTokenComponentBorder.INSTANCE when this object is first
     * used.
     */
    private val layoutBorderManager: LayoutBorderManager = DebugDTokenComponentBorder.INSTANCE

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    private fun applyBorder(activity: Activity) {
        // The switch is read on every call, so turning it on takes effect at the activity's next
        // resume.
        if (!LayoutBorderSwitch.isOpenLayoutBorder()) {
            return
        }
        layoutBorderManager.attachToActivity(activity)
    }

    /**
     * This runs after onCreate and again on every return to the foreground, so attachToActivity
     * can be called many times for one activity.
     */
    override fun onActivityResumed(activity: Activity) {
        applyBorder(activity)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
