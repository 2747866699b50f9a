/*
 * Copies a CombinationCondDetailDialog's arguments into its injectable fields under the keys
 * newInstance writes, and ARouter runs it from the dialog's onAttach.
 */
package com.dordevo.trade.condorder.mycond.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.condorder.createcond.common.data.CondOderJsonFeatureCombinationBean

class `CombinationCondDetailDialog$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val target: CombinationCondDetailDialog = `object` as CombinationCondDetailDialog
        // The dialog must have arguments, or the non-null assertion throws. Bundle.getInt returns
        // 0 for a key that was never written, so a missing group_index reads as group 0.
        target.combinationBean = target.arguments!!.getParcelable<CondOderJsonFeatureCombinationBean>("combination_bean")
        target.groupIndex = target.arguments!!.getInt("group_index")
        target.itemIndex = target.arguments!!.getInt("index")
        target.type = target.arguments!!.getInt("type")
    }
}
