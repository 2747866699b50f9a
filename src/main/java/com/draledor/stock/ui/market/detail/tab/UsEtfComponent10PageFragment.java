/*
 * Shows the full, paged list of ETF component weights, opened from the more button of
 * UsEtfComponent10Fragment. initViews reads the stock from the arguments and sets up the title
 * bar. The title bar's question icon asks InvestTipProvider for a tip and opens the tip's redirect
 * URL. Each loadPage call requests one page, starting at loadedCount with pageSize rows, and
 * PageCallback hands the rows back.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.os.Bundle;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.BaseProportionFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.invest.InvestTipProvider;
import router.ProviderHub;

@Instrumented
public class UsEtfComponent10PageFragment extends BaseProportionFragment {
    private StockBaseInfo stockBaseInfo;

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected int getLayoutType() {
        return 2;
    }

    private void openRedirect(ADImgesBean.DataBean item) {
        // Nothing opens unless isLive is true when the tip callback runs, and a null item also
        // opens nothing.
        if (!isLive()) {
            return;
        }
        if (item != null) {
            ProviderHub.openLiveUrl(getActivity(), item.getRedirectUrl());
        }
    }

    @SensorsDataInstrumented
    private void onQuestionClick(View v) {
        MethodInfo.onClickEventEnter(v, UsEtfComponent10PageFragment.class);
        InvestTipProvider.getInstance().queryTip(50, this::openRedirect);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void initViews(View mRoot) {
        super.initViews(mRoot);
        final Bundle args = getArguments();
        stockBaseInfo = args.getParcelable("stock_base_info");

        final HsTitleBar titleBar = getHsTitleBar();
        // Without a title bar, neither the title nor the question icon is set.
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.component_ratio_list));
            titleBar.addIconForRight(R.drawable.question, this::onQuestionClick);
        }
    }

    @Override
    public boolean hasLoadMore() {
        // Enables paging, so each further page is requested with loadedCount as its offset.
        return true;
    }

    @Override
    protected void loadPage() {
        ApiLocator.getFuturesApi()
                .getUsEtfCompositionPage(stockBaseInfo.stockCode, loadedCount, pageSize)
                .request(new PageCallback(this));
    }
}
