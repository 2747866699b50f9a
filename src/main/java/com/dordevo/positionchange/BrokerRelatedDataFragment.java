/*
 * Hosts the broker holdings pages under a header that shows the current name and a button to pick
 * a broker; every page position is a BrokerHoldDetailFragment. initData reads the code, name, sort
 * and query settings from the arguments and falls back to a fixed default pair. initTabs builds
 * the header. A pick returned through onActivityResult replaces the code and name and passes them
 * to the page on screen. refreshData gives page 4 the chosen dates and selects it.
 */
package com.dordevo.positionchange;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ten.BrokerListUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class BrokerRelatedDataFragment extends BrokerBaseFragment {
    private TextView nameText;
    private TextView brokerListText;
    /**
     * Only stored and returned by the accessors below.
     */
    private int tabIndex = 0;

    /**
     * Request code 10000 is the value onActivityResult checks for.
     */
    @SensorsDataInstrumented
    private void openBrokerList(View v) {
        MethodInfo.onClickEventEnter(v, BrokerRelatedDataFragment.class);
        Intent intent = new Intent();
        intent.setClass(activity, BrokerListUI.class);
        startActivityForResult(intent, 10000);
        EventTracker2.logContextEvent(activity, "brokershareholding_searchbuttonClicks", "券商持股个股切换经纪商按钮点击数");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * The same page class is used for every position.
     */
    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return BrokerHoldDetailFragment.class;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "券商持股";
    }


    /**
     * orderBy, sortOrder and mode get defaults only when a Bundle exists but lacks the key; with
     * no Bundle at all they keep their inherited values. initArguments runs after these fields are
     * set.
     */
    @Override
    protected void initData() {
        if (getArguments() == null) {
            stockCode = "C00100";
            extraCode = "JPMORGAN CHASE";
        } else {
            StockBaseInfo tempStockInfo = getArguments().getParcelable("stock_base_info");
            orderBy = getArguments().getString("broker_data_order_by", "changeHolding");
            sortOrder = getArguments().getString("broker_data_order", "DESC");
            mode = getArguments().getInt("broker_data_query_type", 0);
            if (tempStockInfo != null) {
                stockCode = tempStockInfo.stockCode;
                extraCode = tempStockInfo.stockName;
            } else {
                stockCode = "C00100";
                extraCode = "JPMORGAN CHASE";
            }
        }

        initArguments();
    }

    @Override
    protected void initSelfView(View self) {
        pageSource = 2;
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_broker_hold));
        }
    }

    /**
     * Page 4 gets startDate and endDate before it is selected, so it shows the chosen range.
     */
    @Override
    protected void refreshData() {
        BrokerHoldDetailFragment fragment = (BrokerHoldDetailFragment) getFragment(4);
        fragment.setQueryDates(startDate, endDate);
        selectTab(4);
    }

    /**
     * Acts only when both codes are 10000 and both extras are non-blank. The broker code goes into
     * stockCode and its name into extraCode, then the header text and the current page are
     * updated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10000 && resultCode == 10000) {
            String brokerName = intent.getStringExtra("NAME");
            String brokerCode = intent.getStringExtra("BROKERCODE");
            if (TextFormatUtils.isNonBlank(brokerCode) && TextFormatUtils.isNonBlank(brokerName)) {
                extraCode = brokerName;
                stockCode = brokerCode;
                nameText.setText(brokerName);
                BrokerHoldDetailFragment frag = (BrokerHoldDetailFragment) getFragment(viewPager.getCurrentItem());
                frag.setStockInfo(stockCode, brokerName);
            }
        }
    }


    /**
     * brokerListText is assigned only in initTabs, so this binding needs initTabs to have run
     * first.
     */
    @Override
    protected void initEvents() {
        brokerListText.setOnClickListener(this::openBrokerList);
    }

    /**
     * Existing views are removed first, so repeated calls replace the header instead of stacking
     * it; nameText shows extraCode as initData or a pick left it.
     */
    @Override
    protected void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.top_broker_related, appBarContent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.top_broker_related, appBarContent, false);
        }
        appBarContent.removeAllViews();
        appBarContent.addView(view);
        nameText = view.findViewById(R.id.broker_holding_name);
        brokerListText = view.findViewById(R.id.broker_holding_brokerList);
        nameText.setText(extraCode);
    }

}
