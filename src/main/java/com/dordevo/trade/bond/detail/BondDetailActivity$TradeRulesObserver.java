/*
 * Passes the trade-rules result from the query started in setProductId to the trade rule fragment.
 * The activity keeps one instance and calls cancel on it before each new query.
 */
package com.dordevo.trade.bond.detail;

import androidx.annotation.NonNull;

import com.dordevo.trade.bond.bean.BondTradeRulesBean;
import com.draledor.activity.BaseActivity;

class BondDetailActivity$TradeRulesObserver extends BaseActivity.GenericObserver<BondTradeRulesBean> {
    final BondDetailActivity activity;

    BondDetailActivity$TradeRulesObserver(BondDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(@NonNull BondTradeRulesBean bondTradeRulesBean) {
        BondDetailActivity.getTradeRuleFragment(activity).bindTradeRules(bondTradeRulesBean);
    }
}
