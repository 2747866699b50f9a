/*
 * Fills the short NAV history section of ProfileNAVHistoryFragment from a response. An empty value
 * list hides the section's root view; otherwise the container is emptied and one row per entry is
 * inflated, showing its date and its net worth plus currency. The fragment's views are read
 * through its static package accessors, so they must exist before a result arrives.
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
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFNavHistoryBean;

import java.util.Objects;

@Instrumented
class NavHistoryCallback extends BaseFragment.ValueObserver<ETFNavHistoryBean> {
    final ProfileNAVHistoryFragment owner;

    NavHistoryCallback(ProfileNAVHistoryFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ETFNavHistoryBean data) {
        if (CollectionUtils2.isEmptyCollection(data.getValues())) {
            ProfileNAVHistoryFragment.getRootView(owner).setVisibility(View.GONE);
            return;
        }

        ProfileNAVHistoryFragment.getRootView(owner).setVisibility(View.VISIBLE);
        LayoutInflater inflater = owner.getLayoutInflater();
        // Emptied before the loop so that each refresh leaves only the newest set of rows.
        ProfileNAVHistoryFragment.getNavHistoryContainer(owner).removeAllViews();
        for (int i = 0; i < data.getValues().size(); i++) {
            LinearLayout container = ProfileNAVHistoryFragment.getNavHistoryContainer(owner);
            View itemView = !Objects.nonNull(inflater)
                    ? inflater.inflate(R.layout.qt_item_etf_nav_history, container, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_etf_nav_history, container, false);

            ETFNavHistoryBean.ValueBean valueBean = data.getValues().get(i);
            TextView dateView = itemView.findViewById(R.ViewIds.tv_date);
            // The date is shown as given, without any fallback text.
            dateView.setText(valueBean.getDate());

            TextView navView = itemView.findViewById(R.ViewIds.tv_nav);

            // Joined without a separator, e.g. net worth 1.0235 with HKD gives 1.0235HKD.
            navView.setText(String.format("%s%s", valueBean.getLastNetWorth(), valueBean.getCurrency()));

            ProfileNAVHistoryFragment.getNavHistoryContainer(owner).addView(itemView);
        }
    }
}
