/*
 * Receives an ETF dividend response and renders it into the owning ProfileDividendsFragment,
 * either hiding that fragment's whole root view or rebuilding its dividends container with one
 * inflated row per value entry. Each row shows the dividend amount joined to its currency, the
 * ex-date and the payment date. It reaches the fragment's private views only through that
 * fragment's static accessors, so those views must already exist when a result arrives.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFDividendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
class DividendsCallback extends BaseFragment.ValueObserver<ETFDividendBean> {
    final ProfileDividendsFragment owner;

    /**
     * ValueObserver is an inner class of BaseFragment, so owner.super() supplies the owner as the
     * enclosing instance; the owner is also kept here for reaching its views.
     */
    DividendsCallback(ProfileDividendsFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ETFDividendBean data) {
        // Starts as an empty list so valueBeans is never null, even when the response carries no
        // values.
        List<ETFDividendBean.ValueBean> valueBeans = new ArrayList<>();
        if (data.getValues() != null) {
            valueBeans = data.getValues();
        }

        // The section is hidden when income is retained, whatever the values hold, and also when
        // there are no values at all.
        if ("Retained".equals(data.getIncomeDistribution())
                || data.getValues() == null
                || valueBeans.isEmpty()) {
            ProfileDividendsFragment.getRootView(owner).setVisibility(View.GONE);
            return;
        }

        ProfileDividendsFragment.getRootView(owner).setVisibility(View.VISIBLE);
        if (valueBeans.size() > 0) {
            LayoutInflater inflater = owner.getLayoutInflater();
            // Clearing first means a refresh replaces the earlier rows instead of appending to
            // them.
            ProfileDividendsFragment.getDividendsContainer(owner).removeAllViews();
            for (int i = 0; i < valueBeans.size(); i++) {
                ETFDividendBean.ValueBean valueBean = valueBeans.get(i);
                LinearLayout container = ProfileDividendsFragment.getDividendsContainer(owner);
                View itemView = !Objects.nonNull(inflater)
                        ? inflater.inflate(R.layout.qt_item_etf_dividend, container, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_etf_dividend, container, false);

                TextView dividendView = itemView.findViewById(R.ViewIds.tv_dividend_per_share);
                // Amount and currency are joined with no separator, so 0.12 with USD shows as
                // 0.12USD.
                dividendView.setText(String.format("%s%s", valueBean.getDividendValue(), valueBean.getCurrency()));

                TextView exDateView = itemView.findViewById(R.ViewIds.tv_ex_date);
                exDateView.setText(TextFormatUtils.orDoubleDash(valueBean.getDividendDate()));

                TextView paymentDateView = itemView.findViewById(R.ViewIds.tv_payment_date);
                paymentDateView.setText(TextFormatUtils.orDoubleDash(valueBean.getPaymentDate()));

                ProfileDividendsFragment.getDividendsContainer(owner).addView(itemView);
            }
        }
    }
}
