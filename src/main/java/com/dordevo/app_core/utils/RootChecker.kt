/*
 * Checks whether the device is rooted and, if so, blocks the app with a dialog that cannot be
 * dismissed and whose only button exits the app. Debug builds always skip the check. The return
 * value tells the caller whether the blocking dialog was shown.
 */
package com.dordevo.app_core.utils

import android.app.Activity
import android.content.Context
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.app_core.R
import com.dordevo.common.utils.ActivityDelegate
import com.dordevo.lib.basekit.BaseApp
import com.draledor.common.context.AcpApplication
import com.draledor.controls.dialog.DialogWidget
import com.scottyab.rootbeer.RootBeer

@Instrumented
object RootChecker {

    @JvmStatic
    fun check(context: Context): Boolean {
        if (BaseApp.isDebug()) {
            return false
        }
        // Either detector is enough to block; because of the short-circuit ||, RootBeer only runs
        // when the first check reports no root.
        if (ActivityDelegate.isRooted(context) || RootBeer(context).isRooted()) {
            DialogWidget(context).apply {
                setDismissable(false)
                addNoTitleView(context.getString(R.string.hs_check_rooted), false)
                setRightButton(context.getString(R.string.hs_exit_app)) {
                    dismiss()
                    // This requires the passed context to be an Activity; any other Context throws
                    // ClassCastException when the button is tapped.
                    AcpApplication.getInstance().exit(context as Activity)
                }
                show()
            }
            return true
        }
        return false
    }

}
