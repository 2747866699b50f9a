/*
 * Shows CallPhoneDialog for a phone number over the current activity. It does nothing when that
 * activity is missing, finishing, or not an AppCompatActivity.
 */
package com.draledor.common.tools

import androidx.appcompat.app.AppCompatActivity
import com.dordevo.dialog.CallPhoneDialog
import com.draledor.stock.global.AppGlobals

object PhoneCallManager {
    /**
     * Java callers reach the object through this field.
     */
    @JvmField val instance = this


    fun call(phone: String) {
        val activity = AppGlobals.getCurrentActivity2()
        if (activity == null || activity.isFinishing) {
            return
        }
        if (activity !is AppCompatActivity) {
            return
        }
        CallPhoneDialog.newInstance(phone).show(activity.supportFragmentManager, CallPhoneDialog::class.java.name)
    }

}
