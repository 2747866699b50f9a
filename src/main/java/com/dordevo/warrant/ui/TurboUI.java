/*
 * Shows a pageable, sortable and filterable warrant list for the stock or industry named in the
 * launching intent, under a header for the underlying stock. One WarrantQueryBean drives every
 * query: the intent seeds it, and the search box, sort headers and two filter popups change or
 * replace it. loadWarrants sends that bean to MarketApi and fills contentList, which the adapter
 * shows. Load-more raises the offset by 50 and appends, while refresh, re-sorting and refiltering
 * reset the offset and clear the rows. initView must run before any load, because it creates the
 * adapter, the views and the query bean.
 */
package com.dordevo.warrant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.WarrantViewHelper;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.warrant.bean.WarrantsBean;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.stock.bean.market.WarrantFilterItem;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreListViewContainer;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.userstocks.helper.InterceptLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;
import app.quotes.QuotesPermission;
import app.network.BeanCallback;
import app.invest.InvestTipProvider;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 涡轮
 *
 */
public class TurboUI extends BaseActivity implements View.OnClickListener {

    private RelativeLayout stockInfoLayout;
    private CustomTextView nameView;
    private CustomTextView zxjView;
    private CustomTextView zdView;
    private CustomTextView zdfView;
    /**
     * Holds the raw rows of the latest response only. It is replaced on every successful load,
     * then copied into contentList up to pageSize rows.
     */
    ArrayList<WarrantsBean> list = new ArrayList<WarrantsBean>();
    /**
     * Holds the rows on screen, accumulated across load-more pages and cleared on refresh or on a
     * first-page result. Every change to it is followed by adapter.setWarrants(contentList) and
     * notifyDataSetChanged.
     */
    public ArrayList<WarrantsBean> contentList = new ArrayList<WarrantsBean>();
    /**
     * 排序类型
     */
    public int orderType = 5;
    private ListView listView;
    private WarrantsListAdapter adapter;
    public LinearLayout search;
    private ClearEditText searchEdit;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Counts the rows of the latest response that were appended: at most 50 with realtime quotes
     * permission and at most 20 without.
     */
    private int pageSize = 0;
    private ProgressBar progressBar;
    private View noDataView;
    private WarrantFilterPopup filterPopup;
    private WarrantFilterPopup2 morePopup;
    private ImageView zxjImage;
    private ImageView zdfImage;
    private ImageView cjlImage;
    public LinearLayout mHead;
    private ImageView xsjImage;
    private ImageView sjggImage;
    private ImageView ggblImage;
    private ImageView yjImage;
    private ImageView shjImage;
    private ImageView dqrImage;
    private ImageView jnjwImage;
    private ImageView jhbImage;
    private ImageView ysbfImage;
    private ImageView hgblImage;
    private ImageView upperStrikeImage;
    private ImageView lowerStrikeImage;
    private TextView textType;
    private TextView textDate;
    private TextView textPeople;
    private TextView textMore;
    private ImageView typeImage, peopleImage, dateImage, moreImage;
    private TextView loadingTip;
    /**
     * Holds the before-date text read back from whichever filter popup confirmed last. It is
     * pushed into the next popup that opens and, when non-empty, keeps the date tab highlighted.
     */
    private String strikePrice = "";// 行权开始时间
    /**
     * After-date counterpart of strikePrice, read back, pushed into the popups and used for the
     * date highlight in the same way.
     */
    private String recoveryPrice = "";// 行权结束时间
    private StockSearchHelper searchHelper;
    private WarrantQueryBean queryBean;
    /**
     * This value is not reset when a popup is dismissed. It only decides whether a tab tap closes
     * the popup that is still showing or reopens it with another group.
     */
    private int popupType = 0;// 1：类型筛选  2：人群筛选  3：日期筛选  4:更多筛选
    /**
     * Root view whose touch interceptor dismisses the stock search suggestion popup on outside
     * taps.
     */
    InterceptLinearLayout rootLayout;
    /**
     * The four header strings start from intent extras and are overwritten from the response's
     * hkdata in bindStockHeader.
     */
    private String stockName;
    private String lastPrice;
    private String changeValue;
    private String changePercent;
    /**
     * Ad container, emptied directly by AdCloseListener when the ad is closed and by updateAdArea
     * when the flag is off.
     */
    public LinearLayout dynamicPlace;

    /**
     * Offset sent with each query: 0 for the first page, raised by 50 per load-more, and reset to
     * 0 by refresh and pull-to-refresh. A value of 0 makes onResult replace contentList instead of
     * appending to it.
     */
    int mOffet = 0;

