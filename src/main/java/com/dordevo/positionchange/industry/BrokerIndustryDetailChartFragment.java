/*
 * Shows one page of a broker's holdings for a security code and holding date as a proportion
 * chart. newInstance packs the three keys into arguments, initViews reads them back and adds a
 * header above the chart, and loadPage requests holdings sorted by market value share, largest
 * first. The result keeps at most five rows as ProportionDetailBean slices and hands them to the
 * base class through onDataLoaded2. It then reports empty or success to the parent fragment, so it
 * must be hosted inside a BrokerIndustryDetailFragment.
 */
package com.dordevo.positionchange.industry;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.positionchange.R;
import com.dordevo.positionchange.bean.BrokerageHoldingBean;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.ProportionDetailBean;
import com.draledor.stock.ui.market.BaseProportionFragment;

import java.util.ArrayList;
import java.util.List;

public class BrokerIndustryDetailChartFragment extends BaseProportionFragment {

    /**
     * Filled by loadTopHoldings and then passed to onDataLoaded2. It is not cleared here, so once
     * it holds five entries further loads add nothing.
     */
    private List<ProportionDetailBean> proportionDetails = new ArrayList<>();
    private String brokerCode;
    private String securityCode;
    private String holdingDate;
    private BrokerIndustryDetailFragment parentDetailFragment;

    public BrokerIndustryDetailChartFragment() {
    }

    /**
     * The three argument keys must match the strings read in initViews, or the fields stay null.
     */
    public static BrokerIndustryDetailChartFragment newInstance(String brokerCode, String securityCode, String holdingDate) {
        Bundle args = new Bundle();
        args.putString("industry_detail_brokerCode", brokerCode);
        args.putString("industry_detail_securityCode", securityCode);
        args.putString("industry_detail_holdingDate", holdingDate);

        BrokerIndustryDetailChartFragment fragment = new BrokerIndustryDetailChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Without arguments all three fields stay null and are sent as null in the request in
        // loadPage.
        if (getArguments() != null) {
            brokerCode = getArguments().getString("industry_detail_brokerCode");
            securityCode = getArguments().getString("industry_detail_securityCode");
            holdingDate = getArguments().getString("industry_detail_holdingDate");
        }
        // Requires the hosting parent to be a BrokerIndustryDetailFragment, because any other
        // parent type fails this cast. The parent is needed for every result callback.
        if (parentDetailFragment == null) {
            parentDetailFragment = (BrokerIndustryDetailFragment) getParentFragment();
        }
        // The root is passed only for layout parameters, with attachToRoot false, and
        // inflateTopLayout places the header.
        View chartHeader = getLayoutInflater().inflate(R.layout.head_industry_detail_chart, (ViewGroup)root, false);
        inflateTopLayout(chartHeader);
    }

    @Override
    protected void loadPage() {
        // Sorting by marketValuePercent in DESC order means the first five rows kept by
        // loadTopHoldings are the largest shares. pageIndex and pageSize come from the base class.
        APIKt.brokerApi().queryBrokerIndustryDetailPage(brokerCode, holdingDate, securityCode, "marketValuePercent", "DESC", pageIndex, pageSize)
                .subscribe(new BaseFragment.BeanObserver<BrokerageHoldingBean>() {

                    @Override
                    public void onResult(BrokerageHoldingBean brokerageHoldingBean) {
                        // A null bean, a null list or an empty list all show the parent's empty
                        // state and skip the chart update.
                        if (brokerageHoldingBean == null || brokerageHoldingBean.getData() == null || brokerageHoldingBean.getData().size() == 0) {
                            parentDetailFragment.showEmpty();
                            return;
                        }
                        loadTopHoldings(brokerageHoldingBean.getData());
                        onDataLoaded2(proportionDetails);
                        parentDetailFragment.showSuccess();
                    }
                });
    }

    private void loadTopHoldings(List<BrokerageHoldingBean.DataBean> data) {
        for (BrokerageHoldingBean.DataBean holdingBean : data) {
            ProportionDetailBean detailBean = new ProportionDetailBean();
            detailBean.setWeight(holdingBean.getMarketValuePercent());
            detailBean.setName(holdingBean.getStockName());
            // Every row builds a bean, but only the first five are added. With eight rows, rows 1
            // to 5 become slices and rows 6 to 8 are dropped.
            if (proportionDetails.size() < 5) // 只展示5个
                proportionDetails.add(detailBean);
        }
    }

    @Override
    public boolean hasLoadMore() {
        return false;
    }
}
