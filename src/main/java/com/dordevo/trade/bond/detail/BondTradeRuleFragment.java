/*
 * Shows a bond's trading rules (trading time, fee, settlement time, custodian fee, coupon timing
 * and redemption due) and reports taps on the section title. initView runs from onCreateView, so
 * bindTradeRules and the title handler depend on the layout being inflated first. bindProductId
 * stores the id that the title click sends to ConditionOrderTracker; until it is called, the
 * report carries null.
 */
package com.dordevo.trade.bond.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondDetailBean;
import com.dordevo.trade.bond.bean.BondTradeRulesBean;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;

import org.greenrobot.eventbus.EventBus;

import app.bus.KindCount;

public class BondTradeRuleFragment extends LazyFragment {
    private TextView tradeTime;
    private TextView tradeFee;
    private TextView operTime;
    private TextView settlementFee;
    private TextView dividend;
    private TextView redemptionDue;
    private String productId;

    private void initView(View view) {
        // A title tap posts KindCount(92) on the default EventBus, logs a Quote_BondDetail event
        // and reports click code 3 to the same tracker that the single detail's expand row reports
        // to as code 1.
        view.findViewById(R.id.qt_tv_bond_trade_rule_title).setOnClickListener(v -> {
            EventBus.getDefault().post(new KindCount(92));
            EventTracker2.logTriple("Quote_BondDetail", "债券详情页", "交易规则");
            ConditionOrderTracker.instance.reportBondPageClick(3, productId);
        });
        tradeTime = view.findViewById(R.id.qt_tv_bond_trade_rule_trade_time);
        tradeFee = view.findViewById(R.id.qt_tv_bond_trade_rule_trade_fee);
        operTime = view.findViewById(R.id.qt_tv_bond_trade_rule_oper_time);
        settlementFee = view.findViewById(R.id.qt_tv_bond_trade_rule_settlement_fee);
        dividend = view.findViewById(R.id.qt_tv_bond_trade_rule_dividend);
        redemptionDue = view.findViewById(R.id.qt_tv_bond_trade_rule_redemption_due);
    }

    public void bindProductId(BondDetailBean bean) {
        productId = bean.getProductId();
    }
    public void bindTradeRules(BondTradeRulesBean bean) {
        // The rule texts are set exactly as the bean gives them, with no dash fallback, unlike the
        // single detail fragment, and the settle time goes into the operTime view.
        tradeTime.setText(bean.getTradeTime());
        tradeFee.setText(bean.getTradeFee());
        operTime.setText(bean.getSettleTime());
        settlementFee.setText(bean.getSettleCustodianFee());
        dividend.setText(bean.getCouponEffectTime());
        redemptionDue.setText(bean.getRedemptionDue());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ts_fragment_bond_trade_rule, container, false);
        initView(root);
        return root;
    }
}
