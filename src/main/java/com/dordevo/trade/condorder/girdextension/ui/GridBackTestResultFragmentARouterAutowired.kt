package com.dordevo.trade.condorder.girdextension.ui

import com.alibaba.android.arouter.facade.template.ISyringe
import com.dordevo.trade.condorder.girdextension.bean.BackTestStockBaseInfoBean

// Fills the @Autowired fields from the arguments; ARouter finds this class by its name. A key that is not there
// leaves the field as it is.
class `GridBackTestResultFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as GridBackTestResultFragment
        val args = substitute.arguments ?: return
        substitute.backTestResultBean = args.getParcelable("back_test_result_bean") ?: substitute.backTestResultBean
        args.getParcelable<BackTestStockBaseInfoBean>("stock_base_info_bean")?.let { substitute.stockBaseInfoBean = it }
        substitute.recommendStrategy = args.getBoolean("recommend_strategy", substitute.recommendStrategy)
        substitute.isFromOrder = args.getBoolean("is_from_order", substitute.isFromOrder)
    }
}
