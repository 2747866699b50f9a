/*
 * Wraps the content of an activity or dialog window in a ViewBorderFrameLayout, which then draws
 * borders. init registers activity lifecycle callbacks on the application. The attach calls do
 * nothing while LayoutBorderSwitch is off.
 */
package com.dordevo.hs_design_token.debug.layoutborder

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.view.ViewGroup
import com.dordevo.hs_design_token.debug.lifecycle.DebugBorderActivityLifecycleCallbacks
import com.dordevo.hs_design_token.debug.rule.ILayoutBorderRule

class LayoutBorderManager {
    private var application: Application? = null
    private var rule: ILayoutBorderRule? = null
    fun attachToActivity(activity: Activity?) {
        // Returns early when the switch is off, so no window is touched.
        if(activity==null || !LayoutBorderSwitch.isOpenLayoutBorder()) return;
        val dv = activity.window?.decorView as? ViewGroup
        if (dv != null) {
            addBorderLayout(dv)
        }
    }
    fun attachToDialog(dialog: Dialog?) {
        if(dialog==null || !LayoutBorderSwitch.isOpenLayoutBorder()) return;
        val dv = dialog.window?.decorView as? ViewGroup
        if (dv != null) {
            addBorderLayout(dv)
        }
    }
    /**
     * Moves every decor-view child into one new container and adds it back, so the container lays
     * out, and borders, the whole window tree.
     */
    private fun addBorderLayout(root: ViewGroup){
        val context = root.context
        val borderContainer = ViewBorderFrameLayout(context).apply {
            // The rule is read when the window is wrapped, so a later setRule leaves
            // already-wrapped containers unchanged.
            setLayoutBorderRule(rule)
        }

        // Always takes index 0, so children keep their order inside the container; the loop ends
        // when the root is empty.
        while(true){
            if(root.childCount ==0) break
            val v = root.getChildAt(0)
            // A previous wrap's container stops the walk, so a second attach does not re-wrap it;
            // views moved ahead of it are added back in the new container.
            if(v is ViewBorderFrameLayout){
                if (borderContainer.childCount > 0) root.addView(borderContainer, 0)
                return
            }
            root.removeView(v)
            borderContainer.addView(v)
        }

        root.addView(borderContainer)

    }
    fun setRule(newRule: ILayoutBorderRule?) {
        rule = newRule
    }

    /**
     * Returns this so it can be chained after the factory's create.
     */
    fun init(application: Application): LayoutBorderManager {
        this.application = application
        application.registerActivityLifecycleCallbacks(DebugBorderActivityLifecycleCallbacks)
        return this
    }
}
