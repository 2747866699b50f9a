/*
 * Shows broker holding data for one stock: a header with the stock's code and name, detail tabs,
 * and title-bar icons for a tip link and a screenshot share. parseArgs reads the stock, sort
 * settings and page map from the arguments. initData copies the stock into the base fields, and
 * initTabs builds the header, loading the name from the local stock database when it is missing.
 * Each visibility change reloads recommendations; when no stock was passed in, the first
 * recommended stock, or a fixed code if the request fails, becomes current through updateStock,
 * which also pushes the code to the visible tab.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.positionchange.net.APIKt;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.share_business.helper.ShareQRCodeHelper;
import com.dordevo.share_business.template.ShareFactory;
import com.dordevo.share_business.widget.ShareCommonHeadView3;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.market.PositionRecommendBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.invest.InvestTipProvider;

import app.position.PositionAnalysisTracker;

import app.cache.KeyValueStore;

import app.bitmap.BitmapUtils;

import app.ui.click.SingleClickListener;

import router.ProviderHub;

/**
 * Description: 股票仓位
 */
// 跳转全面页面参数
@Redirect(
        androidType = "/position_change/marketBrokerAgencyRatio",
        redirectType = "marketBrokerAgencyRatio\n" +
                "股票仓位\n" +
                "{\n" +
                "    \"stockCode\": \"\",\n" +
                "    \"dataType\": \"\",\n" +
                "    \"holdingDate\": \"\",\n" +
                "    \"brokerCode\": \"\"\n" +
                "}\n" +
                "androidValue\n" +
                "{\n" +
                "    \"params\": [\n" +
                "         {\n" +
                "            \"classType\": \"com.draledor.stock.bean.quotation.StockBaseInfo\",\n" +
                "            \"key\": \"stock_base_info\",\n" +
                "            \"value\": \"{'stockName':'','stockCode':'#{stockCode}','dataType':'#{dataType}'}\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"hasTitle\": true,\n" +
                "    \"path_from\": \"全页面触达\"\n" +
                "}"
)

@Route(path = "/position_change/marketBrokerAgencyRatio")
public class BrokerStockFragment extends BrokerBaseFragment implements MapProvider {

    /**
     * Entry source passed to the view tracker; parseArgs may set it to null, because getString
     * without a default returns null for a missing key.
     */
    private String pathFrom = "";

    /**
     * 股票现在位置
     */
    private StockBaseInfo stockBaseInfo;
    /**
     * 提示信息
     */
    private ADImgesBean.DataBean adData;

    /**
     * Set in initTabs; onStockLoaded and updateStock write to it, so they rely on initTabs having
     * run first.
     */
    private TextView holdingNameView;

    /**
     * Built from the arguments bundle; returned by getMap and turned back into a bundle when
     * opening other pages.
     */
    private Map<String, String> pageParams;

    /**
     * Guest-store flag: "1" or absent means the study dialog has not been shown yet, and "0" is
     * written once it has been.
     */
    private final String investStudyKey = "show_broker_stock_invest_study";

    /**
     * Concatenation of the three recommendation lists, rebuilt on each successful response.
     */
    private ArrayList<PositionRecommendBean.ChangeListBean> changeList = new ArrayList<>();

    private FrameLayout bottomQuoteView;

    /**
     * Tip icon, kept invisible until showAdIcon receives a tip; stays null when there is no title
     * bar.
     */
    private View rightIconView;

