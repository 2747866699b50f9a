/*
 * A variant of AdvertiseView that only swaps in the cm_share_adv layout and keeps the base
 * three-argument constructor.
 */
package com.dordevo.hs_ads.views

import android.content.Context
import android.util.AttributeSet
import com.dordevo.common.R

class ShareAdvertiseView : AdvertiseView {

    override fun getLayoutRes() = R.layout.cm_share_adv

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?=null,
        defStyleAttr: Int=0
    ) : super(context, attrs, defStyleAttr)
}
