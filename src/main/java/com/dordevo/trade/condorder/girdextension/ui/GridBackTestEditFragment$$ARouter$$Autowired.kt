/*
 * Fills GridBackTestEditFragment.resultBean from the parcelable stored under back_test_result_bean
 * in the fragment's arguments. ARouter's inject call runs this for that fragment.
 */
package com.dordevo.trade.condorder.girdextension.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GridBackTestEditFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    public override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be that fragment and must have non-null arguments, or the cast or the !!
        // throws.
        val substitute: GridBackTestEditFragment = target as GridBackTestEditFragment
        // 字段 resultBean 不能为私有
        substitute.resultBean = substitute.arguments!!.getParcelable("back_test_result_bean")
    }
}