    @Override
    protected void onPostInitView(View view) {
        bottomQuoteView = view.findViewById(R.id.bottom_quote);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        pathFrom = bundle.getString("path_from");
        pageParams = PageContentBundles.getMapFromBundle(bundle);
        stockBaseInfo = bundle.getParcelable("stock_base_info");
        // Missing keys fall back to sorting by "changeHolding", descending, with query type 0.
        orderBy = bundle.getString("broker_data_order_by", "changeHolding");
        sortOrder = bundle.getString("broker_data_order", "DESC");
        mode = bundle.getInt("broker_data_query_type", 0);
        FontManager.changeAllQuoteFragment(this);
        // Called last, so the base class sees the fields set above.
        return super.parseArgs(context, bundle);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Recommendations are reloaded on every call, including when the page becomes hidden; only
        // the study check is limited to visible.
        loadRecommendData();
        if (visible) {
            checkInvestStudy();
        }
        EventTracker2.logActivityEvent(getActivity(), new String[][]{{"page_title", "股票仓位停留时长"}});
        // An empty code is tracked when no stock was passed in.
        String code = stockBaseInfo != null ? stockBaseInfo.stockCode : "";
        PositionAnalysisTracker.trackHoldingView(pathFrom, code);
    }

    @Override
    protected void initData() {
        // The stock name goes into extraCode, and both are set before initArguments runs.
        if (stockBaseInfo != null) {
            stockCode = stockBaseInfo.stockCode;
            extraCode = stockBaseInfo.stockName;
        }
        initArguments();
    }

    /**
     * 查询提示信息
     */
    private void subscribeStockChanges() {
        // Asks for the tip with a fixed id; showAdIcon stores it and reveals the title-bar icon.
        InvestTipProvider.getInstance()
                .queryTip(67, this::showAdIcon);
    }

    private void loadRecommendData() {
        // The response is handled by RecommendCallback, which may choose the current stock.
        APIKt.brokerApi()
                .queryMarketTransferRecommend()
                .subscribe(new RecommendCallback(this));
    }

    private void checkInvestStudy() {
        // The default "1" makes a first visit, with no stored key, show the dialog.
        KeyValueStore.forGuest()
                .getStringAsync(investStudyKey, "1", this::showStudyDialog);
    }

    private void showAdIcon(ADImgesBean.DataBean data) {
        // A null tip leaves the icon hidden and keeps any earlier adData.
        if (data == null)
            return;
        adData = data;
        if (rightIconView != null) {
            rightIconView.setVisibility(View.VISIBLE);
        }
    }

