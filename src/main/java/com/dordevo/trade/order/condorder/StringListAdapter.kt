/*
 * BaseQuickAdapter over strings that binds nothing, so each row shows its inflated layout
 * unchanged whatever the item.
 */
package com.dordevo.trade.order.condorder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StringListAdapter internal constructor(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Nothing to bind
    }
}
