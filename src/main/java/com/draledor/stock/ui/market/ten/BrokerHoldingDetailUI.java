/*
 * Shows one stock's holdings by a chosen broker in three fragments: a quote header, the holding
 * chart and a holding list. The broker comes from a list and a position passed through start. The
 * prev and next arrows step through that list, and the search button lets the user pick any broker
 * from BrokerListUI. Each broker change is sent to the chart through changeBroker and to the list
 * through changeBrokerCode. Pull-to-refresh reloads all three fragments, but only while the app
 * bar is fully expanded, which is tracked through the offset listener.
 */
package com.draledor.stock.ui.market.ten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.BrokerHoldingDateBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.common.CommonHqFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Entries in stockList stand for brokers: their stockCode and stockName are used as the broker
 * code and name.
 */
public class BrokerHoldingDetailUI extends BaseActivity {

    private BrokerHoldingDetailChartFragment chartFragment;
    private BrokerHoldingListFragment brokerListFragment;
    private String brokerCode;
    /**
     * Latest app bar offset. Only a value of 0, meaning fully expanded, allows pull-to-refresh to
     * start.
     */
    private int verticalOffset;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Index into stockList of the broker on screen. The arrow states keep it between 0 and size -
     * 1.
     */
    private int position;
    private ArrayList<StockBaseInfo> stockList;
    private TextView nameView;
    private LoadingStatusView loadingView;
    private View contentView;
    private String brokerName;
    private CommonHqFragment hqFragment;

    /**
     * The layout argument is unused; only the offset is stored.
     */
    private void setVerticalOffset(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * Replaces whatever is in the container, and tags the fragment only when the tag is non-blank.
     * commitAllowingStateLoss lets the commit run even after state has been saved, but such a
     * change is not restored.
     */
    private void switchFragment(int id, BaseFragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (TextFormatUtils.isNonBlank(tag)) {
            transaction.replace(id, fragment, tag);
        } else {
            transaction.replace(id, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Applies the broker at position to the header and to both fragments. If its code or name is
     * blank, nothing changes, although position has already moved.
     */
    private void updateBrokerInfo() {
        StockBaseInfo s = stockList.get(position);
        String code = s.stockCode;
        String name = s.stockName;
        if (TextFormatUtils.isNonBlank(code) && TextFormatUtils.isNonBlank(name)) {
            brokerName = name;
            brokerCode = code;
            chartFragment.changeBroker(name, code);
            brokerListFragment.changeBrokerCode(name, code);
            nameView.setText(name);
        }
    }

    /**
     * Disables any arrow that would step outside the list. With 3 brokers, position 0 turns prev
     * off, position 2 turns next off and position 1 enables both; a single broker disables both
     * arrows.
     */
    private void updateArrowState() {
        if (stockList.size() == 1) {
            prevButton.setEnabled(false);
            nextButton.setEnabled(false);
        } else {
            if (position == 0) {
                prevButton.setEnabled(false);
                nextButton.setEnabled(true);
            } else if (position == stockList.size() - 1) {
                prevButton.setEnabled(true);
                nextButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Refreshes the quote, the chart and the list in that order, skipping any fragment that is
     * null.
     */
    private void getRefresh() {
        if (Objects.nonNull(hqFragment)) {
            hqFragment.refresh();
        }

        if (Objects.nonNull(chartFragment)) {
            chartFragment.refresh();
        }

        if (Objects.nonNull(brokerListFragment)) {
            brokerListFragment.onRefresh();
        }
    }

    /**
     * Does nothing for an empty broker list. position must be a valid index into brokerList,
     * because onCreate reads that entry directly.
     */
    public static void start(Context context, StockBaseInfo currentStockInfo, ArrayList<StockBaseInfo> brokerList, int position) {
        if (CollectionUtils2.isEmptyCollection(brokerList)) {
            return;
        }
        Intent intent = new Intent(context, BrokerHoldingDetailUI.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", currentStockInfo);
        intent.putExtras(bundle);
        intent.putParcelableArrayListExtra("list", brokerList);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    private void bindClickListeners() {
        // 搜索按钮
        findViewById(R.ViewIds.brokerList).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Request code 10000 is matched in onActivityResult together with result code
                // 10000.
                Intent intent = new Intent();
                intent.setClass(getActivity(), BrokerListUI.class);
                startActivityForResult(intent, 10000);
                EventTracker2.logEventArgs("brokersdetails_searchbuttonDuration", "经纪商持股详情-搜索按钮点击数");
            }
        });

        prevButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // position moves first, and the arrows and broker then follow it. The prev button
                // is disabled at 0, which keeps the index from going negative.
                position--;
                updateArrowState();
                updateBrokerInfo();
            }
        });
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Mirrors prev: the next button is disabled on the last entry.
                position++;
                updateArrowState();
                updateBrokerInfo();
            }
        });
    }