    private void showStudyDialog(String value) {
        // After showing the dialog, "0" is stored so later visible calls skip it.
        if (TextUtils.equals("1", value)) {
            new StockPositionStudyDialog().show(activity.getSupportFragmentManager(), "dialog");
            KeyValueStore.forGuest().putAsync(investStudyKey, "0");
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // Every tab position uses the same detail fragment class.
        return BrokerStockDetailFragment.class;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initSelfView(View view) {
        pageSource = 1;
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_stock_position));
            // Tapping the tip icon does nothing until a tip has arrived.
            rightIconView = titleBar.addIconForRight(R.drawable.qt_icon_tips_black, new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (adData != null) {
                        ProviderHub.openLiveUrl(activity, adData.getRedirectUrl());
                    }
                }
            });
            // INVISIBLE rather than GONE keeps the icon's space in the bar while it waits for the
            // tip.
            rightIconView.setVisibility(View.INVISIBLE);
            titleBar.addIconForRight(R.drawable.qt_share, new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The title-bar views are hidden for the capture so they do not appear in the
                    // image, then restored right after.
                    titleBar.setLeftViewVisibility(View.INVISIBLE);
                    titleBar.setRightViewVisibility(View.INVISIBLE);
                    // Before API 23 only the content view is captured; from API 23 on, the whole
                    // decor view is captured.
                    View rootView = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                            activity.getWindow().getDecorView().findViewById(android.R.id.content) : activity.getWindow().getDecorView();
                    Bitmap rpView = BitmapUtils.snapshotView(rootView);
                    shareScreenshot(rpView);
                    titleBar.setLeftViewVisibility(View.VISIBLE);
                    titleBar.setRightViewVisibility(View.VISIBLE);
                }
            });
        }
        subscribeStockChanges();
    }


    @Override
    protected void refreshData() {
        // Expects the tab at index 4 to be a BrokerDetailBaseFragment; it receives the new date
        // range and is then selected.
        BrokerDetailBaseFragment fragment = (BrokerDetailBaseFragment) getFragment(4);
        fragment.onDateRangeChanged(startDate, endDate);
        selectTab(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 carries a picked stock code; the database lookup runs on a new
        // thread and hands its result to onStockPicked.
        if (requestCode == 1) {
            if (data != null) {
                final String stockCode = data.getStringExtra("stock_code");

                RxUtils.runOnNewThread(() -> StockDao.findByCode(stockCode),
                        this::onStockPicked);
            }
        }
    }

    private final class RecommendCallback extends ValueObserver<PositionRecommendBean> {

        final BrokerStockFragment fragment;

        RecommendCallback(BrokerStockFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            super.onFailed(errorCode, errorMessage);
            // Only when no stock was passed in does a failed request fall back to a fixed code
            // looked up in the database.
            if (stockBaseInfo == null) {
                RxUtils.runOnNewThread(() -> StockDao.findByCode("00700.HK"),
                        this::onStockSelected);
            }
        }

        private void onStockSelected(StockBean bean) {
            updateStock(bean);
        }

        @Override
        public void onResult(@NonNull PositionRecommendBean response) {
            // Lists are appended in this order: concentration change, percentage drop, percentage
            // gain, skipping any the check treats as empty.
            changeList.clear();
            List<PositionRecommendBean.ChangeListBean> entries = response.getConcentrationChangeList();
            if (!CollectionUtils2.isEmptyCollection(entries)) {
                changeList.addAll(entries);
            }
            entries = response.getPercentageDropList();
            if (!CollectionUtils2.isEmptyCollection(entries)) {
                changeList.addAll(entries);
            }
            entries = response.getPercentageGainList();
            if (!CollectionUtils2.isEmptyCollection(entries)) {
                changeList.addAll(entries);
            }
            // With no current stock, the first entry wins; for example, an empty concentration
            // list and a drop list [A, B] make A current. Its name fills all three name fields,
            // and the data type is set to 10_000.
            if (stockBaseInfo == null && changeList.size() > 0) {
                PositionRecommendBean.ChangeListBean changeListBean = changeList.get(0);
                StockBean bean = new StockBean();
                bean.setStockCnName(changeListBean.getStockName());
                bean.setStockEnName(changeListBean.getStockName());
                bean.setStockFtName(changeListBean.getStockName());
                bean.setWindCode(changeListBean.getStockCode());
                bean.setDataType(10_000);
                updateStock(bean);
            }
        }
    }

    /**
     * Runs on a background thread and may throw from the lookup.
     */
    private StockBean loadStockBean() throws Exception {
        return StockDao.findByCode(stockCode);
    }

    /**
     * Fills in the name and, when the database has a non-zero type, the data type; an existing
     * type is kept when the database type is 0.
     */
    private void onStockLoaded(StockBean bean) {
        if (bean != null) {
            stockBaseInfo.stockName = bean.getStockName();
            if (bean.getDataType() != 0) stockBaseInfo.dataType = bean.getDataType();
            refreshHoldingName();
        } else {
            // Without a database match, the raw, unstripped code is shown with whatever name came
            // in the arguments.
            holdingNameView.setText(String.format("%s   %s", stockBaseInfo.stockCode, stockBaseInfo.stockName));
        }
    }

    @SensorsDataTrackViewOnClick
    private void onHoldingNameClick(View view) {
        // Opens the quote page only once a stock exists.
        if (stockBaseInfo != null) {
            ProviderHub.openQuotesDetail(activity, stockBaseInfo, PageContentBundles.toBundle(pageParams));
        }
    }

    // 选择股票回调
    private void onStockPicked(StockBean bean) {
        // A code not found in the database yields null and is ignored.
        if (bean == null) return;
        updateStock(bean);
    }

    private void shareScreenshot(Bitmap bgBitmap) {
        // The share image gets a header with a QR code 52 dp in size, and the screenshot as its
        // content.
        ShareCommonHeadView3 headView = ShareCommonHeadView3.newInstance(ShareQRCodeHelper.INSTANCE.createQRCodeData(null, null, UiUtil.dipToPxInt(52)));
        ShareFactory.INSTANCE.createTemplateTwo()
                .customHead(headView)
                .customFootWrappedInContent()
                .withContent(bgBitmap)
                .build();
    }

    @Override
    protected void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with the container for layout parameters but not attached, then swapped in for
        // any existing header views.
        View top = inflater.inflate(R.layout.top_stock_related, appBarContent, false);
        appBarContent.removeAllViews();
        appBarContent.addView(top);
        holdingNameView = top.findViewById(R.id.broker_holding_name);
        top.findViewById(R.id.tv_change).setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_broker_007BEE), UiUtil.dipToPxInt(4)));
        // A blank name or a zero data type triggers a background database lookup by stockCode;
        // otherwise the header is filled in directly.
        if (stockBaseInfo != null) {
            if (TextFormatUtils.isBlank(stockBaseInfo.stockName) || stockBaseInfo
                    .dataType == 0) {
                RxUtils.runOnNewThread(this::loadStockBean, this::onStockLoaded);
            } else {
                refreshHoldingName();
            }
        }
        top.findViewById(R.id.search).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                PositionChangeSearchFragment.Launcher.startForResult(BrokerStockFragment.this);
                EventTracker2.logEventArgs("SC_brokerholding_HotClick",
                        "股票仓位推荐页点击数",
                        new String[][]{{"para", "搜索"}});
            }
        });
        holdingNameView.setOnClickListener(this::onHoldingNameClick);
        top.findViewById(R.id.iv_top_bg).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Same page parameters, with path_from overwritten to "3".
                Bundle map_params = PageContentBundles.toBundle(pageParams);
                map_params.putString("path_from", "3");
                PositionChangeTabFragment.Companion.start(activity, map_params);
            }
        });
    }

    private void refreshHoldingName() {
        // Shows "CODE   NAME" with three spaces, the code's suffix stripped according to the
        // market data type.
        holdingNameView.setText(String.format("%s   %s", StockCodeUtils.stripSuffixByMarket(stockBaseInfo.dataType, stockBaseInfo.stockCode), stockBaseInfo
                .stockName));
    }

    private void updateStock(StockBean bean) {
        // Ignores null beans and blank codes; picking the same code and data type again changes
        // nothing.
        if (bean != null && !TextFormatUtils.isBlank(bean.getWindCode())) {
            if (stockBaseInfo == null || !Objects.equals(bean.getWindCode(), stockBaseInfo
                    .stockCode) || stockBaseInfo.dataType != bean.getDataType()) {
                // Replaces the current stock, updates the header, and passes the new code only to
                // the tab currently shown.
                stockBaseInfo = new StockBaseInfo(bean.getStockName(), bean.getWindCode(), bean.getDataType());
                holdingNameView.setText(String.format("%s   %s", StockCodeUtils.stripSuffixByMarket(bean.getDataType(), bean
                        .getWindCode()), bean
                        .getStockName()));
                ((BrokerDetailBaseFragment) getFragment(viewPager.getCurrentItem())).setCode(bean.getWindCode());
            }
        }
    }

    @Override
    public Map<String, String> getMap() {
        // Supplies the bundle-derived page map to MapProvider callers.
        return pageParams;
    }

    public StockBaseInfo getStockBaseInfo() {
        return stockBaseInfo;
    }

    /**
     * Opens this fragment inside a CommonActivity with the given arguments and a title bar.
     */
    public static void start(Context context, Bundle bundle) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(BrokerStockFragment.class)
                .setBundle(bundle)
                .setTitleBar(true)
                .start3(context);
    }
}
