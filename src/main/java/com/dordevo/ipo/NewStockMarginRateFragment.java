/*
 * Shows broker margin interest rates as a proportion list. The factory stores a JSON string in the
 * arguments, initViews parses it into broker entries and turns each one into a
 * ProportionDetailBean, and loadPage hands that prepared list to the base class in one go, with no
 * paging or network call.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.model.IPOMarginInfo;
import com.dordevo.ipos.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.hq.ProportionDetailBean;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.ui.market.BaseProportionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class NewStockMarginRateFragment extends BaseProportionFragment {
    /**
     * Parsed from the "margin_rate" argument in initViews; stays empty when the fragment has no
     * arguments.
     */
    private List<IPOMarginInfo.BrokerInterest> brokerInterests = new ArrayList<>();
    /**
     * Rebuilt from brokerInterests by fillProportionDetails. If loadPage runs before initViews has
     * filled it, an empty list is delivered.
     */
    private List<ProportionDetailBean> proportionDetails = new ArrayList<>();

    /**
     * marginRate is parsed as a list of IPOMarginInfo.BrokerInterest by initViews, so it must be
     * JSON in that shape. It is stored under "margin_rate", the same key initViews reads.
     */
    public static NewStockMarginRateFragment newInstance(String marginRate) {
        Bundle args = new Bundle();
        args.putString("margin_rate", marginRate);
        NewStockMarginRateFragment f = new NewStockMarginRateFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup group = (ViewGroup) rootView;
        // Inflation goes through the APM instrumentation when an inflater is present
        inflateTopLayout(!Objects.nonNull(layoutInflater) ? layoutInflater.inflate(R.layout.head_margin_rate, group, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.head_margin_rate, group, false));
        // Without arguments both lists keep their empty defaults and the page shows no rows.
        if(getArguments()!=null){
            String marginRate = getArguments().getString("margin_rate");
            brokerInterests = JsonParseUtil.parseList(marginRate,IPOMarginInfo.BrokerInterest.class);
            fillProportionDetails();
        }
    }

    private void fillProportionDetails() {
        // A new list is built on each call, so calling it again replaces the rows rather than
        // adding to them.
        proportionDetails = new ArrayList<>();
        for (IPOMarginInfo.BrokerInterest brokerInterest:brokerInterests) {
            ProportionDetailBean proportionDetailBean = new ProportionDetailBean();
            // The rate is read as a ratio and scaled to a percentage, so "0.5" gives a weight of
            // about 50. A value that parseFloatOrZero cannot read is multiplied as its fallback.
            proportionDetailBean.setWeight(StringUtils2.toStringOrEmpty(StringUtils2.parseFloatOrZero(brokerInterest.interestRate)*100));
            proportionDetailBean.setName(brokerInterest.name);
            proportionDetailBean.setHsFlag(brokerInterest.hsFlag);
            proportionDetails.add(proportionDetailBean);
        }
    }

    @Override
    public boolean hasLoadMore() {
        // Every row is already in memory, so the base list is told there is no further page.
        return false;
    }

    @Override
    protected void loadPage() {
        // Delivers the list built in initViews as the whole data set.
        onDataLoaded2(proportionDetails);
    }

    @Override
    public boolean isSpecialFlagged(){
        return true;
    }
}
