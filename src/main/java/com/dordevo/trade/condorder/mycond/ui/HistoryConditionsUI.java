/*
 * Shows a paged, filterable list of past conditional orders. The stock, date-range and status
 * filters are kept in fields. Every change of a filter goes through getData, which sends them with
 * pageNo to queryCondTradePage. Pull-to-refresh and load-more send the same query with their own
 * callbacks, which replace or append the adapter's list and decide whether more pages may follow.
 * Each row is bound by the adapter, which picks a grid, combination or plain sub-layout by order
 * type, and a decoration draws a year header above the first order of each year. One gray-scale
 * check in onCreate switches both the V2 layouts and the re-skinning driven by event bus
 * notifications.
 */
package com.dordevo.trade.condorder.mycond.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.dordevo.trade.R;
import com.dordevo.trade.common.baseactivity.TransBaseActivity;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.utils.OptionUtils;
import com.dordevo.trade.common.widget.PopupHolder;
import com.dordevo.trade.common.widget.combination.mylist.CombinationView;
import com.dordevo.trade.common.widget.combination.mylist.CombinationViewV2;
import com.dordevo.trade.condorder.ConditionManager;
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean;
import com.dordevo.trade.condorder.createcond.common.data.CondOderJsonFeatureCombinationBean;
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean;
import com.dordevo.trade.condorder.createcond.common.data.CondTradeListBean;
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil;
import com.dordevo.trade.fund.account.widget.FilterStatusPopWindow;
import com.dordevo.trade.placeorder.component.submitbutton.ButtonDrawableResolver;
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils;
import com.dordevo.widget.filter.FilterBasePopWindow;
import com.dordevo.widget.filter.FilterOption;
import com.dordevo.widget.filter.SelectedTextListener;
import com.dordevo.widget.filter.StockSearchPopWindow;
import com.dordevo.widget.DateRangePopWindow;
import com.dordevo.widget.StatusItem;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.recyclerView.group.GroupItemDecoration;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import api2.TradeApiFactory;
import app.quotes.AppConfig;
import events.EventBus2;
import theme.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class HistoryConditionsUI extends TransBaseActivity {

    /**
     * View fields filled by bindViews; they stay null until onCreate has called it, so nothing may
     * touch them earlier.
     */
    TextView searchTv;
    LinearLayout choiceLeft;
    TextView dateTv;
    LinearLayout choiceCenter;
    TextView statusTv;
    LinearLayout choiceRight;
    HsRecyclerView recyclerview;
    LoadMoreRecyclerContainer mLoadMoreLayout;
    PtrClassicFrameLayout mPtrFrame;
    LoadingStatusView loadingStatusView;

    /**
     * Created in initUI; the group decoration, the year header adapter and all three callbacks
     * read this field, so it must exist before the first request returns.
     */
    private HeaderFooterAdapter<CondInfoBean> adapter;
    /**
     * Query range as yyyyMMdd strings: startDate receives yesterday and endDate the value from
     * format89DaysAgo, and every query passes endDate before startDate; the date filter later sets
     * them from an option's key and label.
     */
    private String startDate;
    private String endDate;
    private LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();

    /**
     * Filter pop-ups are built on the first tap of their tab and kept afterwards, so a later tap
     * reopens the same window with its earlier selection.
     */
    private FilterBasePopWindow searchFilterWindow;
    private PopupWindow dateFilterWindow;
    private PopupWindow statusFilterWindow;
    /**
     * Null until a status is chosen, and sent as is with every query.
     */
    private String statusType;
    /**
     * Replaced in bindData by the intent extra, which is null when the launcher put none, as with
     * the two business-type starters.
     */
    protected String exchangeType = "";

    /**
     * Comes from the STOCK_CODE extra or from the search pop-up; while it is blank the query is
     * sent without a data type.
     */
    private String stockCode;
    /**
     * 具体品种
     */

    private String dataType;

    /**
     * Both flags get the same gray-scale result in onCreate and are never changed after, so they
     * always agree; isV2Layout picks the layouts and grayScaleEnabled the skinning.
     */
    private boolean isV2Layout;
    private boolean grayScaleEnabled;
    /**
     * Set to firstPageNo before each first-page request, so the 0 here is never sent; pageSize
     * also serves as the threshold that marks a page as the last one.
     */
    protected int pageNo = 0;
    protected int pageSize = 20;
    protected String transType = "";
    protected String businessType = "";

    /**
     * Kept in a field so the same listener instance is added in onCreate and removed in onDestroy.
     */
    private final EventBus2.Listener skinListener = this::refreshSkin;

    @Override
    @Nullable
    protected String getPageTitle() {
        return "历史条件单";
    }

    /**
     * Every first-page request resets pageNo to this value, so pages are counted from 1.
     */
    private int firstPageNo() {
        // 第一页的页码
        return 1;
    }

    /**
     * Groups rows by the first four characters of each order's orderTime; both callbacks convert
     * adapter positions to data positions because the two can differ in this adapter.
     */
    private GroupItemDecoration buildGroupDecoration(YearHeaderAdapter yearAdapter) {
        return new GroupItemDecoration.Builder()
                .setGroupListener(new GroupItemDecoration.GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Any failure, such as a null or short orderTime or an index out of range,
                        // yields an empty group name instead of breaking the draw pass.
                        try {
                            int dataIndex = adapter.toDataPosition(position);
                            return adapter.getData().get(dataIndex).getOrderTime().substring(0, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }

                    @Override
                    public boolean isFirstInGroup(int position) {
                        // This compares the raw adapter position with the data size, so positions
                        // at or past that size never start a group.
                        if (position >= adapter.getData().size()) {
                            return false;
                        }
                        // The first row and the first data item always open a group, so the list
                        // always begins with a header.
                        if (position == 0) {
                            return true;
                        }
                        int dataPosition = adapter.toDataPosition(position);
                        if (dataPosition == 0) {
                            return true;
                        }

                        // A row starts a new group when its year differs from the previous item's;
                        // for years A, A, B the data positions 0, 1, 2 give true, false, true.
                        try {
                            return !adapter
                                    .getData()
                                    .get(dataPosition - 1)
                                    .getOrderTime()
                                    .substring(0, 4)
                                    .equals(adapter.getData().get(dataPosition).getOrderTime().substring(0, 4));
                        } catch (Exception e2) {
                            // On a lookup failure the row is treated as a group start, so a header
                            // is still drawn.
                            e2.printStackTrace();
                            return true;
                        }
                    }
                })
                .setHeaderAdapter(yearAdapter)
                .build();
    }

    /**
     * Opens the list for one exchange type; stock code and data type are not put, so they arrive
     * as null and no stock filter applies.
     */
    public static void startActivity(Activity activity, String exchangeType) {
        Intent intent = new Intent(activity, HistoryConditionsUI.class);
        intent.putExtra("exchange_type", exchangeType);
        activity.startActivity(intent);
    }



    /**
     * Opens the list filtered by business type only; no exchange_type extra is put, so
     * exchangeType becomes null in bindData.
     */
    public static void startActivitybybusiness(Activity activity , String businessType) {
        Intent intent = new Intent(activity, HistoryConditionsUI.class);
        intent.putExtra("BUSINESS_TYPE", businessType);
        activity.startActivity(intent);
    }

    /**
     * Same extras as startActivitybybusiness plus the boolean cond_order_account_style set to
     * true.
     */
    public static void startAccountActivity(Activity activity, String businessType) {
        Intent intent = new Intent(activity, HistoryConditionsUI.class);
        intent.putExtra("BUSINESS_TYPE", businessType);
        intent.putExtra("cond_order_account_style", true);
        activity.startActivity(intent);
    }

    /**
     * Opens the list prefiltered on one stock; its dataType is sent with the query only while the
     * stock code is non-blank.
     */
    public static void startActivity(Activity activity, String exchangeType, String stockCode, String dataType) {
        Intent intent = new Intent(activity, HistoryConditionsUI.class);
        intent.putExtra("exchange_type", exchangeType);
        intent.putExtra("STOCK_CODE", stockCode);
        intent.putExtra("data_type", dataType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // One gray-scale check decides both flags for the activity's lifetime; it must come before
        // initUI, which reads them to pick the row layout and decorations.
        grayScaleEnabled = isV2Layout = GrayScaleManager.instance.checkGrayScale("107");
        setContentView(R.layout.activity_historyconditions);
        // Order matters: views must be bound before listeners are attached, and intent extras must
        // be read before initUI shows the preset stock code and getData sends the filters.
        bindViews();
        bindActions();
        bindData();
        initUI();
        // The skin listener is registered and the skin applied only under gray scale; this first
        // applySkin runs before any data arrives, and rows bound later are styled in convert.
        if (grayScaleEnabled) {
            EventBus2.getInstance().addListener(skinListener);
            applySkin();
        }
        getData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Removed unconditionally so no skin event can reach this activity after it is destroyed.
        EventBus2.getInstance().removeListener(skinListener);
        super.onDestroy();
    }

    private void initUI() {
        // Default range: startDate is yesterday and endDate the format89DaysAgo value for
        // yesterday, both yyyyMMdd; these are also handed to the date pop-up when it is first
        // built.
        endDate = DateUtil2.format89DaysAgo("yyyyMMdd", DateUtil2.getYesterday());
        startDate = DateUtil2.formatYesterday("yyyyMMdd");
        // A preset stock code from the intent replaces the search tab text; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(stockCode)){
            searchTv.setText(stockCode);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setItemHorizontalScrollOptimize(false);
        recyclerview.setLayoutManager(manager);
        RecyclerView.RecycledViewPool pool = recyclerview.getRecycledViewPool();
        // Lets the recycled pool keep up to 20 views of view type 257 instead of the pool's
        // default cap.
        pool.setMaxRecycledViews(257, 20);
        // The adapter must exist before the year header adapter, which takes its data list, and
        // before the decoration, whose listener reads the adapter field.
        adapter = getRecyclerAdapter();
        YearHeaderAdapter yearAdapter = new YearHeaderAdapter(this, adapter.getData(), R.layout.item_history_deal_group);
        GroupItemDecoration groupDecoration = buildGroupDecoration(yearAdapter);
        recyclerview.addItemDecoration(groupDecoration);
        // Spacing between rows is added only for the older, non-gray-scale layout.
        if (!grayScaleEnabled) {
            recyclerview.addItemDecoration(new SpaceItemDecoration());
        }
        recyclerview.setAdapter(adapter);
        mLoadMoreLayout.setRecyclerLayoutManager(manager);
        mLoadMoreLayout.useDefaultFooter();
        // Load-more goes through onLoadMore to loadNextPage; the initial loadMoreFinish(false,
        // true) marks more data as possible until a callback decides otherwise.
        mLoadMoreLayout.setLoadMoreHandler(container -> onLoadMore(container));
        mLoadMoreLayout.loadMoreFinish(false, true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the recycler view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads page one without the loading view; refreshComplete is called as soon as
                // reloadFirstPage returns, so the header can close before FirstPageCallback
                // applies the result.
                reloadFirstPage();
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void bindViews() {
        searchTv = (TextView) findViewById(R.id.search_tv);
        choiceLeft = (LinearLayout) findViewById(R.id.choice_left);
        dateTv = (TextView) findViewById(R.id.date_tv);
        choiceCenter = (LinearLayout) findViewById(R.id.choice_center);
        statusTv = (TextView) findViewById(R.id.status_tv);
        choiceRight = (LinearLayout) findViewById(R.id.choice_right);
        recyclerview = (HsRecyclerView) findViewById(R.id.recyclerview);
        mLoadMoreLayout = (LoadMoreRecyclerContainer) findViewById(R.id.loadMoreRecycler);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.loadingStatusView);
    }

    private void bindActions() {
        // All three filter tabs share one handler, which tells them apart by view id.
        choiceLeft.setOnClickListener(this::onViewClicked);
        choiceCenter.setOnClickListener(this::onViewClicked);
        choiceRight.setOnClickListener(this::onViewClicked);
        // Both the empty and the failed state retry with a full getData, loading view included.
        loadingStatusView.setOnLoadingEmptyClickListener(this::onEmptyRetryClick);
        loadingStatusView.setOnLoadingFailedListener(this::onFailedRetryClick);
    }

    private void bindData() {
        Intent intent = getIntent();
        // Absent extras come back as null and overwrite the field initialisers.
        exchangeType = intent.getStringExtra("exchange_type");
        stockCode = intent.getStringExtra("STOCK_CODE");
        businessType = intent.getStringExtra("BUSINESS_TYPE");
        dataType = intent.getStringExtra("data_type");
    }

    /**
     * Full first-page load used at start, after each filter change and on retry: it shows the
     * loading view, resets pageNo and lets RefreshCallback2 replace the list.
     */
    private void getData() {
        showLoading();
        pageNo = firstPageNo();
        String dataTypeTemp;
        // The data type only goes with a stock code; with a blank code null is sent, so a data
        // type left over from an earlier stock is dropped.
        if (TextFormatUtils.isNonBlank(stockCode)) {
            dataTypeTemp = dataType;
        } else {
            dataTypeTemp = null;
        }
        // Arguments in order: exchange type, page, size, stock, data type, endDate, startDate, two
        // fixed values, the status and the business type.
        TradeApiFactory.financeApi().queryCondTradePage(exchangeType, pageNo, pageSize, stockCode, dataTypeTemp, endDate, startDate, 2, statusType, "2", businessType).execute(new RefreshCallback2());
    }

    /**
     * Used by pull-to-refresh: the same query as getData, but the list stays visible and the
     * result goes to FirstPageCallback, which does no popup handling.
     */
    private void reloadFirstPage() {
        pageNo = firstPageNo();
        String dataTypeTemp;
        if (TextFormatUtils.isNonBlank(stockCode)) {
            dataTypeTemp = dataType;
        } else {
            dataTypeTemp = null;
        }

        TradeApiFactory.financeApi().queryCondTradePage(exchangeType, pageNo, pageSize, stockCode, dataTypeTemp, endDate, startDate, 2, statusType, "2", businessType).execute(new FirstPageCallback());
    }

    /**
     * Advances pageNo before the request so LoadMoreCallback2 appends the following page; the
     * filters are sent exactly as for the first page.
     */
    private void loadNextPage() {
        pageNo += 1;
        String dataTypeTemp;
        if (TextFormatUtils.isNonBlank(stockCode)) {
            dataTypeTemp = dataType;
        } else {
            dataTypeTemp = null;
        }
        TradeApiFactory.financeApi().queryCondTradePage(exchangeType, pageNo, pageSize, stockCode, dataTypeTemp, endDate, startDate, 2, statusType, "2", businessType).execute(new LoadMoreCallback2());
    }

    private void createSearchFilter() {
        // Choosing a stock calls onStockSelected; the SelectedTextListener is bound to the search
        // tab text.
        searchFilterWindow = new StockSearchPopWindow(getActivity(), exchangeType).setCallback(stockBean -> onStockSelected(stockBean)).setPopListener(new SelectedTextListener(searchTv));
    }

    private void createDateFilter() {
        // Built with yesterday and the range held at the first tap; chosen ranges come back
        // through onDateFilterSelected.
        dateFilterWindow = new DateRangePopWindow(getActivity(), getSupportFragmentManager(), DateUtil2.getYesterday(), endDate, startDate, ResourceUtils.getStringById(R.string.capital_record_time_type_3_mounth), "历史条件单", exchangeType)
                .setCallback(filterItem -> onDateFilterSelected(filterItem))
                .setPopListener(new SelectedTextListener(dateTv));
    }

    private void createStatusFilter() {
        statusFilterWindow = new FilterStatusPopWindow(getActivity()).setCallback(filterItem -> onStatusSelected(filterItem)).setPopListener(new SelectedTextListener(statusTv));
    }

    /**
     * The chosen option carries the tab text in value, the new endDate in key and the new
     * startDate in label; the list is then reloaded from page one.
     */
    private void onDateFilterSelected(FilterOption filterBean) {
        dateTv.setText(filterBean.getValue());
        endDate = filterBean.getKey();
        startDate = filterBean.getLabel();
        getData();
    }

    /**
     * An empty wind code clears the stock filter: the tab shows the search placeholder and
     * stockCode becomes empty, so the next query sends null for the data type.
     */
    private void onStockSelected(StockBean date) {
        if (TextUtils.isEmpty(date.getWindCode())) {
            searchTv.setText(ResourceUtils.getStringById(R.string.text_search));
        } else {
            searchTv.setText(date.getWindCode());
        }
        stockCode = date.getWindCode();
        // Stored as text from the bean and sent only while stockCode is non-blank.
        dataType = TextFormatUtils.toStringOrEmpty(date.getDataType());
        getData();
    }

    /**
     * Tab text and status type both come from the chosen item; getData then reloads page one with
     * the new status.
     */
    private void onStatusSelected(StatusItem statusSet) {
        statusTv.setText(statusSet.getStatusName());
        statusType = statusSet.getStatusType();
        getData();
    }


    /**
     * Posting runs applySkin on the UI thread after the current message, and applySkin checks
     * again whether the activity was destroyed in the meantime.
     */
    private void refreshSkin() {
        if (!grayScaleEnabled || recyclerview == null) {
            return;
        }
        recyclerview.post(HistoryConditionsUI.this::applySkin);
    }

    /**
     * Creates the matching pop-up on first use and drops it down below the tapped tab.
     */
    public void onViewClicked(View view) {
        PopupWindow target = null;
        int id = view.getId();
        if (id == R.id.choice_left) {
            if (searchFilterWindow == null) {
                createSearchFilter();
            }
            // The search window is shown directly and the method returns, since it is held as a
            // FilterBasePopWindow rather than in the PopupWindow variable.
            searchFilterWindow.showAsDropDown(view);
            return;
        } else if (id == R.id.choice_center) {
            if (dateFilterWindow == null) {
                createDateFilter();
            }
            target = dateFilterWindow;
        } else if (id == R.id.choice_right) {
            if (statusFilterWindow == null) {
                createStatusFilter();
            }
            target = statusFilterWindow;
        }
        // An id that matches no tab leaves target null and shows nothing.
        if (target != null) {
            target.showAsDropDown(view);
        }
    }

    private void onEmptyRetryClick(View view) {
        getData();
    }

    private void onFailedRetryClick(View view) {
        getData();
    }

    /**
     * Formats a date as yyyy-MM-dd with a new formatter on each call, using the default locale.
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The four state helpers hide the list frame for empty, failed and loading states and show it
     * only in showContent, so the status view and the list never show together.
     */
    private void showEmpty(int messageResId) {
        mPtrFrame.setVisibility(View.GONE);
        loadingStatusView.empty(getString(messageResId));
    }

    private void showFailed(int messageResId) {
        mPtrFrame.setVisibility(View.GONE);
        loadingStatusView.failed(getString(messageResId));
    }

    private void showLoading() {
        mPtrFrame.setVisibility(View.GONE);
        loadingStatusView.loading();
    }

    private void showContent() {
        mPtrFrame.setVisibility(View.VISIBLE);
        loadingStatusView.success();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        EventTracker2.logContextPageStart(this, "历史条件单页面");
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        EventTracker2.logContextPageEnd(this, "历史条件单页面");
        // Each resume, the first one included, reports one view of the history page.
        ConditionOrderTracker.instance.reportHistoricalCondView();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    private HeaderFooterAdapter<CondInfoBean> getRecyclerAdapter() {
        // The row layout is chosen once from isV2Layout; convert runs for every bind, recycled
        // views included, so each view it touches is reset here.
        return new HeaderFooterAdapter<CondInfoBean>(mThis, isV2Layout ? R.layout.trans_condition_trade_item_v2 : R.layout.trans_condition_trade_item) {
            @Override
            protected void convert(ItemViewHolder holder, CondInfoBean item) {
                if (grayScaleEnabled) {
                    // Gray-scale styling is applied on every bind, so rows created after the last
                    // applySkin are styled too.
                    CondOrderAccountAppearance.apply(holder.getItemView());
                }
                // The button container is hidden before the null check, so even a row bound to a
                // null item never shows it.
                View transBtn = holder.getItemView().findViewById(R.id.btn_container);
                transBtn.setVisibility(View.GONE);
                if (item == null) {
                    return;
                }
                String codeTemp = StockCodeUtils.stripExchangeSuffix(item.getAppendSuffixSecurityCode());
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                tvName.setTypeface(AppConfig.typefaceBold);
                // Name line: type 16 shows the combination title; a data type accepted by
                // OptionUtils.isValidStockCode shows the normalised name; otherwise the code
                // without its exchange suffix, a space and the stock name.
                if (item.getCondOrderType() == 16) {
                    holder.setText3(R.id.tv_name, item.getOrderCombinationBean().getTitle());
                } else if (OptionUtils.isValidStockCode(item.getDataType())) {
                    holder.setText3(R.id.tv_name, OptionUtils.normalizeOptionCode(item.getStockName(), " "));
                } else {
                    holder.setText3(R.id.tv_name, codeTemp + " " + item.getStockName());
                }
                String cdTypeName = item.getCondTypeName().toString();
                if (isV2Layout) {
                    if (TextFormatUtils.isNonBlank(cdTypeName)) {
                        holder.setViewVisibility(R.id.tv_condition_type, View.VISIBLE);
                        holder.setText3(R.id.tv_condition_type, cdTypeName);
                    } else {
                        holder.setViewVisibility(R.id.tv_condition_type, View.GONE);
                    }
                } else {
                    // Older layout, non-English only: the last three characters of the type name
                    // are dropped when it is longer than three, so a 7-character name shows its
                    // first 4; a name of three characters or fewer is shown whole.
                    if (TextFormatUtils.isNonBlank(cdTypeName) && !LanguageUtils.isEnglishSelected()) {
                        int length = cdTypeName.length() - 3;
                        String conditionType;
                        if (length > 0) {
                            conditionType = cdTypeName.substring(0, length);
                        } else {
                            conditionType = cdTypeName;
                        }
                        holder.setViewVisibility(R.id.tv_condition_type, View.VISIBLE);
                        holder.setText3(R.id.tv_condition_type, conditionType);
                    } else {
                        holder.setViewVisibility(R.id.tv_condition_type, View.GONE);
                    }
                }
                CustomTextView tvTypeName = (CustomTextView) holder.findView(R.id.tv_status);
                tvTypeName.setText(item.getStatusCharSequence(null));
                ViewGroup contentContainer = (ViewGroup) holder.findView(R.id.contentContainer);
                // Dimmed statuses draw the content at half opacity; alpha is set on every bind, so
                // a recycled row goes back to 1.
                contentContainer.setAlpha(isDimmedStatus(item) ? 0.5f : 1f);
                fillContent(contentContainer, item);
                // Row taps open the detail page with the history flag set to true, as container
                // taps below do.
                holder.getItemView().setOnClickListener(v -> {
                    ConditionManager.startDetail(HistoryConditionsUI.this.getActivity(), item, true);
                });
                //打开历史详情
                contentContainer.setOnClickListener(v -> ConditionManager.startDetail(HistoryConditionsUI.this.getActivity(), item, true));
            }

            @Override
            protected void onCreateItemView(View convertView, int itemType) {
                super.onCreateItemView(convertView, itemType);
            }

        };
    }

    /**
     * Applies only to the V2 layout; a null item or status is never dimmed. Status codes 4, 8, 9,
     * 10 and 16 are dimmed and every other code is not, so status 5 gives false.
     */
    private boolean isDimmedStatus(CondInfoBean item) {
        if (!isV2Layout || item == null || item.getStatus() == null) {
            return false;
        }
        int status = item.getStatus();
        switch (status) {
            case 4:
            case 8:
            case 9:
            case 10:
            case 16:
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds one row's sub-layout; the container is emptied first because a recycled row still
     * holds the previous item's views. Type 10 uses the grid view, type 16 the combination view
     * and every other type the plain order view, each with a V2 variant.
     */
    private void fillContent(ViewGroup container, CondInfoBean item) {
        container.removeAllViews();
        if (item.getCondOrderType() == 10) {
            if (isV2Layout) {
                fillGridNew(container, item);
                return;
            }

            // Reached only when isV2Layout is false, since the V2 case returned above, so the
            // ternaries below pick SubmitButtonUtils drawables and the text colour calls are
            // skipped.
            View view = XMLParseInstrumentation.inflate(getContext(), R.layout.trans_condition_trade_item_grid, container);
            TextView contentTV = view.findViewById(R.id.contentTV);
            TextView content_rise = view.findViewById(R.id.content_rise);
            TextView content_fell = view.findViewById(R.id.content_fell);
            TextView content_base_price = view.findViewById(R.id.content_base_price);
            TextView tvBuy = view.findViewById(R.id.tv_buy);
            TextView buyPriceTV = view.findViewById(R.id.buyPriceTV);
            TextView tvSell = view.findViewById(R.id.tv_sell);
            TextView sellPriceTV = view.findViewById(R.id.sellPriceTV);
            // Action codes 1 and 2 give the buy and sell buttons their background and label.
            tvBuy.setBackground(getResources().getDrawable(isV2Layout ? ButtonDrawableResolver.instance.getDrawableRes(1) : SubmitButtonUtils.getBackgroundDrawable(1)));
            tvBuy.setText(SubmitButtonUtils.getActionButtonText(1));
            if (isV2Layout) {
                tvBuy.setTextColor(ResourceUtils.getColor(SubmitButtonUtils.getActionColor(1)));
            }
            tvSell.setBackground(getResources().getDrawable(isV2Layout ? ButtonDrawableResolver.instance.getDrawableRes(2) : SubmitButtonUtils.getBackgroundDrawable(2)));
            tvSell.setText(SubmitButtonUtils.getActionButtonText(2));
            if (isV2Layout) {
                tvSell.setTextColor(ResourceUtils.getColor(SubmitButtonUtils.getActionColor(2)));
            }
            CondOrderJsonFeatureGirdBean orderGridBean = item.getOrderGridBean();
            // Without grid data every field falls back to the default placeholder through
            // setTextOrDefault.
            if (orderGridBean != null) {
                String year = CondModelUtil.formatYear(item.getEndTime());
                setTextOrDefault(contentTV, orderGridBean.assemblyTriggerContent(false, ResourceUtils.getFormattedString(R.string.day_before_s, year)));
                setTextOrDefault(content_base_price, orderGridBean.getBasePrice());
                setTextOrDefault(content_rise, orderGridBean.assemblyUpStep());
                setTextOrDefault(content_fell, orderGridBean.assemblyDownStep());
                // Price text is price, '*', amount and unit with no spaces; price 10.50, amount
                // 100 and unit lot read 10.50*100lot.
                setTextOrDefault(buyPriceTV, orderGridBean.assemblyBuyPrice() + "*" + orderGridBean.getAmount() + item.getUnitForAmount());
                setTextOrDefault(sellPriceTV, orderGridBean.assemblySellPrice() + "*" + orderGridBean.getAmount() + item.getUnitForAmount());
            } else {
                setTextOrDefault(content_base_price, "");
                setTextOrDefault(contentTV, "");
                setTextOrDefault(content_rise, "");
                setTextOrDefault(content_fell, "");
                setTextOrDefault(buyPriceTV, "");
                setTextOrDefault(sellPriceTV, "");
            }
        } else if (item.getCondOrderType() == 16) {
            if (isV2Layout) {
                fillCombinationV2(container, item);
                return;
            }

            // Older combination layout: shows the effective-until text, draws the flattened groups
            // at screen width minus 10 dp and passes the container to the view through
            // setParentView.
            View view = XMLParseInstrumentation.inflate(getContext(), R.layout.trans_condition_trade_item_combination_sub, container);
            CondOderJsonFeatureCombinationBean orderCombinationBean = item.getOrderCombinationBean();
            String year = CondModelUtil.formatYear(item.getEndTime());
            String gotEffect = ResourceUtils.getFormattedString(R.string.day_before_s, year);
            TextView tvTime = view.findViewById(R.id.timeTV);
            tvTime.setText(gotEffect);
            CombinationView combinationView = view.findViewById(R.id.combinationView);
            combinationView.generate(orderCombinationBean.flatGroup(), UiUtil.getScreenWidth(getContext()) - UiUtil.dipToPxInt(10));
            combinationView.setParentView(container);
        } else if (isV2Layout) {
            // Every other order type in the V2 layout goes to fillNormalType.
            fillNormalType(container, item);
        } else {
            View view = XMLParseInstrumentation.inflate(getContext(), R.layout.trans_condition_trade_item_sub, container);
            TextView tvPriceTraded = view.findViewById(R.id.priceTV);
            TextView tvContent = view.findViewById(R.id.contentTV);
            TextView tvBuyOrSell = view.findViewById(R.id.tv_bs);
            // Entrust price from the order bean, then '*', the formatted volume and the unit, with
            // no spaces.
            String priceTradedStr = item.getOrderBean().assemblyEntrustPrice(item.getCondOrderType(), true, item.getExchangeType(), item.getDecimalAmount()) + "*" + item.getOrderBean().getVolumeFormat()
                    + item.getUnitForAmount();
            tvPriceTraded.setText(priceTradedStr);
            String year = CondModelUtil.formatYear(item.getEndTime());
            String gotEffect = ResourceUtils.getFormattedString(R.string.day_before_s, year);
            tvContent.setText(item.assemblyTriggerContent(false, gotEffect, false));
            // isV2Layout is false in this branch, so the background comes from SubmitButtonUtils
            // by the order's buy-or-sell code and no text colour is set.
            tvBuyOrSell.setBackground(getResources().getDrawable(isV2Layout ? ButtonDrawableResolver.instance.getDrawableRes(item.getOrderBean().getBuyOrSellInt()) : SubmitButtonUtils.getBackgroundDrawable(item.getOrderBean().getBuyOrSellInt())));
            tvBuyOrSell.setText(SubmitButtonUtils.getActionButtonText(item.getOrderBean().getBuyOrSellInt()));
            if (isV2Layout) {
                tvBuyOrSell.setTextColor(ResourceUtils.getColor(SubmitButtonUtils.getActionColor(item.getOrderBean().getBuyOrSellInt())));
            }
        }
    }

    /**
     * V2 combination: only the flattened groups are drawn, at screen width minus 10 dp, with no
     * time line.
     */
    private void fillCombinationV2(ViewGroup container, CondInfoBean item) {
        View view = XMLParseInstrumentation.inflate(getContext(), R.layout.trans_condition_trade_item_combination_sub_v2, container);
        CondOderJsonFeatureCombinationBean orderCombinationBean = item.getOrderCombinationBean();
        CombinationViewV2 combinationView = view.findViewById(R.id.combinationViewV2);
        combinationView.generate(orderCombinationBean.flatGroup(), UiUtil.getScreenWidth(getContext()) - UiUtil.dipToPxInt(10));
    }

    /**
     * V2 grid: each price row is a single styled string built by buildPriceSpan.
     */
    private void fillGridNew(ViewGroup container, CondInfoBean item) {
        View view = XMLParseInstrumentation.inflate(getContext(), R.layout.condorder_item_grid_new, container);
        TextView contentTV = view.findViewById(R.id.contentTV);
        TextView tvBuy = view.findViewById(R.id.tv_buy);
        TextView buyPriceTV = view.findViewById(R.id.buyPriceTV);
        TextView tvSell = view.findViewById(R.id.tv_sell);
        TextView sellPriceTV = view.findViewById(R.id.sellPriceTV);
        // The tv_buy row gets action code 2 and the tv_sell row code 1, matching the prices below:
        // the first row shows the sell price with the rise threshold, the second the buy price
        // with the fall threshold.
        tvBuy.setBackground(ResourceUtils.getDrawable(getContext(), ButtonDrawableResolver.instance.getDrawableRes(2)));
        tvBuy.setText(SubmitButtonUtils.getActionButtonText(2));
        tvBuy.setTextColor(ResourceUtils.getColor(SubmitButtonUtils.getActionColor(2)));
        tvSell.setBackground(ResourceUtils.getDrawable(getContext(), ButtonDrawableResolver.instance.getDrawableRes(1)));
        tvSell.setText(SubmitButtonUtils.getActionButtonText(1));
        tvSell.setTextColor(ResourceUtils.getColor(SubmitButtonUtils.getActionColor(1)));
        CondOrderJsonFeatureGirdBean orderGridBean = item.getOrderGridBean();
        if (orderGridBean != null) {
            String year = CondModelUtil.formatYear(item.getEndTime());
            setTextOrDefault(contentTV, orderGridBean.assemblyTriggerContent(false, ResourceUtils.getFormattedString(R.string.day_before_s, year)));
            // Icons follow ThemeUtils.isRedUp: red up with green down, or green up with red down.
            buyPriceTV.setText(buildPriceSpan(
                    orderGridBean.assemblySellPrice(),
                    "*" + orderGridBean.getAmount(),
                    item.getUnitForAmount(),
                    orderGridBean.getBasePrice(),
                    ThemeUtils.isRedUp() ? R.drawable.mx_big_up_red : R.drawable.mx_big_up_green,
                    ResourceUtils.getStringById(R.string.ts_price_rise_more_than),
                    orderGridBean.assemblyUpStep()
            ));
            sellPriceTV.setText(buildPriceSpan(
                    orderGridBean.assemblyBuyPrice(),
                    "*" + orderGridBean.getAmount(),
                    item.getUnitForAmount(),
                    orderGridBean.getBasePrice(),
                    ThemeUtils.isRedUp() ? R.drawable.mx_big_down_green : R.drawable.mx_big_down_red,
                    ResourceUtils.getStringById(R.string.ts_price_fell_more_than),
                    orderGridBean.assemblyDownStep()
            ));
        } else {
            setTextOrDefault(contentTV, "");
            setTextOrDefault(buyPriceTV, "");
            setTextOrDefault(sellPriceTV, "");
        }
    }

    /**
     * V2 plain order: the action button follows the order's buy-or-sell code, then the price and
     * trigger texts are filled.
     */
    private void fillNormalType(ViewGroup container, CondInfoBean item) {
        View view = XMLParseInstrumentation.inflate(getContext(), R.layout.condorder_item_normal_type, container);
        TextView tvBuy = view.findViewById(R.id.tv_buy);
        TextView tvPrice = view.findViewById(R.id.priceTV);
        TextView tvContent = view.findViewById(R.id.contentTV);
        tvBuy.setBackground(ResourceUtils.getDrawable(getContext(), ButtonDrawableResolver.instance.getDrawableRes(item.getOrderBean().getBuyOrSellInt())));
        tvBuy.setText(SubmitButtonUtils.getActionButtonText(item.getOrderBean().getBuyOrSellInt()));
        tvBuy.setTextColor(ResourceUtils.getColor(SubmitButtonUtils.getActionColor(item.getOrderBean().getBuyOrSellInt())));

        // Same price text as the older layout but with two spaces before '*', as in 10.50
        // *100lot.
        String priceTradedStr = item.getOrderBean().assemblyEntrustPrice(
                item.getCondOrderType(),
                true,
                item.getExchangeType(),
                item.getDecimalAmount())
                + "  *" + item.getOrderBean().getVolumeFormat()
                + item.getUnitForAmount();
        tvPrice.setText(priceTradedStr);

        String year = CondModelUtil.formatYear(item.getEndTime());
        String gotEffect = ResourceUtils.getFormattedString(R.string.day_before_s, year);
        // The trigger text ends with the effective-until line built from the formatted year of the
        // end time.
        tvContent.setText(item.assemblyTriggerContent(false, gotEffect,false));
    }

    /**
     * Null or empty text shows the default_value placeholder, so a missing field never leaves a
     * blank or a stale value in a recycled row.
     */
    private void setTextOrDefault(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.default_value);
            return;
        }
        textView.setText(text);
    }

    /**
     * Builds one line: price, a space, bold amount, unit, four spaces, bold base price in
     * hs_text_left colour, an optional icon, the threshold label, a space and the bold threshold
     * value. With price 10.5, amount *100, an empty unit and base 10.0 it begins '10.5 *100
     * 10.0' before the icon.
     */
    private CharSequence buildPriceSpan(
            CharSequence price,
            CharSequence amount,
            CharSequence unit,
            CharSequence basePrice,
            int iconRes,
            CharSequence thresholdLabel,
            CharSequence thresholdValue
    ) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(TextFormatUtils.toStringOrEmpty(price));
        builder.append(" ");
        appendBold(builder, TextFormatUtils.toStringOrEmpty(amount));
        builder.append(TextFormatUtils.toStringOrEmpty(unit));
        builder.append("    ");
        appendColoredBold(builder, TextFormatUtils.toStringOrEmpty(basePrice), R.color.hs_text_left);
        appendIcon(builder, iconRes);
        builder.append(TextFormatUtils.toStringOrEmpty(thresholdLabel));
        builder.append(" ");
        appendBold(builder, TextFormatUtils.toStringOrEmpty(thresholdValue));
        return builder;
    }

    private void appendBold(SpannableStringBuilder builder, String content) {
        // The start is taken before appending, so the span covers only the new text;
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the bold style.
        int start = builder.length();
        builder.append(content);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void appendColoredBold(SpannableStringBuilder builder, String content, int colorRes) {
        int start = builder.length();
        builder.append(content);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold and colour share one range, so only the base price is coloured.
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorRes)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void appendIcon(SpannableStringBuilder builder, int iconRes) {
        Drawable drawable = ResourceUtils.getDrawable(getContext(), iconRes);
        // A null drawable adds nothing, not even the placeholder space.
        if (drawable == null) {
            return;
        }
        // ImageSpan draws the drawable at its bounds, so they are set to the intrinsic size; with
        // empty bounds the icon would have no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int start = builder.length();
        // The single space is the character the image span draws over; ALIGN_BOTTOM lines the icon
        // up with the bottom of the text.
        builder.append(" ");
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The container argument is not used; the next page is requested directly.
     */
    private void onLoadMore(LoadMoreContainer loadMoreContainer) {
        loadNextPage();
    }

    /**
     * Binds the pinned year header; it reads the activity's adapter field, so positions map the
     * same way as in the decoration's listener.
     */
    private class YearHeaderAdapter extends GroupItemDecoration.HeaderAdapter<CondInfoBean> {

        public YearHeaderAdapter(Context context, List<CondInfoBean> list, @LayoutRes int resId) {
            super(context, list, resId);
        }

        @Override
        public void bindView(GroupItemDecoration.HeaderViewHolder holder, int position) {
            // Positions at or past the data size are skipped and keep the header's old text.
            if (position >= adapter.getData().size()) {
                return;
            }
            TextView tvYear = (TextView) holder.getView(R.id.pinned_header);
            String year = "";
            // Same year rule as getGroupName: the first four characters of orderTime, or empty on
            // any failure.
            try {
                int dataPosition = adapter.toDataPosition(position);
                year = adapter.getData().get(dataPosition).getOrderTime().substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvYear.setText(year);
        }
    }

    /**
     * Under gray scale, restyles the root content view and the list containers, then each visible
     * row that holds hsv_item; the destroyed check matters because refreshSkin posts this call.
     */
    private void applySkin() {
        if (!grayScaleEnabled || isDestroyed()) {
            return;
        }
        CondOrderAccountAppearance.applySurface(findViewById(android.R.id.content));
        CondOrderAccountAppearance.applySurface(recyclerview);
        CondOrderAccountAppearance.applySurface(mLoadMoreLayout);
        CondOrderAccountAppearance.applySurface(loadingStatusView);
        for (int i = 0; i < recyclerview.getChildCount(); i++) {
            View child = recyclerview.getChildAt(i);
            if (child.findViewById(R.id.hsv_item) != null) {
                CondOrderAccountAppearance.apply(child);
            }
        }
    }

    /**
     * Pull-to-refresh result: replaces the list or shows the empty state. More pages are offered
     * only after a full page, so with pageSize 20 a reply of 20 rows keeps load-more on and 7 rows
     * stop it.
     */
    private class FirstPageCallback extends BaseActivity.GenericObserver<CondTradeListBean> {

        @Override
        public void onResult(CondTradeListBean result) {
            if (result == null || result.getCondList() == null || result.getCondList().isEmpty()) {
                HistoryConditionsUI.this.showEmpty(R.string.ts_empty__history_conditions);
            } else {
                HistoryConditionsUI.this.showContent();
                HistoryConditionsUI.this.adapter.setData(result.getCondList());
                if (result.getCondList().size() < pageSize) {
                    mLoadMoreLayout.loadMoreFinish(false, false);
                } else {
                    mLoadMoreLayout.loadMoreFinish(false, true);
                }
            }
        }

        @Override
        public void onFailed(String code, String message) {
            HistoryConditionsUI.this.showFailed(R.string.tip_load_failed);
        }
    }

    /**
     * Appends the next page, while a null result changes nothing; a null list or one shorter than
     * pageSize ends loading more.
     */
    private class LoadMoreCallback2 extends BaseActivity.GenericObserver<CondTradeListBean> {

        @Override
        public void onResult(CondTradeListBean result) {
            if (result == null) {
                return;
            }
            HistoryConditionsUI.this.adapter.addData(result.getCondList());
            if (result.getCondList() == null || result.getCondList().size() < pageSize) {
                mLoadMoreLayout.loadMoreFinish(false, false);
            } else {
                mLoadMoreLayout.loadMoreFinish(false, true);
            }

        }
    }

    private class RefreshCallback2 extends BaseActivity.GenericObserver<CondTradeListBean> {

        @Override
        public void onResult(CondTradeListBean result) {
            // Dismisses the shared popup before handling either outcome.
            PopupHolder.dismissPopup();
            if (result == null || result.getCondList() == null || result.getCondList().isEmpty()) {
                HistoryConditionsUI.this.showEmpty(R.string.ts_empty__history_conditions);
            } else {
                HistoryConditionsUI.this.showContent();
                HistoryConditionsUI.this.adapter.setData(result.getCondList());
                // Same rule as FirstPageCallback: load-more stays on only when at least pageSize
                // rows arrived.
                mLoadMoreLayout.loadMoreFinish(false, result.getCondList().size() >= pageSize);
            }
        }

        @Override
        public void onFailed(String code, String message) {
            PopupHolder.dismissPopup();
            HistoryConditionsUI.this.showFailed(R.string.tip_load_failed);
        }
    }
}
