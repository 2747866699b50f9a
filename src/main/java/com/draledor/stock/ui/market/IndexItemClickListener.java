/*
 * Opens the quote detail screen when an index row is tapped. The row's index bean is copied into a
 * fresh stock info object, which goes to the router along with the activity of the fragment that
 * owns the callback. Two analytics agents' enter, track and end calls surround the handler body.
 */
package com.draledor.stock.ui.market;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.stock.bean.IndexBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.ProviderHub;

@Instrumented
class IndexItemClickListener implements View.OnClickListener {
    final IndexListCallback callback;

    final IndexBean indexBean;

    IndexItemClickListener(IndexListCallback callback, IndexBean indexBean) {
        this.callback = callback;
        this.indexBean = indexBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and end calls bracket the whole handler, so the end call has to stay last.
        MethodInfo.onClickEventEnter(v, ZsFragment.class);
        // Only code, name and data type are carried over from the index bean; every other stock
        // info field keeps its default.
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = indexBean.indexCode;
        stockBaseInfo.stockName = indexBean.name;
        stockBaseInfo.dataType = indexBean.dataType;
        ProviderHub.openQuotesDetail(callback.fragment.getActivity(), stockBaseInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