    // 排序表头点击：切换排序方式并重新加载
    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The enter and end tracking calls bracket the whole handler.
            MethodInfo.onClickEventEnter(view, TurboUI.class);
            ptrFrame.setVisibility(View.VISIBLE);
            // WarrantViewHelper maps the tapped header id and the current code to the new sort
            // code, which updateSortIcons and applySortOrder then both read.
            orderType = WarrantViewHelper.resolveSortIndex(view.getId(), orderType);
            updateSortIcons();
            // The sort must be written into queryBean before loadWarrants, because that call sends
            // the bean. The refresh load then clears the rows and restarts at offset 0.
            WarrantViewHelper.applySortOrder(orderType, queryBean);
            loadWarrants(true, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Resets all 15 sort icons to neutral, then marks one. Odd codes mean descending and even
     * codes ascending, in pairs: 1–2 zxj, 3–4 zdf, 5–6 cjl, and so on to 25–26 hgbl, then 29–30
     * lowerStrike and 31–32 upperStrike. Codes 27, 28 and any other value reach default and leave
     * every icon neutral. Example: the default 5 marks cjlImage descending, and industry mode's 3
     * marks zdfImage descending.
     */
    private void updateSortIcons() {
        // 重置所有排序图标
        zxjImage.setImageResource(R.drawable.selection_strategycontent_connor);
        zdfImage.setImageResource(R.drawable.selection_strategycontent_connor);
        cjlImage.setImageResource(R.drawable.selection_strategycontent_connor);
        xsjImage.setImageResource(R.drawable.selection_strategycontent_connor);
        sjggImage.setImageResource(R.drawable.selection_strategycontent_connor);
        ggblImage.setImageResource(R.drawable.selection_strategycontent_connor);
        yjImage.setImageResource(R.drawable.selection_strategycontent_connor);
        shjImage.setImageResource(R.drawable.selection_strategycontent_connor);
        dqrImage.setImageResource(R.drawable.selection_strategycontent_connor);
        jnjwImage.setImageResource(R.drawable.selection_strategycontent_connor);
        jhbImage.setImageResource(R.drawable.selection_strategycontent_connor);
        ysbfImage.setImageResource(R.drawable.selection_strategycontent_connor);
        hgblImage.setImageResource(R.drawable.selection_strategycontent_connor);
        upperStrikeImage.setImageResource(R.drawable.selection_strategycontent_connor);
        lowerStrikeImage.setImageResource(R.drawable.selection_strategycontent_connor);
        // 设置当前排序图标
        switch (orderType) {
            case 1:
                zxjImage.setImageResource(R.drawable.descending);
                break;
            case 2:
                zxjImage.setImageResource(R.drawable.ascending);
                break;
            case 3:
                zdfImage.setImageResource(R.drawable.descending);
                break;
            case 4:
                zdfImage.setImageResource(R.drawable.ascending);
                break;
            case 5:
                cjlImage.setImageResource(R.drawable.descending);
                break;
            case 6:
                cjlImage.setImageResource(R.drawable.ascending);
                break;
            case 7:
                xsjImage.setImageResource(R.drawable.descending);
                break;
            case 8:
                xsjImage.setImageResource(R.drawable.ascending);
                break;
            case 9:
                sjggImage.setImageResource(R.drawable.descending);
                break;
            case 10:
                sjggImage.setImageResource(R.drawable.ascending);
                break;
            case 11:
                ggblImage.setImageResource(R.drawable.descending);
                break;
            case 12:
                ggblImage.setImageResource(R.drawable.ascending);
                break;
            case 13:
                yjImage.setImageResource(R.drawable.descending);
                break;
            case 14:
                yjImage.setImageResource(R.drawable.ascending);
                break;
            case 15:
                shjImage.setImageResource(R.drawable.descending);
                break;
            case 16:
                shjImage.setImageResource(R.drawable.ascending);
                break;
            case 17:
                dqrImage.setImageResource(R.drawable.descending);
                break;
            case 18:
                dqrImage.setImageResource(R.drawable.ascending);
                break;
            case 19:
                jnjwImage.setImageResource(R.drawable.descending);
                break;
            case 20:
                jnjwImage.setImageResource(R.drawable.ascending);
                break;
            case 21:
                jhbImage.setImageResource(R.drawable.descending);
                break;
            case 22:
                jhbImage.setImageResource(R.drawable.ascending);
                break;
            case 23:
                ysbfImage.setImageResource(R.drawable.descending);
                break;
            case 24:
                ysbfImage.setImageResource(R.drawable.ascending);
                break;
            case 25:
                hgblImage.setImageResource(R.drawable.descending);
                break;
            case 26:
                hgblImage.setImageResource(R.drawable.ascending);
                break;
            case 29:
                lowerStrikeImage.setImageResource(R.drawable.descending);
                break;
            case 30:
                lowerStrikeImage.setImageResource(R.drawable.ascending);
                break;
            case 31:
                upperStrikeImage.setImageResource(R.drawable.descending);
                break;
            case 32:
                upperStrikeImage.setImageResource(R.drawable.ascending);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. The layout must be set before views are looked up, and initView must
     * create queryBean, the adapter and ptrFrame before loadWarrants uses them. Click listeners
     * are bound last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo);
        rootLayout = findViewById(R.id.root_layout);
        initView();
        loadWarrants(false, false);
        bindClickListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Fills the header from the response's hkdata and copies its security code and data type back
     * into queryBean, so later queries and the detail screen use the server's values. Without
     * hkdata the header is hidden and queryBean is left unchanged.
     */
    private void bindStockHeader(NewWarrantsList bean) {
        if (bean.getData().getHkdata() != null) {
            stockName = bean.getData().getHkdata().getName();
            lastPrice = bean.getData().getHkdata().lastPrice;
            changeValue = bean.getData().getHkdata().highAndLow;
            changePercent = bean.getData().getHkdata().highAndLowLimited;
            nameView.setText(TextFormatUtils.orDoubleDash(stockName));

            // Price, change and percent all take their colour from changePercent. Each text is
            // shrunk to fit a fixed width: 74dp for the price and 53dp for the other two.
            zxjView.setText(TextFormatUtils.orDoubleDash(lastPrice));
            zxjView.setTextColor(ColorUtils2.getTextColor(getActivity(), changePercent));
            UiUtil.autoFitTextSize(zxjView,
                    TextFormatUtils.orDoubleDash(lastPrice),
                    UiUtil.dipToPxInt(74));

            zdView.setText(TextFormatUtils.addPlusPrefix(changeValue));
            zdView.setTextColor(ColorUtils2.getTextColor(getActivity(), changePercent));
            UiUtil.autoFitTextSize(zdView,
                    TextFormatUtils.addPlusPrefix(changeValue),
                    UiUtil.dipToPxInt(53));

            zdfView.setText(TextFormatUtils.formatPercentFixed(changePercent, 2));
            zdfView.setTextColor(ColorUtils2.getTextColor(getActivity(), changePercent));
            UiUtil.autoFitTextSize(zdfView,
                    TextFormatUtils.formatSignedPercentLegacy(changePercent),
                    UiUtil.dipToPxInt(53));

            // An empty code leaves the search text as the user typed it.
            if (!TextUtils.isEmpty(bean.getData().getHkdata().getSecurityCode())) {
                searchEdit.setText(bean.getData().getHkdata().getSecurityCode());
            }

            queryBean.setSecurityCode(bean.getData().getHkdata().getSecurityCode());
            queryBean.setDataType(bean.getData().getHkdata().getDataType());
        } else {
            stockInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends queryBean and renders the result. isRefresh clears the rows and resets the offset
     * before sending, and scrolls back to the top afterwards. isShowToast shows a filter-cleared
     * toast after a non-empty result. The outcome arrives through BeanCallback, as either
     * reportError or onResult.
     */
    private void loadWarrants(final boolean isRefresh, final boolean isShowToast) {
        // Refresh hides and empties the list before the request, so old rows never show under a
        // new sort or filter. mOffet and the bean's offset are reset together, because the request
        // reads the bean while onResult tests mOffet.
        if (isRefresh) {
            ptrFrame.setVisibility(View.GONE);
            contentList.clear();
            adapter.setWarrants(contentList);
            adapter.notifyDataSetChanged();
            mOffet = 0;
            queryBean.setOffset(mOffet);
        }
        // Shows the spinner and the loading tip while the request is pending. A non-empty result
        // hides this area again.
        updateLoadingState(true, true, R.string.tip_loading);

        Logger.debug("TurboUI", "getWarrantsData---" + queryBean.toString());

        MarketApi.queryWarrants(queryBean, "", new BeanCallback<NewWarrantsList>() {
            @Override
            public void reportError(String errorCode, String message, @Nullable Exception exception) {
                ptrFrame.setVisibility(View.GONE);
                updateLoadingState(false, false, R.string.tip_load_failed);
                noDataView.setVisibility(View.VISIBLE);
                contentList.clear();
                adapter.setWarrants(contentList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(NewWarrantsList bean) {
                try {
                    // A null bean, or one whose warrant data is null or empty, goes to the else
                    // branch.
                    if (bean != null && bean.getData().getWarrantData() != null && !bean.getData().getWarrantData().isEmpty()) {
                        // The stock header shows only when the search box holds a code.
                        stockInfoLayout.setVisibility(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                        bindStockHeader(bean);
                        searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                        ptrFrame.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(bean.getData().getWarrantData());
                        // An orderType of -1 skips the icon update and leaves the icons as they
                        // were.
                        if (orderType != -1) {
                            updateSortIcons();
                        }
                        // Page sizing works as follows. With realtime permission, 73 returned rows
                        // give pageSize 50 and the only loadMoreFinish call here that passes true,
                        // while 30 rows give 30. Without the permission, 35 rows give 20 and 12
                        // rows give 12, and both pass false. Rows beyond pageSize are dropped.
                        if (QuotesPermission.instance.isRealtimeEnabled()) {
                            if (list.size() >= 50) {
                                pageSize = 50;
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                pageSize = list.size();
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            if (list.size() >= 20) {
                                pageSize = 20;
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                pageSize = list.size();
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                        // A first page or a refresh replaces the rows, while any other load
                        // appends. For example, offset 50 adds up to 50 rows after the first 50.
                        if (mOffet == 0 || isRefresh) {
                            contentList.clear();
                        }
                        for (int i = 0; i < pageSize; i++) {
                            contentList.add(list.get(i));

                        }
                        Logger.debug("Turbo", "queryWarrantsNew------" + list.size());
                        Logger.debug("Turbo", "queryWarrantsNew---contentList---" + contentList.size());
                        adapter.setWarrants(contentList);
                        adapter.notifyDataSetChanged();
                        // Posted, so that setSelection runs after the list has taken the new data.
                        if (isRefresh) {
                            listView.post(new Runnable() {

                                @Override
                                public void run() {
                                    listView.setSelection(0);
                                }
                            });
                        }
                        // Only onClear passes true here. The toast text depends on whether an
                        // industry code is set.
                        if (isShowToast) {
                            if (!TextUtils.isEmpty(queryBean.getIndustryCode())) {
                                ToastUtil.showShortTextIn(getActivity(), getString(R.string.warrant_search_industry_clear_tips));
                            } else {
                                ToastUtil.showShortTextIn(getActivity(), getString(R.string.warrant_search_all_clear_tips));
                            }
                        }
                    } else {
                        // For an empty result, the no-data state is shown only when nothing is on
                        // screen yet. An empty load-more page therefore keeps the rows already
                        // loaded.
                        if (contentList.size() == 0) {
                            ptrFrame.setVisibility(View.GONE);
                            contentList.clear();
                            adapter.setWarrants(contentList);
                            adapter.notifyDataSetChanged();
                            updateLoadingState(false, true, R.string.tip_no_data_turbo);
                            searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        // Header binding still runs here, so a response with hkdata but no
                        // warrants keeps the stock header current.
                        bindStockHeader(bean);
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } catch (Exception e) {
                    // Any exception thrown while rendering is only printed, and the views keep
                    // whatever state they had reached.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Highlights filter tabs only while queryBean reports a more selection. In that case type,
     * people and date light up according to their own flags. Otherwise only the more tab is reset,
     * and this method leaves the other tabs untouched.
     */
    private void updateFilterHighlight() {
        Logger.debug("hasSelectMore", "hasSelectMore-------" + queryBean.isSelectMore());
        if (queryBean.isSelectMore()) {
            textMore.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            moreImage.setBackgroundResource(R.drawable.screening_selected);
            if (queryBean.isSelectType()) {
                textType.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                typeImage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            }
            if (queryBean.isSelectPeople()) {
                textPeople.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                peopleImage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            }
            // The date tab also lights up when either stored date text is non-empty.
            if (queryBean.isSelectDate() || !TextUtils.isEmpty(strikePrice) || !TextUtils.isEmpty(recoveryPrice)) {
                textDate.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                dateImage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            }
        } else {
            textMore.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
            moreImage.setBackgroundResource(R.drawable.screening);
        }
    }

    /**
     * Type, people, date, more and the stock header go to onClick. The 15 sortable column headers
     * share orderClickListener.
     */
    private void bindClickListeners() {
        findViewById(R.id.type).setOnClickListener(this);
        findViewById(R.id.people).setOnClickListener(this);
        findViewById(R.id.date).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        stockInfoLayout.setOnClickListener(this);

        findViewById(R.id.zxjView).setOnClickListener(orderClickListener);
        findViewById(R.id.zdfView).setOnClickListener(orderClickListener);
        findViewById(R.id.cjlView).setOnClickListener(orderClickListener);
        findViewById(R.id.xsjView).setOnClickListener(orderClickListener);
        findViewById(R.id.sjggView).setOnClickListener(orderClickListener);
        findViewById(R.id.ggblView).setOnClickListener(orderClickListener);
        findViewById(R.id.yjView).setOnClickListener(orderClickListener);
        findViewById(R.id.shjView).setOnClickListener(orderClickListener);
        findViewById(R.id.dqrView).setOnClickListener(orderClickListener);
        findViewById(R.id.jnjwView).setOnClickListener(orderClickListener);
        findViewById(R.id.jhbView).setOnClickListener(orderClickListener);
        findViewById(R.id.ysbfView).setOnClickListener(orderClickListener);
        findViewById(R.id.hgblView).setOnClickListener(orderClickListener);
        findViewById(R.id.lowerStrike).setOnClickListener(orderClickListener);
        findViewById(R.id.upperStrike).setOnClickListener(orderClickListener);
    }

    /**
     * Builds queryBean from intent extras, binds the views, and wires load-more, pull-to-refresh,
     * the adapter, stock search and the touch interceptor. No request is sent here; onCreate calls
     * loadWarrants next.
     */
    private void initView() {
        Intent intent = getIntent();
        queryBean = new WarrantQueryBean();
        // stock_type defaults to 10000 when absent and is stored as text.
        queryBean.setDataType("" + intent.getIntExtra("stock_type", 10000));
        queryBean.setSecurityCode(intent.getStringExtra("stock_code"));
        queryBean.setIndustryCode(intent.getStringExtra("industry_code"));
        // Any exception while reading the name and price extras falls back to empty strings for
        // all four fields.
        try {
            stockName = intent.getStringExtra("name");
            lastPrice = intent.getStringExtra("zxj");
            changeValue = intent.getStringExtra("zd");
            changePercent = intent.getStringExtra("zdf");
        } catch (Exception e) {
            e.printStackTrace();
            stockName = "";
            lastPrice = "";
            changeValue = "";
            changePercent = "";
        }
        // An industry code switches the screen to industry mode. The stock name becomes the title
        // when present, and sorting starts at code 3, highAndLowLimited descending, which
        // updateSortIcons shows on zdfImage.
        if (!TextUtils.isEmpty(queryBean.getIndustryCode())) {
            if (!TextUtils.isEmpty(stockName)) {
                // 行业涡轮，重新设置一些参数
                ((HeaderWidget) findViewById(R.id.tittle)).setTitle(stockName);
            }
            orderType = 3;
            queryBean.setOrderBy("highAndLowLimited");
            queryBean.setOrder("DESC");
        }
        dynamicPlace = (LinearLayout) findViewById(R.id.dynamicPlace);
        stockInfoLayout = (RelativeLayout) findViewById(R.id.stockInfo);
        search = (LinearLayout) findViewById(R.id.search);
        searchEdit = (ClearEditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.listView1);
        mHead = (LinearLayout) findViewById(R.id.head);
        textType = (TextView) findViewById(R.id.text_type);
        textDate = (TextView) findViewById(R.id.text_date);
        textPeople = (TextView) findViewById(R.id.text_people);
        textMore = (TextView) findViewById(R.id.text_more);
        zxjView = (CustomTextView) findViewById(R.id.zxj);
        zdView = (CustomTextView) findViewById(R.id.zd);
        zdfView = (CustomTextView) findViewById(R.id.zdf);
        nameView = (CustomTextView) findViewById(R.id.name);
        // The header first shows the intent values. bindStockHeader replaces them once a response
        // with hkdata arrives.
        nameView.setText(TextFormatUtils.orDoubleDash(stockName));
        zxjView.setText(TextFormatUtils.orDoubleDash(lastPrice));
        zxjView.setTextColor(ColorUtils2.getTextColor(getActivity(), changePercent));
        UiUtil.autoFitTextSize(zxjView,
                TextFormatUtils.orDoubleDash(lastPrice),
                UiUtil.dipToPxInt(74));

        zdView.setText(TextFormatUtils.addPlusPrefix(changeValue));
        zdView.setTextColor(ColorUtils2.getTextColor(getActivity(), changePercent));
        UiUtil.autoFitTextSize(zdView,
                TextFormatUtils.addPlusPrefix(changeValue),
                UiUtil.dipToPxInt(53));

        zdfView.setText(TextFormatUtils.formatPercentFixed(changePercent, 2));
        zdfView.setTextColor(ColorUtils2.getTextColor(getActivity(), changePercent));
        UiUtil.autoFitTextSize(zdfView,
                TextFormatUtils.formatSignedPercentLegacy(changePercent),
                UiUtil.dipToPxInt(53));

        typeImage = (ImageView) findViewById(R.id.typeimage);
        dateImage = (ImageView) findViewById(R.id.dateimage);
        peopleImage = (ImageView) findViewById(R.id.peopleimage);
        moreImage = (ImageView) findViewById(R.id.moreimage);

        zxjImage = (ImageView) findViewById(R.id.zxjImage);
        zdfImage = (ImageView) findViewById(R.id.zdfImage);
        cjlImage = (ImageView) findViewById(R.id.cjlImage);
        xsjImage = (ImageView) findViewById(R.id.xsjImage);
        sjggImage = (ImageView) findViewById(R.id.sjggImage);
        ggblImage = (ImageView) findViewById(R.id.ggblImage);
        yjImage = (ImageView) findViewById(R.id.yjImage);
        shjImage = (ImageView) findViewById(R.id.shjImage);
        dqrImage = (ImageView) findViewById(R.id.dqrImage);
        jnjwImage = (ImageView) findViewById(R.id.jnjwImage);
        jhbImage = (ImageView) findViewById(R.id.jhbImage);
        lowerStrikeImage = (ImageView) findViewById(R.id.lowerImg);
        upperStrikeImage = (ImageView) findViewById(R.id.upperImg);
        ysbfImage = (ImageView) findViewById(R.id.ysbfImage);
        hgblImage = (ImageView) findViewById(R.id.hgblImage);

        noDataView = findViewById(R.id.nodata);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        loadingTip = findViewById(R.id.loading_tip);
        // The tip is clickable only when updateLoadingState was last called with retry turned off.
        // A tap re-sends the query at the current offset without clearing any rows first.
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TurboUI.class);
                loadWarrants(false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_loadMore);
        // Starts with the second flag true, before any data arrives. onResult then sets the flag
        // for each page.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getMoreData();
            }
        });
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Horizontal drags do not start a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the list itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to the first page so that onResult replaces the rows. refreshComplete is
                // called right away, so the pull header closes before the response arrives.
                mOffet = 0;
                queryBean.setOffset(mOffet);
                loadWarrants(false, false);
                ptrFrame.refreshComplete();
            }
        });
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The adapter shares contentList and the sortable header row mHead.
        adapter = new WarrantsListAdapter(this, R.layout.turbo_header, mHead, contentList);
        listView.setAdapter(adapter);
        // Prefills the search box with the code from the intent.
        if (!TextUtils.isEmpty(queryBean.getSecurityCode())) {
            searchEdit.setText(queryBean.getSecurityCode());
        }
        searchEdit.setClearIconVisibleInOut(true);
        // Search suggestions use the data type group for 10000. Picking or clearing a stock drives
        // the callbacks below.
        searchHelper = new StockSearchHelper(TurboUI.this, searchEdit, search, 1, DataTypeGroupProvider.getDataTypeGroup(10000), new StockSearchHelper.SearchCallback() {

            @Override
            public void onClear() {
                // Clearing removes the stock code and both prices from the query, then refreshes
                // and shows the filter-cleared toast.
                stockInfoLayout.setVisibility(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                queryBean.setStrikePrice("");
                queryBean.setRecoveryPrice("");
                queryBean.setSecurityCode("");
                searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                loadWarrants(true, true);
                UiUtil.hideSoftInputFor(searchEdit);
            }

            @Override
            public void onItemSelected(StockBean item) {
                // Selecting a stock sets its code and data type, clears both prices and refreshes.
                // The header shows the picked name at once, and bindStockHeader overwrites it
                // later.
                queryBean.setSecurityCode(item.getWindCode());
                queryBean.setDataType(item.getDataType() + "");
                queryBean.setStrikePrice("");
                queryBean.setRecoveryPrice("");
                if (!TextUtils.isEmpty(item.getWindCode())) {
                    searchEdit.setText(item.getWindCode());
                }
                searchEdit.setClearIconVisibleInOut(true);
                nameView.setText(TextFormatUtils.orDoubleDash(item.getStockName()));
                stockInfoLayout.setVisibility(View.VISIBLE);
                loadWarrants(true, false);
                // morePopup clears its strike and recovery edits, which belong to the old stock. It stays null until
                // the more tab is first opened.
                if (morePopup != null) {
                    morePopup.clearStrikeAndRecovery();
                }
                searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
            }
        }).setOutsideTouchable(false);
        rootLayout.setCustomTouchListener(new InterceptLinearLayout.CustomTouchListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                // While the suggestion popup is showing, a touch inside the search box passes
                // through. Any other touch only dismisses the popup and is consumed, so it does
                // not reach the views underneath.
                if (null != searchHelper.getPopup() && searchHelper.getPopup().isShowing()) {
                    if (UiUtil.isRawTouchInView(searchEdit, ev)) {
                        return false;
                    }
                    searchHelper.getPopup().dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Load-more always steps the offset by 50, for example 0, then 50, then 100, whatever pageSize
     * the last page had.
     */
    private void getMoreData() {
        mOffet += 50;
        queryBean.setOffset(mOffet);
        loadWarrants(false, false);
    }

    /**
     * Called on each resume. While the shared AppSession.defaultFlagD is true the ad is fetched
     * again; once AdCloseListener has cleared the flag, any leftover ad view is removed.
     */
    private void updateAdArea() {
        if (AppSession.defaultFlagD) {
            loadAdvertisement();
        } else {
            if (dynamicPlace.getChildCount() > 0) {
                dynamicPlace.removeAllViews();
            }
        }
    }

    /**
     * Queries InvestTipProvider with argument 2 and hands the result to showAd.
     */
    private void loadAdvertisement() {
        InvestTipProvider.getInstance().queryTip(
                2,
                this::showAd
        );
    }

    /**
     * 展示广告
     *
     * @param body 广告数据
     */
    private void showAd(ADImgesBean.DataBean body) {
        // Builds an ad only when the body is non-null, its content is non-blank and the activity
        // still exists. Otherwise the current ad strip is left alone.
        if (body != null) {
            String content = body.getContent();
            String redirectUrl = body.getRedirectUrl();
            if (TextFormatUtils.isNonBlank(content) && getActivity() != null) {
                AdvertiseView advertiseView = new AdvertiseView(getActivity());
                // The ad view receives the whole body serialized to JSON.
                advertiseView.setADImageBean(FastJsonInstrumentation.toJSONString(body));
                advertiseView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                advertiseView.setCloseSrc(R.drawable.close_yellow);
                advertiseView.setOnCloseListener(new AdCloseListener(this));
                advertiseView.setOnAdvertiseListener(new AdClickListener(this,redirectUrl));
                // Removing the old children keeps at most one ad in the strip across repeated
                // resumes.
                if (dynamicPlace.getChildCount() > 0) {
                    dynamicPlace.removeAllViews();
                }
                dynamicPlace.addView(advertiseView);
            }
        }
    }

    /**
     * Opens the quote detail for the stock in the current query, and returns early when the data
     * type is blank. The name comes from nameView, so it reflects the last header bind or search
     * pick rather than queryBean.
     */
    private void openStockDetail() {
        String dataType = queryBean.getDataType();
        String stockCode = queryBean.getSecurityCode();
        String stockName = nameView.getText().toString().trim();
        if (TextFormatUtils.isBlank(dataType)) return;
        StockBaseInfo info = new StockBaseInfo();
        info.stockCode = TextFormatUtils.orDoubleDash(stockCode);
        info.stockName = TextFormatUtils.orDoubleDash(stockName);
        info.dataType = TextFormatUtils.parseIntOrZero(dataType);
        ProviderHub.openQuotesDetail(getActivity(), info);
    }

    /**
     * Opens the shared filter popup for one tab (type, people or date) with that tab's group from
     * queryBean. One WarrantFilterPopup instance serves all three tabs: it is created on first use
     * and rebound with bindContent on later calls. The more popup and any open instance are closed
     * first, so only one popup shows at a time. While the popup is open, the stock header and
     * search row are hidden, and its listener restores them.
     */
    private void toggleFilterPopup(List<WarrantFilterItem> brand, ImageView imageView, TextView textView) {
        try {
            ptrFrame.setVisibility(View.VISIBLE);
            if (morePopup != null) {
                morePopup.dismiss();
            }
            if (filterPopup == null) {
                filterPopup = new WarrantFilterPopup(TurboUI.this, brand, new WarrantFilterPopup.FilterListener() {
                    @Override
                    public void onQueryChanged(WarrantQueryBean mBean) {
                        resetFilterColors();
                        ptrFrame.setVisibility(View.VISIBLE);
                        stockInfoLayout.setVisibility(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                        search.setVisibility(View.VISIBLE);
                        // Confirming replaces queryBean with the popup's bean and copies its date
                        // texts before refreshing, so later opens and the tab highlight see the
                        // new filter.
                        queryBean = mBean;
                        strikePrice = filterPopup.getBeforeDate();
                        recoveryPrice = filterPopup.getAfterDate();
                        updateFilterHighlight();
                        loadWarrants(true, false);
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissing without confirming leaves queryBean unchanged. It only
                        // restores the list, no-data view, header and search row.
                        resetFilterColors();
                        if (contentList.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            ptrFrame.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            ptrFrame.setVisibility(View.VISIBLE);
                        }
                        stockInfoLayout.setVisibility(!TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? View.VISIBLE : View.GONE);
                        search.setVisibility(View.VISIBLE);
                        updateFilterHighlight();
                    }
                }, queryBean, imageView, textView);
            } else {
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                    ptrFrame.setVisibility(View.VISIBLE);
                }
            }
            // These pushes must come before showAt, so the popup opens on the current query and
            // dates, including any change made in the more popup.
            resetFilterColors();
            stockInfoLayout.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            filterPopup.setQueryBean(queryBean);
            filterPopup.setBeforeDate(strikePrice);
            filterPopup.setAfterDate(recoveryPrice);
            filterPopup.bindContent(brand, imageView, textView);
            filterPopup.showAt(imageView);
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            imageView.setBackgroundResource(imageView.getId() == R.id.moreimage ? R.drawable.screening_selected : R.drawable.turbo_type_down_yellow);
            updateFilterHighlight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the more filter popup. A tap while it is open and popupType is 4 only closes it.
     * Otherwise the tab popup is closed and the more tab highlighted; the popup is created on
     * first use, loaded with the current query and dates through populateFromQuery, and shown
     * under textMore.
     */
    private void showMorePopup() {
        try {
            if (morePopup != null && morePopup.isShowing() && popupType == 4) {
                morePopup.dismiss();
                ptrFrame.setVisibility(View.VISIBLE);
                return;
            }
            popupType = 4;
            ptrFrame.setVisibility(View.VISIBLE);
            if (filterPopup != null) {
                filterPopup.dismiss();
            }
            resetFilterColors();
            stockInfoLayout.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
            textMore.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            moreImage.setBackgroundResource(R.drawable.screening_selected);
            if (morePopup == null) {
                morePopup = new WarrantFilterPopup2(TurboUI.this, new WarrantFilterPopup2.FilterListener() {
                    @Override
                    public void onQueryConfirmed(WarrantQueryBean mBean) {
                        resetFilterColors();
                        ptrFrame.setVisibility(View.VISIBLE);
                        stockInfoLayout.setVisibility(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                        search.setVisibility(View.VISIBLE);
                        // As with the tab popup, confirming swaps in the popup's bean and its date
                        // texts, then refreshes.
                        queryBean = mBean;
                        strikePrice = morePopup.getBeforeDateText();
                        recoveryPrice = morePopup.getAfterDateText();
                        updateFilterHighlight();
                        loadWarrants(true, false);
                    }

                    @Override
                    public void onDismiss() {
                        resetFilterColors();
                        if (contentList.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            ptrFrame.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            ptrFrame.setVisibility(View.VISIBLE);
                        }
                        stockInfoLayout.setVisibility(!TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? View.VISIBLE : View.GONE);
                        search.setVisibility(View.VISIBLE);
                    }
                }, queryBean);
            } else {
                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                }
            }
            morePopup.setQuery(queryBean);
            morePopup.setBeforeDateText(strikePrice);
            morePopup.setAfterDateText(recoveryPrice);
            morePopup.populateFromQuery();
            morePopup.showFromAnchor(textMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts all four filter tabs back to their normal icon and text colour. Callers then
     * re-highlight through updateFilterHighlight or the tab being opened.
     */
    private void resetFilterColors() {
        typeImage.setBackgroundResource(R.drawable.turbo_type_down);
        peopleImage.setBackgroundResource(R.drawable.turbo_type_down);
        dateImage.setBackgroundResource(R.drawable.turbo_type_down);
        moreImage.setBackgroundResource(R.drawable.screening);
        textType.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        textPeople.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        textDate.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        textMore.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
    }

    /**
     * Dispatches the header and filter-tab clicks. Each early return closes the tracking bracket
     * first, so every enter call is matched by one end call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        ptrFrame.setVisibility(View.VISIBLE);
        int id = v.getId();
        // Before the detail screen opens, the list and no-data views are synced to whether any
        // rows are loaded, replacing the unconditional show above.
        if (id == R.id.stockInfo) {
            noDataView.setVisibility(contentList.size() == 0 ? View.VISIBLE : View.GONE);
            ptrFrame.setVisibility(contentList.size() == 0 ? View.GONE : View.VISIBLE);
            openStockDetail();

        }else if (id == R.id.type) {
            // Tapping the same tab while its popup shows closes it. Another tab records its number
            // and reopens the shared popup with that tab's group. People (2) and date (3) follow
            // the same pattern.
            if (filterPopup != null && filterPopup.isShowing() && popupType == 1) {
                filterPopup.dismiss();
                ptrFrame.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            popupType = 1;
            toggleFilterPopup(queryBean.getGroup(getString(R.string.turbo_type)), typeImage, textType);
        } else if (id == R.id.people) {
            if (filterPopup != null && filterPopup.isShowing() && popupType == 2) {
                filterPopup.dismiss();
                ptrFrame.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            popupType = 2;
            toggleFilterPopup(queryBean.getGroup(getString(R.string.turbo_people)), peopleImage, textPeople);
        } else if (id == R.id.date) {
            if (filterPopup != null && filterPopup.isShowing() && popupType == 3) {
                filterPopup.dismiss();
                ptrFrame.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            popupType = 3;
            toggleFilterPopup(queryBean.getGroup(getString(R.string.turbo_date)), dateImage, textDate);
        } else if (id == R.id.more) {
            showMorePopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Shared by the loading, failure and no-data states. noDataView is made visible on every call,
     * so a successful load has to hide it itself.
     */
    private void updateLoadingState(boolean showProgress, boolean enableRetry, int labelRes) {
        noDataView.setVisibility(View.VISIBLE);
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        loadingTip.setText(labelRes);
        // The tip is enabled only when enableRetry is false. The failure call passes false, making
        // the tip tappable to reload, while the loading and no-data calls pass true and disable
        // it.
        loadingTip.setEnabled(!enableRetry);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // Pairs with the page-start call in onResume under the same page name.
        EventTracker2.logContextPageEnd(this,"涡轮页面");
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        EventTracker2.logContextPageStart(this,"涡轮页面");
        // Refreshes the ad strip on every resume, including the first one after onCreate.
        updateAdArea();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
}
