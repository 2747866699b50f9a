/*
 * Lists US ETFs related to one stock, on top of BaseProportionFragment's paged list. initViews
 * reads the stock from the fragment arguments and adds an inflated header image to the top of the
 * list. Tapping that image asks InvestTipProvider for a tip and opens the tip's redirect URL once
 * it arrives. The base class calls loadPage for each page, and the result goes to onDataLoaded2
 * or, on failure, to showLoadError.
 */
package com.draledor.stock.ui.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.market.ApiLocator;
import app.invest.InvestTipProvider;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.stock.bean.market.hq.ProportionDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Objects;

import router.ProviderHub;

/**
 * Desc: 美股-自选的列表
 */
@Instrumented
public class USOwnETFFragment extends BaseProportionFragment {

    private StockBaseInfo stockBaseInfo;
    private ImageView etfImage;

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        // Arguments must carry "stock_base_info"; loadPage dereferences stockBaseInfo.stockCode,
        // so a missing argument fails on the first page load.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");

        LayoutInflater layoutInflater = getLayoutInflater();
        View awardHeader;
        if (!Objects.nonNull(layoutInflater)) {
            awardHeader = layoutInflater.inflate(R.layout.head_us_own_etf, (ViewGroup) mRootView, false);
        } else {
            awardHeader = XMLParseInstrumentation.inflate(layoutInflater, R.layout.head_us_own_etf, (ViewGroup) mRootView, false);
        }
        // The header is inflated without attaching it to the root; inflateTopLayout below places
        // it.
        etfImage=awardHeader.findViewById(R.id.us_own_etf_img);
        etfImage.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, USOwnETFFragment.class);
            subscribeAds();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        inflateTopLayout(awardHeader);
    }

    private void subscribeAds() {
        // The query is asynchronous, and its result reaches openAdRedirect through the method
        // reference.
        InvestTipProvider.getInstance().queryTip(51, this::openAdRedirect);
    }

    private void openAdRedirect(ADImgesBean.DataBean data) {
        // The callback can arrive after the fragment is gone, so the isLive check stops it from
        // opening a URL with a dead activity; a null tip means there is nothing to open.
        if (!isLive() || data == null) {
            return;
        }
        ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
    }



    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected void loadPage() {
        // pageIndex and pageSize come from the base class's paging state. Each call loads exactly
        // one page.
        ApiLocator.getFuturesApi().getUsEtfByStock(stockBaseInfo.stockCode, pageIndex, pageSize).subscribe(new ValueObserver<List<ProportionDetailBean>>() {
            @Override
            public void onResult(List<ProportionDetailBean> data) {
                // The whole page goes to the base class, which decides how it is appended and
                // whether more pages follow.
                onDataLoaded2(data);
            }

            @Override
            public void onFailed(String code, String message) {
                showLoadError();
            }
        });
    }


}