    /**
     * The quote fragment shows the stock itself, not the broker, and is placed without a tag or a
     * back stack entry.
     */
    private void initHqFragment(StockBaseInfo stockBaseInfo) {
        hqFragment = new CommonHqFragment();
        hqFragment.setCustomTextStyle(true, 14);
        hqFragment.setLoginRequired(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        hqFragment.setArguments(bundle);
        switchFragment(R.ViewIds.brokerHolding_hqFrame, hqFragment, null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_brokerholding_detail);
        Bundle extras = getIntent().getExtras();
        final StockBaseInfo currentStockInfo = extras.getParcelable("stock_base_info");
        // The broker at this position supplies the initial code and name.
        this.position = extras.getInt("POSITION");
        this.stockList = extras.getParcelableArrayList("list");
        StockBaseInfo s = stockList.get(position);
        this.brokerCode = s.stockCode;
        this.brokerName = s.stockName;
        // Written into the same extras bundle that becomes the arguments of the chart and list
        // fragments, so it must come before setArguments. The chart fragment reads BROKERCODE from
        // it.
        extras.putString("BROKERCODE", this.brokerCode);
        EventTracker2.logActivityEvent(getActivity(),
                new String[] { "page_title", "经纪商持股详情" }
                , new String[] { "owerID",brokerName }
                , new String[] { "name", currentStockInfo.stockName }
                , new String[] {"code", currentStockInfo.stockCode});
        loadingView = (LoadingStatusView) findViewById(R.ViewIds.empty);
        contentView = findViewById(R.ViewIds.coorLayout);
        // Tapping the failed state sends the current broker to both fragments again.
        loadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                onReload();
            }
        });
        nameView = findViewById(R.ViewIds.name);
        prevButton = findViewById(R.ViewIds.left);
        nextButton = findViewById(R.ViewIds.right);
        // Runs after both arrows are found, since it enables or disables them.
        updateArrowState();
        TextView timeView = findViewById(R.ViewIds.time);
        nameView.setText(brokerName);
        // The update time is fetched per stock, not per broker, so switching brokers does not
        // reload it.
        ApiLocator.getBrokerApi().queryMaxHoldingDate(currentStockInfo.stockCode).subscribe(new UpdateTimeCallback(timeView));

        // 引入行情
        initHqFragment(currentStockInfo);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.ViewIds.appBarLayout);
        PtrClassicFrameLayout ptrLayout = (PtrClassicFrameLayout) findViewById(R.ViewIds.ptr);

        // Both fragments receive the same extras, so each sees stock_base_info and BROKERCODE.
        chartFragment = new BrokerHoldingDetailChartFragment();
        chartFragment.setArguments(extras);
        replaceFragment(R.ViewIds.frame, chartFragment);
        brokerListFragment = new BrokerHoldingListFragment<>();
        brokerListFragment.setArguments(extras);
        replaceFragment(R.ViewIds.broker_detailContainer, brokerListFragment);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> setVerticalOffset(appBarLayout1, i));
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return verticalOffset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getRefresh();
                // The header is closed right after the reload calls are issued, without waiting
                // for their responses.
                ptrLayout.refreshComplete();
            }
        });
        bindClickListeners();
    }

    public void empty() {
        loadingView.empty(ResourceUtils.getStringById(R.string.broker_holding_no));
        contentView.setVisibility(View.GONE);
    }

    public void error() {
        loadingView.failed();
        contentView.setVisibility(View.GONE);
    }

    /**
     * Reapplies the stored broker, which restarts the chart from its first page.
     */
    public void onReload() {
        chartFragment.changeBroker(brokerName, brokerCode);
        brokerListFragment.changeBrokerCode(brokerName, brokerCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the broker search with result code 10000 is used, and the chosen
        // broker needs a non-blank name and code. position is not changed, so the arrows still
        // refer to the previous list entry.
        if (requestCode == 10000 && resultCode == 10000) {
            String name = data.getStringExtra("NAME");
            String code = data.getStringExtra("BROKERCODE");
            if (TextFormatUtils.isNonBlank(code) && TextFormatUtils.isNonBlank(name)) {
                this.brokerName = name;
                this.brokerCode = code;
                chartFragment.changeBroker(name, code);
                brokerListFragment.changeBrokerCode(name, code);
                nameView.setText(name);
            }
        }
    }

    public void success() {
        loadingView.success();
        contentView.setVisibility(View.VISIBLE);
    }

    private class UpdateTimeCallback extends BaseActivity.BaseBeanObserver<BrokerHoldingDateBean> {

        private final TextView view;

        UpdateTimeCallback(TextView view) {
            this.view = view;
        }

        @Override
        public void onResult(BrokerHoldingDateBean result) {
            // When the response is null or its data is blank, the time label keeps its layout
            // text; otherwise the date fills the broker_update_time format.
            if (Objects.nonNull(result) && TextFormatUtils.isNonBlank(result.getData())) {
                view.setText(String.format(BrokerHoldingDetailUI.this.getResources().getString(R.string.broker_update_time), result.getData()));
            }
        }
    }
}
