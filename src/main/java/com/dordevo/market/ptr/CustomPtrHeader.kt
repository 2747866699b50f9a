/*
 * A classic pull-to-refresh header whose only change is the com_ptr_custom_header layout;
 * CustomPtrFrameLayout uses it as its header.
 */
package com.dordevo.market.ptr

import android.content.Context
import com.dordevo.trade.time.R
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader

class CustomPtrHeader(context: Context?) : PtrClassicDefaultHeader(context) {

    override fun getHeaderLayoutRes(): Int {
        return R.layout.com_ptr_custom_header
    }

}
