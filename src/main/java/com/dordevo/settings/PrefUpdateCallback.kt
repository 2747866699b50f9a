/*
 * Finishes a save request for one push switch, dismissing the fragment's progress dialog whether
 * the request succeeds or fails.
 */
package com.dordevo.settings

import android.widget.CheckBox

import app.network.BeanCallback
import com.draledor.common.domain.BaseBean

class PrefUpdateCallback constructor(
    private val it: CheckBox,
    private val fragment: WxPushSettingFragment
) : BeanCallback<BaseBean>(true) {

    override fun reportError(errorCode: String, msg: String, e: Exception?) {
        super.reportError(errorCode, msg, e)
        fragment.progressDialog!!.dismiss()
    }

    override fun onResult(bean: BaseBean?) {
        // The touch listener kept the box unchanged, so this is the only place it flips.
        it.isChecked = !it.isChecked
        fragment.progressDialog!!.dismiss()
    }
}
