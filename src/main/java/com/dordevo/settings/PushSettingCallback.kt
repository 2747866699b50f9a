/*
 * Completes one server save started by MessagePushSettingFragment.updatePreference. Success flips
 * the box to the value just sent, and both success and error dismiss the fragment's shared loading
 * dialog.
 */
package com.dordevo.settings

import android.widget.CheckBox
import app.network.BeanCallback
import com.draledor.common.domain.BaseBean

class PushSettingCallback(
    private val box: CheckBox,
    private val  fragment: MessagePushSettingFragment
) : BeanCallback<BaseBean>(true) {

    public override fun reportError(errorCode: String, msg: String, e: Exception?) {
        super.reportError(errorCode, msg, e)
        fragment.progressDialog!!.dismiss()
    }

    override fun onResult(bean: BaseBean?) {
        box.isChecked = !box.isChecked
        fragment.progressDialog!!.dismiss()
    }
}
