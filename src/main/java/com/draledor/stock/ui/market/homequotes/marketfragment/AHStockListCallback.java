/*
 * Handles each AH list response for an AHFragmentNew and updates the fragment's state through its
 * static accessors. On a non-empty page it keeps the first response as a snapshot. In non-realtime
 * mode, outside a pull-to-refresh, it copies matching Hong Kong prices from the snapshot into the
 * new rows and recomputes their premium. It then clears the refresh flag, passes the rows to the
 * fragment and adds a footer once if realtime quotes are enabled. Tapping that footer opens the
 * full list for a result handled with request code 1.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.AHStockBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.QuotesPermission;

import java.util.List;
import java.util.Objects;

@Instrumented
class AHStockListCallback extends BaseFragment.BeanObserver<AHStockBean> {
    final AHFragmentNew ahFragment;

    AHStockListCallback(AHFragmentNew ahFragment) {
        // BeanObserver is an inner class of BaseFragment, so the qualified super call binds its
        // outer instance to this fragment.
        ahFragment.super();
        this.ahFragment = ahFragment;
    }

    @Override
    public void onResult(@NonNull AHStockBean bean) {
        AHStockBean.DataBean data = bean.getData();
        // A null data block or an empty list skips everything, including the refresh-flag reset
        // and onDataLoaded.
        if (data != null && !CollectionUtils2.isEmptyCollection(data.getAhList())) {
            // Only the first non-empty response after a reset becomes the snapshot. Later pages
            // leave the snapshot and its rate unchanged.
            if (AHFragmentNew.getAhStockBean(ahFragment) == null) {
                AHFragmentNew.setAhStockBean(ahFragment, bean);
                AHFragmentNew.setRmbToHkRate(ahFragment, AHFragmentNew.getAhStockBean(ahFragment).getData().getRmbToHkRate());
            }
            List<AHStockBean.DataBean.AhListBean> newData = data.getAhList();
            if (QuotesConfig.instance.isNoRealtime() && !AHFragmentNew.isRefreshing(ahFragment)) {
                // On the response that just became the snapshot, old and new are the same list, so
                // prices stay the same and only premiums are recomputed.
                List<AHStockBean.DataBean.AhListBean> oldData = AHFragmentNew.getAhStockBean(ahFragment).getData().getAhList();
                for (int i = 0; i < newData.size(); i++) {
                    for (int j = 0; j < oldData.size(); j++) {
                        // Rows are matched by Hong Kong code with a nested scan, so the work grows
                        // with new rows times snapshot rows.
                        if (TextUtils.equals(newData.get(i).getHkSecurityCode(), oldData.get(j).getHkSecurityCode())) {
                            newData.get(i).setHkLastPrice(oldData.get(j).getHkLastPrice());
                            newData.get(i).setHkHighAndLowLimited(oldData.get(j).getHkHighAndLowLimited());
                            // Premium = (H − A × rate) / (A × rate) × 100, formatted to two
                            // decimals, with unparseable values read as 0. For example, H 11, A 10
                            // and rate 1 give (11 − 10) / 10 × 100 = 10.
                            double priceH = TextFormatUtils.parseDoubleOrZero(oldData.get(j).getHkLastPrice());
                            double priceA = TextFormatUtils.parseDoubleOrZero(newData.get(i).getAshareLastPrice())
                                    * TextFormatUtils.parseDoubleOrZero(AHFragmentNew.getRmbToHkRate(ahFragment));
                            // A zero converted A price, from a missing price or rate, leaves the
                            // premium empty instead of dividing by zero.
                            if (priceA == 0) {
                                newData.get(i).setPremiumLimited("");
                            } else {
                                newData.get(i).setPremiumLimited(TextFormatUtils.formatFixedDouble(((priceH - priceA) / priceA) * 100, 2));
                            }
                        }
                    }
                }
            }
            AHFragmentNew.setRefreshing(ahFragment, false);
            ahFragment.onDataLoaded(newData);

            // 创建并添加点击跳转footer view
            if (ahFragment.adapter.getFooterView() == null && QuotesPermission.instance.isRealtimeEnabled()) {
                LayoutInflater layoutInflater = ahFragment.getLayoutInflater();
                RecyclerView recyclerView = ahFragment.recyclerView;
                View footer;
                if (!Objects.nonNull(layoutInflater)) {
                    footer = layoutInflater.inflate(R.layout.market_all_stock_footer, recyclerView, false);
                } else {
                    footer = XMLParseInstrumentation.inflate(layoutInflater, R.layout.market_all_stock_footer, recyclerView, false);
                }
                ahFragment.adapter.addFooterView(footer);
                footer.setOnClickListener(this::onMoreClick);
            }
        }

    }

    @Override
    public void onFailed(String code, String message) {
        super.onFailed(code, message);
        // After the base handling, the fragment shows its error state.
        ahFragment.showError();
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        MethodInfo.onClickEventEnter(view, AHStockListCallback.class);
        Bundle bundle = new Bundle();
        // The current sort goes to the full-list screen. Request code 1 routes its result to
        // AHFragmentNew.onActivityResult, which reads these same keys back.
        bundle.putInt("sort_position", AHFragmentNew.getSortPosition(ahFragment));
        bundle.putBoolean("sort_order", AHFragmentNew.isSortDescending(ahFragment));
        new CommonActivity.ActivityBuilder().setTargetClass(AHStockAllFragment.class)
                .setBundle(bundle)
                .setTitleBar(true)
                .startFragmentForResult(ahFragment, 1);
        EventTracker2.logEventArgs("stockconnect_MoreStockClicks", "市场-沪深港通-查看更多点击数", new String[][]{{"type", "AH"}});
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}
