/*
 * Shows warrants that are about to list. Rows are fetched page by page from
 * MarketApi.queryNewWarrantListing with one shared WarrantQueryBean that holds the filters, the
 * sort order and the underlying stock code. Filter chips in the header open a reused
 * WarrantFilterDialogFragment, whose confirm replaces queryBean and reloads, and tapping a
 * sortable column rewrites orderBy/order and reloads. With the "issuing_warrant_with_search"
 * argument set, the fragment also binds a search box and an underlying-stock panel: a search pick
 * or a listing response fills hkData, fetchHkStockInfo fills in its quote, and
 * updateStockInfoViews draws it. queryBean is set up in onCreate and must exist before initViews
 * uses it, and refresh results are thrown away while the list or the header is scrolling or being
 * touched.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.warrant.bean.WarrantsBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.TradeDateListBean;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.utils.KeyboardHeightObserver;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.analytics.Analytics;
import app.api.market.ApiLocator;
import net.valnelor.JsonResponseCallback;
import events.EventBusHelper;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRefresh;
import app.invest.InvestTipProvider;
import base.presenter.Presenter;
import app.network.BeanCallback;
import router.ProviderHub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.draledor.controls.LoadingStatusView;

/**
 * Supplies the layout, item binding and paging requests to the base RecyclerFragment, and handles
 * filter-chip, search-button and stock-panel clicks in its own onClick.
 */
@Instrumented
public class IssuingWarrantsFragment<P extends Presenter> extends RecyclerFragment<WarrantsBean, P> implements View.OnClickListener, KeyboardHeightObserver.KeyboardListener, PtrRefresh {
    /**
     * Read from the arguments in onCreate. When it is false the search-only view fields below stay
     * null, so code that touches them runs only behind a searchMode check or from listeners
     * registered in search mode.
     */
    private boolean searchMode; // 判断是否为搜索模式
    private LinearLayout searchLayout; // 搜索框的布局
    private LinearLayout searchRootLayout; // 搜索框根部布局
    private ClearEditText searchEdit; // 搜索输入框
    private RelativeLayout stockInfoLayout; // 股票信息展示布局
    private LinearLayout stockInfoContainer; // 股票信息容器布局
    private TextView allStocksText; // 显示所有股票的文本
    private TextView nameText; // 股票名称文本
    private TextView codeText; // 股票代码文本
    private TextView lastPriceText; // 当前价格文本
    private TextView changeText; // 涨跌文本
    private TextView changePercentText; // 涨跌百分比文本
    private ImageView searchButton; // 搜索按钮
    private RelativeLayout stockInfo2Layout; // 股票信息展示布局2
    private TextView name2Text; // 股票名称文本2
    private TextView lastPrice2Text; // 当前价格文本2
    private TextView change2Text; // 涨跌文本2
    private TextView changePercent2Text; // 涨跌百分比文本2
    private CoordinatorLayout coordinatorLayout; // 协调布局
    private AppBarLayout appBarLayout; // 应用条布局
    private LoadMoreRecyclerContainer loadMoreContainer3; // 加载更多容器
    /**
     * Set by onAppBarOffsetChanged when the app bar offset is exactly 0. It starts false, and the
     * search-mode pull-to-refresh handler refuses to refresh until it turns true.
     */
    private boolean atTop; // 是否滚动到顶部
    private ScrollItemView headerScrollView; // 头部滚动视图
    /**
     * Any non-idle list scroll state (dragging or settling) sets this true; together with
     * scrollPending and the list's touch state it feeds isRecyclerBusy.
     */
    private boolean scrollActive; // 滚动是否处于活动状态
    /**
     * Set on every header horizontal scroll change and cleared by resetScrollRunnable 500 ms after
     * the last change.
     */
    private boolean scrollPending; // 滚动是否正在等待处理
    private Runnable resetScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollPending = false; // 滚动完成后重置待处理状态
        }
    };
    /**
     * Refresh icon in the title bar. It is created only in search mode when a title bar exists and
     * stays null otherwise; QuoteRefreshHelper shows, hides or animates it.
     */
    private View refreshIcon;
    // 筛选界面头部布局
    View headerView;
    LinearLayout typeLayout; // 类型筛选布局
    TextView typeText; // 类型文本
    ImageView typeImage; // 类型图标
    LinearLayout peopleLayout; // 发行人筛选布局
    TextView peopleText; // 发行人文本
    ImageView peopleImage; // 发行人图标
    LinearLayout dateLayout; // 日期筛选布局
    TextView dateText; // 日期文本
    ImageView dateImage; // 日期图标
    /**
     * orderField and orderDescending mirror the column the user last tapped; the sort itself is
     * sent through queryBean.
     */
    private String orderField; // 排序字段
    private boolean orderDescending; // 排序是否降序
    /**
     * Holds all request state: filters, sort, paging offset and limit, underlying code and data
     * type. In non-search mode it comes from the parent WarrantsDataFragment; otherwise onCreate
     * creates it. onConfirm of the filter dialog replaces it outright.
     */
    private WarrantQueryBean queryBean; // 查询条件对象
    /**
     * Created lazily on the first filter tap and reused afterwards, with its filter type and query
     * reset on each showing.
     */
    private WarrantFilterDialogFragment filterDialog; // 筛选对话框对象
    /**
     * Cached trade-date options for the date filter. They are filled by fetchTradeDates in
     * onCreate or on demand by showFilterDialog.
     */
    private TradeDateListBean tradeDates; // 交易日期列表
    /**
     * Tomorrow's date as yyyyMMdd, computed once in onCreate and passed to both trade-date
     * queries.
     */
    private String queryDate; // 查询日期
    private StockSearchHelper filterHelper;
    /**
     * The current underlying stock. When it is null the search panel shows the "all stocks" text;
     * listing responses, fetchHkStockInfo and keyBoardHide replace or clear it.
     */
    private NewWarrantsList.HkData hkData; // 港股数据对象

    @Override
    protected int getLayoutRes() { // 获取布局资源文件
        // The search layout carries the search box, the stock panels and the app bar that
        // bindSearchViews looks up by id; the plain layout comes from the base class.
        if (searchMode) {
            return R.layout.issuing_warrant_recycler_ptr_loadmore;
        } else {
            return super.getLayoutRes();
        }
    }

    @Override
    protected int getLoadingMode() {
        return 18;
    }

    @Nullable
    @Override
    protected String getPageTitle() { // 获取页面标题
        return "即将上市轮证";
    }

    @Override
    protected void initViews(View view) { // 初始化视图
        super.initViews(view);

        // Centres the loading indicator of the base status view vertically.
        statusView.setLoadingVerticalGravity(LoadingStatusView.LOADING_VERTICAL_CENTER);
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);

        // Only state changes matter here: every non-idle state marks the list as scrolling, so
        // onRefresh results that arrive mid-scroll are dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean active = newState != RecyclerView.SCROLL_STATE_IDLE;
                setScrollActive(active);
            }
        });

        // Lets the shared pool keep up to 20 spare holders of view type 257 instead of the pool's
        // default cap.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

        // Inflated against the fragment root for its layout params but not attached;
        // inflateTopLayout(headerView) below receives it.
        headerView = (View) XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.header_issuing_warrants, (ViewGroup) view, false);

        typeLayout = headerView.findViewById(R.id.type);
        typeText = headerView.findViewById(R.id.text_type);
        typeImage = headerView.findViewById(R.id.typeimage);
        peopleLayout = headerView.findViewById(R.id.people);
        peopleText = headerView.findViewById(R.id.text_people);
        peopleImage = headerView.findViewById(R.id.peopleimage);
        dateLayout = headerView.findViewById(R.id.date);
        dateText = headerView.findViewById(R.id.text_date);
        dateImage = headerView.findViewById(R.id.dateimage);

        // bindSearchViews has to run before searchRootLayout and the other search views are used
        // in the next checks.
        if (searchMode) {
            bindSearchViews(view); // 绑定搜索界面组件
        }
        if (searchMode) {
            searchRootLayout.setVisibility(View.VISIBLE); // 显示搜索框界面组件
        }
        // 筛选头部事件
        typeLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        // These views exist only in the search layout, so their listeners are registered only in
        // search mode.
        if (searchMode) {
            searchButton.setOnClickListener(this);
            stockInfoLayout.setOnClickListener(this);
            stockInfo2Layout.setOnClickListener(this);
        }

        headerScrollView = headerView.findViewById(R.id.hsv_header);
        // Passes the item rows' scroll view id together with the header scroll view to the base
        // scroll helper. The header scroll listener then feeds the scrollPending debounce.
        initScrollHelper(R.id.hsv_item, headerScrollView);
        headerScrollView.addOnScrollChangeListener(this::onHeaderScrollChanged);
        ViewGroup listContainer = headerView.findViewById(R.id.container_tv);
        inflateTopLayout(headerView);
        // Clears the sort arrow of every OrderIconTextView in the header row, so that only the
        // column tapped next shows one.
        final Runnable resetOrderState = () -> {
            for (int i = 0; i < listContainer.getChildCount(); ++i) {
                View child = listContainer.getChildAt(i);
                if (child instanceof OrderIconTextView) {
                    ((OrderIconTextView) child).setOrderType(null);
                }
            }
        };

        for (int i = 0; i < listContainer.getChildCount(); ++i) {
            View child = listContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                final OrderIconTextView textView = (OrderIconTextView) child;
                // Only the first child, when it is a sort column, starts marked ascending. The
                // request uses the literal "listingDate" rather than that column's tag.
                if (i == 0) {
                    // 初始按上市日期升序排序
                    textView.setOrderType(false);
                    orderDescending = false;
                    orderField = String.valueOf(textView.getTag());

                    queryBean.setOrderBy("listingDate");
                    queryBean.setOrder("ASC");
                }

                textView.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
                    // Read before resetOrderState runs, because the reset clears this column's
                    // state too; null means the column is unsorted.
                    Boolean desc = textView.isDescending();

                    resetOrderState.run();
                    orderField = String.valueOf(v.getTag());
                    // Toggles the order: unsorted goes to descending, descending to ascending,
                    // ascending to descending. For example, the first tap on a fresh column sends
                    // DESC and a second tap sends ASC.
                    orderDescending = desc == null ? true : !desc;
                    textView.setOrderType(orderDescending);

                    queryBean.setOrderBy(orderField);

                    if (orderDescending == false){
                        queryBean.setOrder("ASC");
                    }else {
                        queryBean.setOrder("DESC");
                    }
                    // The new sort is applied by reloading from the first page; the rows already
                    // loaded are not re-sorted locally.
                    onRefresh();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        }

        // 当处于搜索模式时，复写PtrHandler方法，防止盖住股票信息布局
        if (searchMode) {
            // In search mode, pull-to-refresh starts only when the app bar is fully expanded and
            // the recycler itself cannot scroll up. A pull also reloads the underlying's quote
            // besides the list.
            ptrLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return isAtTop() && PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                    fetchHkStockInfo();
                }
            });
        }

        // On each realtime-permission notification for HK quotes, onRealtimeNotify runs for this
        // fragment.
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);
    }

    /**
     * Updates the refresh icon's visibility for the realtime state and reloads the list from the
     * first page. It has a Unit return type because it is passed as a Kotlin function.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData realtimeNotifyData) {
        HSKLog.INSTANCE.d("IssuingWarrantsFragment", "QuoteRealtimeChanged");
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshIcon, 10000);
        onRefresh();
        return null;
    }

    /**
     * Looks up the search-layout views and wires the search helper, the app-bar offset listener
     * and a second list scroll listener. It needs the view inflated from the search layout, so
     * initViews calls it only in search mode.
     */
    private void bindSearchViews(View view) {
        // 初始化UI组件
        searchLayout = view.findViewById(R.id.search);
        searchRootLayout = view.findViewById(R.id.searchRoot);
        searchEdit = view.findViewById(R.id.et_search);
        stockInfoLayout = view.findViewById(R.id.stockInfo);
        stockInfoContainer = view.findViewById(R.id.ll_stock_info);
        allStocksText = view.findViewById(R.id.all_stocks);
        nameText = view.findViewById(R.id.name);
        codeText = view.findViewById(R.id.code);
        lastPriceText = view.findViewById(R.id.zxj);
        changeText = view.findViewById(R.id.zd);
        changePercentText = view.findViewById(R.id.zdf);
        searchButton = view.findViewById(R.id.search_button);
        stockInfo2Layout = view.findViewById(R.id.stockInfo2);
        name2Text = view.findViewById(R.id.name2);
        lastPrice2Text = view.findViewById(R.id.zxj2);
        change2Text = view.findViewById(R.id.zd2);
        changePercent2Text = view.findViewById(R.id.zdf2);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        appBarLayout = view.findViewById(R.id.appbar);
        loadMoreContainer3 = view.findViewById(R.id.loadMoreRecycler);

        // 创建股票搜索辅助器对象，外部点击时不关闭
        filterHelper = new StockSearchHelper(getActivity(), searchEdit, searchLayout, 0, DataTypeGroupProvider.getDataTypeGroup(10000),

                new StockSearchHelper.SearchCallback() {

                    @Override
                    public void onItemSelected(StockBean bean) {
                        // Picking a suggestion sets the underlying code and type and empties the
                        // strike and recovery price filters before the list is reloaded.
                        queryBean.setSecurityCode(bean.getWindCode());
                        queryBean.setDataType(String.valueOf(bean.getDataType()));
                        queryBean.setStrikePrice("");
                        queryBean.setRecoveryPrice("");

                        searchLayout.setVisibility(View.GONE); // 关闭搜索界面
                        stockInfoLayout.setVisibility(View.VISIBLE); // 显示标的股信息界面
                        // 标的股信息设置
                        allStocksText.setVisibility(View.INVISIBLE);
                        stockInfoContainer.setVisibility(View.VISIBLE);
                        // The code appears here with its market suffix; updateStockInfoViews
                        // strips the suffix once fetchHkStockInfo returns a quote.
                        codeText.setText(bean.getWindCode());

                        if (!TextUtils.isEmpty(bean.getWindCode())) {
                            setSearchText(bean.getWindCode()); // 判断标的股代码是否为空，如果不为空则设置到输入框中
                        }
                        searchEdit.setClearIconVisibleInOut(true); // 在输入框内右侧显示清除按钮。

                        // Both requests are asynchronous and independent: the quote request fills
                        // the panel and the list request reloads from the first page.
                        fetchHkStockInfo(); // 获取标的股信息
                        onRefresh(); // 刷新非搜索框界面，即为：即将上市轮证列表界面

                        // Recomputed from the text now in the box, so an empty box ends with the
                        // clear icon hidden even though the line above showed it.
                        searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));// 判断searchText的长度，在输入框内右侧设置清除按钮是否显示
                    }

                    @Override
                    public void onClear() {
                        queryBean.setStrikePrice(""); // 行权价
                        queryBean.setRecoveryPrice(""); // 回收价
                        queryBean.setSecurityCode(""); // 代码
                        // 在输入框内右侧设置清除按钮是否显示
                        searchEdit.setClearIconVisibleInOut(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? false : true);
                    }
                }).setOutsideTouchable(false);

        appBarLayout.addOnOffsetChangedListener(
            (AppBarLayout.OnOffsetChangedListener)
                (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset)
        );

        // In search mode, once an underlying exists, any list scroll shows the compact panel
        // stockInfo2Layout and gives the list container a 30dp bottom margin;
        // onAppBarOffsetChanged undoes both.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (hkData == null) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadMoreContainer3.getLayoutParams();
                params.bottomMargin = UiUtil.dipToPxInt(30);
                loadMoreContainer3.setLayoutParams(params);
                stockInfo2Layout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void convertItem(ItemViewHolder holder, WarrantsBean bean) { // 绑定数据到视图
        StockBaseInfoView baseInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        // Whether the row shows realtime data depends on the row's data type, code and isRealTime
        // flag, and the result is passed to the base info view.
        boolean hasPermission = KmpFunctionUtil.INSTANCE.checkRealTimePermission(String.valueOf(bean.getDataType()), bean.securityCode, bean.isRealTime);
        baseInfoView.setStockBaseInfo(bean.name, bean.securityCode, TextFormatUtils.parseIntOrZero(bean.dataType), bean.getStatus(), hasPermission);
        holder.setText3(R.id.listed_date, TextFormatUtils.orFallback(bean.listingDate, "--"));
        holder.setText3(R.id.strike_price, TextFormatUtils.orFallback(bean.strikePrice, "--"));
        holder.setText3(R.id.turbo_jnjw, TextFormatUtils.orFallback(bean.priceInOut, "--"));
        holder.setText3(R.id.recycle_price, TextFormatUtils.orFallback(bean.getRecoveryPrice(), "--"));
        holder.setText3(R.id.issue_price, TextFormatUtils.orFallback(bean.issuePrice, "--"));
        holder.setText3(R.id.lot_size, TextFormatUtils.orFallback(bean.lotSize, "--"));
        holder.setText3(R.id.exchange_ratio, TextFormatUtils.orDoubleDash(bean.exchangeRate));
        // The due date comes as yyyyMMdd and is shown as yyyy-MM-dd; orFallback turns an empty
        // result into "--".
        String dueDate = DateUtil2.reformatDate(bean.dueDate, "yyyyMMdd", "yyyy-MM-dd");
        holder.setText3(R.id.due_date, TextFormatUtils.orFallback(dueDate, "--"));
        holder.setText3(R.id.issue_amount, formatCirculation(bean.totCirculation));
        // A recovery rate of exactly "0.00%" is shown as "--", the same as a missing one.
        if ("0.00%".equals(bean.recoveryPriceRate)) {
            holder.setText3(R.id.jhs, "--");
        } else {
            holder.setText3(R.id.jhs, TextFormatUtils.orFallback(bean.recoveryPriceRate, "--"));
        }

        // The lambda captures this row's bean, so a recycled holder opens the details of the row
        // it was last bound to. Both the name block and the horizontal scroll area use it.
        View.OnClickListener itemClick = view -> onItemClicked(bean, view);

        baseInfoView.setOnClickListener(itemClick);
        holder.findView(R.id.hsv_child).setOnClickListener(itemClick);
    }

    /**
     * Works as a debounce: each change sets scrollPending and reposts the reset, and
     * removeCallbacks keeps only the latest timer. For changes at 0, 100 and 300 ms, scrollPending
     * clears at about 800 ms.
     */
    private void onHeaderScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollPending = true;
        headerScrollView.removeCallbacks(resetScrollRunnable);
        headerScrollView.postDelayed(resetScrollRunnable, 500);
    }

    /**
     * True while the list scrolls, within 500 ms of a header scroll, or while the list is touched.
     * onRefresh's result callback discards the response in that case.
     */
    private boolean isRecyclerBusy() { // 判断列表是否处于滚动状态
        if (recyclerView == null) {
            return false;
        }
        return this.scrollActive || this.scrollPending || ((HsRecyclerView) recyclerView).isTouching(); // 判断是否处于滚动或待处理状态
    }

    @SensorsDataInstrumented
    private void onItemClicked(WarrantsBean WarrantsBean, View itemView) { // 列表项点击事件处理方法
        MethodInfo.onClickEventEnter(itemView, IssuingWarrantsFragment.class);
        String dataTypeString = WarrantsBean.dataType;
        String securityCode = WarrantsBean.getSecurityCode();
        String warrantName = WarrantsBean.getName();
        if (TextFormatUtils.isEmpty(dataTypeString)) { // 判断数据类型字符串是否为空
            SensorsDataAutoTrackHelper.trackViewOnClick(itemView);
            MethodInfo.onClickEventEnd();
            return;
        } else {// 调转到详情页面
            // Built as key/value pairs such as ["code", code]. The values are filled after
            // StockBaseInfo so they carry the null-to-empty values.
            String[] nameArgs = new String[2];
            nameArgs[0] = "name";
            String[] codeArgs = new String[2];
            codeArgs[0] = "code";
            StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = TextFormatUtils.nullToEmpty(securityCode);
            stockBaseInfo.stockName = TextFormatUtils.nullToEmpty(warrantName);
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(dataTypeString);
            ProviderHub.openQuotesDetail(activity, stockBaseInfo);
            // 代码，名称
            codeArgs[1] = stockBaseInfo.stockCode;
            nameArgs[1] = stockBaseInfo.stockName;
            EventTracker2.logEventArgs("Comingsoon_individualstockClicks", "轮证中心-即将上市内页个股点击数",
                    codeArgs, nameArgs);
        }
        // With a title bar one analytics call is made; without one, the current underlying code
        // from queryBean is reported instead.
        if (getHsTitleBar() != null) {
            Analytics.trackNearlyLaunchedWarrantsView();
        } else if (queryBean != null) {
            Analytics.trackNearlyLaunchedStockClick(queryBean.getSecurityCode());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(itemView);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected int getItemLayoutRes() { // 获取列表项布局资源文件
        return R.layout.item_issuing_warrant;
    }

    @Override
    public void onAttach(Context context) { // Fragment 被添加到 Activity 时调用
        super.onAttach(context);
        // Registration lets onWarrantQueryBeanChanged receive posted WarrantQueryBean events;
        // onDetach unregisters.
        EventBusHelper.register(this); // 注册EventBus事件总线
    }

    @Override
    protected boolean canAutoRefresh() { // 是否支持自动刷新
        return true;
    }

    @Override
    protected int getLoadMode() { // 获取加载模式
        return searchMode ? 3 : 1;
    }

    /**
     * Runs on every page response. With no list or no hkdata it clears hkData and sets the query's
     * code and type to null, and in search mode also resets the panel and empties the box.
     * Otherwise the response's underlying is copied into hkData and queryBean, so later pages and
     * quote fetches use it.
     */
    private void updateHkData(NewWarrantsList list) { // 更新港股数据
        if (list == null || list.getData().getHkdata() == null) { // 判断数据是否为空
            hkData = null;
            if (searchMode) {
                updateStockInfoViews(); // 更新搜索界面股票信息界面
                setSearchText("");
            }
            queryBean.setSecurityCode(null);
            queryBean.setDataType(null);
            return;
        }

        hkData = list.getData().getHkdata();
        if (searchMode) {
            updateStockInfoViews(); // 更新搜索界面股票信息界面
            if (!TextUtils.isEmpty(list.getData().getHkdata().getSecurityCode())) {
                setSearchText(list.getData().getHkdata().getSecurityCode()); // 判断标的股代码是否为空，如果不为空则设置到输入框中
            }
        }
        queryBean.setSecurityCode(list.getData().getHkdata().getSecurityCode());
        queryBean.setDataType(list.getData().getHkdata().getDataType());
    }

    /**
     * Used when the filter dialog closes or is cancelled: all chips are reset, then the chips that
     * still have an active filter are recoloured.
     */
    private void restoreFilterUi() {
        resetFilterColors(); // 恢复筛选框颜色
        if (searchMode) {
            stockInfoLayout.setVisibility(View.VISIBLE); // 显示标的股信息界面
            searchLayout.setVisibility(View.GONE); // 隐藏搜索框界面
        }
        updateFilterIcons();
    }

    /**
     * Fills both the full panel and the compact panel from hkData. The code is cut at its last
     * dot, so "12345.HK" shows as "12345".
     */
    private void updateStockInfoViews() { // 更新股票信息视图
        if (hkData == null) {
            //当筛选的搜索数据为空
            allStocksText.setVisibility(View.VISIBLE);
            stockInfoContainer.setVisibility(View.GONE);

        } else {
            stockInfoLayout.setVisibility(View.VISIBLE);
            stockInfoContainer.setVisibility(View.VISIBLE);
            allStocksText.setVisibility(View.GONE);
            // 更新股票信息界面
            if (hkData.securityCode.contains(".")) {
                codeText.setText(hkData.securityCode.substring(0, hkData.securityCode.lastIndexOf(".")));
            } else {
                codeText.setText(hkData.securityCode);
            }
            nameText.setText(hkData.name);
            lastPriceText.setText(TextFormatUtils.nullToEmpty(hkData.lastPrice));

            // Price, change and percent all take their colour from highAndLowLimited, so the three
            // always share one colour even when highAndLow is shown.
            lastPriceText.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            changeText.setText(TextFormatUtils.formatSignedTwoDecimalsOrDefault(hkData.highAndLow));
            changeText.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            changePercentText.setText(TextFormatUtils.formatSignedPercentOrFallback(hkData.highAndLowLimited, 2, "--"));
            changePercentText.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

            name2Text.setText(hkData.name);
            lastPrice2Text.setText(TextFormatUtils.nullToEmpty(hkData.lastPrice));
            lastPrice2Text.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            change2Text.setText(TextFormatUtils.formatSignedTwoDecimalsOrDefault(hkData.highAndLow));
            change2Text.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            changePercent2Text.setText(TextFormatUtils.formatSignedPercentOrFallback(hkData.highAndLowLimited, 2, "--"));
            changePercent2Text.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
        }
    }

    /**
     * Keeps the latest non-null result as the trade-date cache; a null result leaves any earlier
     * cache as it was.
     */
    private void fetchTradeDates() { // 获取交易日期列表
        MarketApi.queryTradeDates(queryBean.getDataType(), queryDate, 5, null, new JsonResponseCallback<TradeDateListBean>() {
            @Override
            public void onResult(TradeDateListBean bean) {
                if (bean != null) {
                    tradeDates = bean; // 设置交易日期列表
                }
            }
        });
    }

    /**
     * Sends a one-element JSON array built from queryBean's code and data type. The first returned
     * entity's code, name, price and changes are copied into hkData, which is created if missing,
     * and the panel is redrawn; an empty result changes nothing.
     */
    private void fetchHkStockInfo() { // 获取港股信息
        List<IndustryBlockVo> qhjsListTemp = new ArrayList<>();
        IndustryBlockVo qhjsTemp = new IndustryBlockVo();
        qhjsTemp.setSecurityCode(this.queryBean.getSecurityCode());
        qhjsTemp.setDataType(this.queryBean.getDataType());
        qhjsListTemp.clear();
        qhjsListTemp.add(qhjsTemp);
        String json = FastJsonInstrumentation.toJSONString(qhjsListTemp);
        if (TextFormatUtils.isEmpty(json)) { // 判断JSON字符串是否为空
            return;
        }
        // 调用API获取港股信息
        ApiLocator.getNewsApi().querySimpleBySecurityCodes(json).subscribe(new ResultObserver<List<StockEntity>>() {
            @Override
            public void onResult(List<StockEntity> list) {
                if (list.size() > 0) {
                    StockEntity hkStockInfo = list.get(0);
                    // 更新股票信息界面
                    stockInfoLayout.setVisibility(View.VISIBLE);
                    if (hkData == null) {
                        hkData = new NewWarrantsList.HkData();
                    }
                    hkData.securityCode = hkStockInfo.securityCode;
                    hkData.name = hkStockInfo.name;
                    hkData.lastPrice = hkStockInfo.lastPrice;
                    hkData.highAndLow = hkStockInfo.highAndLow;
                    hkData.highAndLowLimited = hkStockInfo.highAndLowLimited;
                    updateStockInfoViews();
                }
            }
        });
    }

    /**
     * Strips the text from the last dot onwards. It writes to the box only when the text differs
     * from what is shown, then puts the cursor at the end, or at 0 for empty text.
     */
    private void setSearchText(String text) { // 设置搜索文本框内容
        // 去掉代码的市场后缀，例如：09988.hk
        if (text.contains(".")) {
            text = text.substring(0, text.lastIndexOf("."));
        }
        if (searchEdit != null && !TextUtils.equals(text, searchEdit.getText())) {
            searchEdit.setText(text); // 设置搜索文本框内容
            searchEdit.setSelection(TextUtils.isEmpty(text) ? 0 : text.length()); // 设置光标位置
        }
    }

    /**
     * The banner is shown only for a non-null bean with a non-empty redirect URL; every other case
     * hides it. Each step checks adView for null first.
     */
    private void showAdBanner(ADImgesBean.DataBean data) {
        if (data == null) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        } else {
            if (TextFormatUtils.isNotEmpty(data.getRedirectUrl())) {
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    adView.setOnClickListener(new AdBannerClickListener(this,data));
                }
            } else {
                if (adView != null)
                    adView.setVisibility(View.GONE);
            }
        }
    }

    private View adView;

    /**
     * Filter types used here are 0 for type, 1 for issuer and 4 for listing date. The dialog is
     * reused, so its type and initial query are reset on each call; it is shown before any
     * trade-date fetch returns and gets its options when the callback fires.
     */
    private void showFilterDialog(final int dialogType, final ImageView imageView, final TextView textView) { // 显示筛选对话框
        if (queryBean == null) {
            return;
        }
        if (filterDialog == null) {
            filterDialog = new WarrantFilterDialogFragment(dialogType); // 创建筛选对话框对象
        }

        filterDialog.setFilterType(dialogType); // 设置筛选对话框类型
        filterDialog.setInitialQuery(queryBean); // 设置初始查询条件
        filterDialog.setListingMode(true);
        if (dialogType == 4) { // 如果是日期筛选类型
            // With no cached dates the options are fetched now. Null data or an error gives the
            // dialog an empty option list, while a null bean leaves the options untouched.
            if (tradeDates == null) {
                MarketApi.queryTradeDates(queryBean.getDataType(), queryDate, 5, null, new JsonResponseCallback<TradeDateListBean>() {
                    @Override
                    public void onResult(TradeDateListBean bean) {
                        if (null != bean) {
                            tradeDates = bean;
                            if (tradeDates.data != null) {
                                filterDialog.setOptions(tradeDates.data); // 设置日期选项
                            } else {
                                filterDialog.setOptions(new ArrayList<>());
                            }
                        }
                    }

                    @Override
                    public void logError(String method, String action, @Nullable Exception exception) {
                        filterDialog.setOptions(new ArrayList<>());
                    }
                });
            } else {
                filterDialog.setOptions(tradeDates.data); // 设置日期选项
            }
        }
        // 设置筛选对话框回调
        filterDialog.setCallback(new WarrantFilterDialogFragment.FilterCallback() {
            @Override
            public void onConfirm(WarrantQueryBean warrantQueryBean) {
                // Colours are reset before queryBean is replaced, so updateFilterIcons then
                // highlights chips from the confirmed query, not the old one.
                EventTracker2.logContextEvent(activity, "Comingsoon_filterofconfirmbuttonClicks", "轮证中心-即将上市内页确定筛选点击数");
                // 更新筛选框颜色和图标
                resetFilterColors();
                if (searchMode) {
                    stockInfoLayout.setVisibility(View.VISIBLE); // 显示标的股信息界面
                    searchLayout.setVisibility(View.GONE); // 隐藏搜索框界面
                }
                queryBean = warrantQueryBean; // 更新查询条件对象
                updateFilterIcons();
                onRefresh(); // 刷新列表
            }

            @Override
            public void onIndexChanged(int index) {
                // 更新选中项
                List<WarrantQueryBean.TypeBean> typeBeans = queryBean.getTypeBeans();
                for (int i = 0; i < typeBeans.size(); i++) {
                    if (i == index) {
                        typeBeans.get(i).setChecked(true);
                    } else {
                        typeBeans.get(i).setChecked(false);
                    }
                }
            }

            @Override
            public void onClose() {
                restoreFilterUi();
            }
        });
        // 设置筛选对话框监听器
        filterDialog.setFilterDialogListener(new FilterDialogFragment.FilterDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                restoreFilterUi();
            }

        });
        // 显示筛选对话框
        filterDialog.show(getChildFragmentManager(), "warrant");

        // 设置选中状态
        textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        imageView.setBackgroundResource(imageView.getId() == R.id.moreimage ? R.drawable.screening_selected : R.drawable.turbo_type_down_yellow);
    }

    private void resetFilterColors() { // 重置筛选框颜色为默认值
        typeImage.setBackgroundResource(R.drawable.turbo_type_down);
        peopleImage.setBackgroundResource(R.drawable.turbo_type_down);
        dateImage.setBackgroundResource(R.drawable.turbo_type_down);
        typeText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        peopleText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        dateText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
    }

    /**
     * Highlights only chips whose filter is active: type or issuer when selected, date when
     * listDates is non-empty. The icon variant depends on whether the dialog is still visible.
     * filterDialog must already exist, which holds for both callers since they run from the
     * dialog.
     */
    private void updateFilterIcons() {
        if (queryBean.isSelectType()) {
            typeText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            if (filterDialog.isVisible()) {
                typeImage.setBackgroundResource(R.drawable.turbo_type_down_yellow); // 设置类型筛选框点击状态选中
            } else {
                typeImage.setBackgroundResource(R.drawable.turbo_type_d_yellow);  // 设置类型筛选框点击状态未选中
            }
        }

        if (queryBean.isSelectPeople()) {
            peopleText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            if (filterDialog.isVisible()) {
                peopleImage.setBackgroundResource(R.drawable.turbo_type_down_yellow); // 设置发行人筛选框点击状态选中
            } else {
                peopleImage.setBackgroundResource(R.drawable.turbo_type_d_yellow); // 设置发行人筛选框点击状态未选中
            }
        }

        if (TextFormatUtils.isNotEmpty(queryBean.getListDates())) {
            dateText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            if (filterDialog.isVisible()) {
                dateImage.setBackgroundResource(R.drawable.turbo_type_down_yellow); // 设置日期筛选框点击状态选中
            } else {
                dateImage.setBackgroundResource(R.drawable.turbo_type_d_yellow); // 设置日期筛选框点击状态未选中
            }
        }
    }

    /**
     * atTop is true only at offset 0. With an underlying present, any offset other than exactly
     * the panel's bottom hides the compact panel and removes the margin: for a panel bottom of
     * 120px, an offset of -50 hides it and -120 leaves it alone.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) { //处理应用栏滑动变化事件
        atTop = verticalOffset == 0;
        if (hkData != null) {
            if (Math.abs(verticalOffset) != stockInfoLayout.getBottom()) {
                //滚动过程中向下滑动
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadMoreContainer3.getLayoutParams();
                params.bottomMargin = UiUtil.dipToPxInt(0);
                loadMoreContainer3.setLayoutParams(params);
                stockInfo2Layout.setVisibility(View.GONE);
            }
        }

    }

    private boolean isAtTop() { // 判断是否滚动到顶部
        return this.atTop;
    }

    private void setScrollActive(final boolean scrollActive) { // 设置滚动活动状态
        this.scrollActive = scrollActive;
    }

    private void subscribeAdEvent() {
        // Requests tip 44 and passes the result, possibly null, to showAdBanner.
        InvestTipProvider.getInstance().queryTip(44, adBanner -> showAdBanner(adBanner));
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        WarrantQueryBean queryBean = this.queryBean;
        Analytics.trackWarrantsDataTabClick("即将上市", queryBean != null ? queryBean.getSecurityCode() : null);
    }

    @Override
    protected void onLoadingTimeout() {
        isRecyclerBusy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) { // Fragment 创建时调用，初始化数据
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.searchMode = getArguments().getBoolean("issuing_warrant_with_search");
        }
        if (!searchMode) {
            queryBean = ((WarrantsDataFragment) this.getParentFragment()).getWarrantQuery();
        }

        if (this.searchMode) {
            HsTitleBar hsTitleBar = getHsTitleBar();
            if (hsTitleBar != null) {
                hsTitleBar.setTitleText(getString(R.string.txt_title_incoming_warrants));
                refreshIcon = hsTitleBar.addIconForRight(R.drawable.icon_customer_refresh, this::onRefreshClicked);
                QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshIcon, 10000);
            }

        }

        if (this.queryBean == null) {
            // 初始化查询条件
            this.queryBean = new WarrantQueryBean();
            queryBean.setDataType(String.valueOf(10000));
        }

        queryBean.setLimit("20");
        queryBean.setOrderBy("listingDate");
        queryBean.setOrder("ASC");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); // 格式化日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar rolls over month and year ends, so the day after the last of a month becomes
        // the first of the next.
        calendar.add(Calendar.DATE, 1); // 日期加一天
        queryDate = dateFormat.format(calendar.getTime());  // 设置保存查询日期

        subscribeAdEvent();
        fetchTradeDates(); // 获取交易日期列表
    }

    @Override
    public void onDetach() { // Fragment 销毁时调用
        super.onDetach();
        // Unregistering here matches the registration in onAttach, so events stop once the
        // fragment is detached.
        EventBusHelper.unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) { // 监听点击事件
        MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
        // Filter chips open the dialog with types 0, 1 and 4 and log a named event. The search
        // button and both stock panels exist only in search mode.
        if (v.getId() == R.id.type) {
            showFilterDialog(0, typeImage, typeText);
            EventTracker2.logContextEvent(this.getContext(), "Comingsoon_filteroftypeClicks", "轮证中心-即将上市内页类型筛选点击数");
        } else if (v.getId() == R.id.people) {
            showFilterDialog(1, peopleImage, peopleText);
            EventTracker2.logContextEvent(this.getContext(), "Comingsoon_filterofMMClicks", "轮证中心-即将上市内页发行人筛选点击数");
        } else if (v.getId() == R.id.date) {
            showFilterDialog(4, dateImage, dateText);
            EventTracker2.logContextEvent(this.getContext(), "Comingsoon_filterofdateClicks", "轮证中心-即将上市内页上市日期筛选点击数");
        } else if (v.getId() == R.id.search_button) { // 显示搜索框
            showSearchBox();
        } else if (v.getId() == R.id.stockInfo || v.getId() == R.id.stockInfo2) { // 跳转到股票详情页
            openStockDetail();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Swaps the panel for the search box, focuses it and opens the soft keyboard. When an
     * underlying is set, its code is put in the box and searched at once so matches appear
     * immediately.
     */
    private void showSearchBox() { // 显示搜索框界面
        stockInfoLayout.setVisibility(View.GONE); // 隐藏标的股信息界面
        searchLayout.setVisibility(View.VISIBLE); // 显示搜索框界面
        searchEdit.requestFocus(); // 获取焦点
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEdit, 2);
        // 显示标的股代码
        if (hkData != null && TextFormatUtils.isNotEmpty(hkData.getSecurityCode())) {
            setSearchText(hkData.getSecurityCode());
            // 执行搜索
            filterHelper.performSearch(searchEdit.getText());
        }
        EventTracker2.logContextEvent(getContext(), "Comingsoon_searchbuttonClicks", "轮证中心-即将上市内页搜索按钮点击数");
    }

    /**
     * Does nothing without an underlying or with an empty data type.
     */
    private void openStockDetail() { // 打开股票详情页
        if (hkData == null) {
            return;
        }
        String dataTypeString = hkData.getDataType();
        String securityCode = hkData.getSecurityCode();
        // The name is trimmed and then null is turned into an empty string; the code is passed
        // untrimmed.
        String warrantName = hkData.name == null ? null : hkData.name.trim();
        if (TextFormatUtils.isEmpty(dataTypeString)) { // 判断数据类型字符串是否为空
            return;
        } else {// 调转到详情页面
            StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = TextFormatUtils.nullToEmpty(securityCode);
            stockBaseInfo.stockName = TextFormatUtils.nullToEmpty(warrantName);
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(dataTypeString);
            ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo);
        }

    }

    @SensorsDataInstrumented
    private void onRefreshClicked(View v) {
        MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
        onRefresh();
        fetchHkStockInfo();
        QuoteRefreshHelper.INSTANCE.startRefreshAnimation(refreshIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void keyBoardShow(int height) {

    }

    @Override
    public void keyBoardHide(int height) { // 键盘隐藏事件，处理键盘隐藏时界面显示状态
        if (searchMode) {
            // 恢复搜索框状态
            stockInfoLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            if (filterHelper.getPopup() != null && filterHelper.getPopup().isShowing()) {
                filterHelper.getPopup().dismiss();
            }
            // 判断输入框内是否有内容
            if (TextFormatUtils.isEmpty(searchEdit.getText().toString())) {
                allStocksText.setVisibility(View.VISIBLE);
                stockInfoContainer.setVisibility(View.GONE);
                if (hkData != null) {
                    queryBean.setStrikePrice("");
                    queryBean.setRecoveryPrice("");
                    queryBean.setSecurityCode("");
                    onRefresh();
                    hkData = null;
                }
                return;
            } else if (hkData == null) {
                // 未查询到标的股数据
                allStocksText.setVisibility(View.VISIBLE);
                stockInfoContainer.setVisibility(View.GONE);
                return;
            }

            allStocksText.setVisibility(View.GONE);
            stockInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() { // 加载更多数据
        // The offset equals the rows loaded so far, so the next page follows them. A failure ends
        // the load but keeps loading-more enabled so the user can retry; unlike onRefresh, results
        // are not dropped while scrolling.
        queryBean.setOffset(loadedCount);
        MarketApi.queryNewWarrantListing(queryBean, "", new BeanCallback<NewWarrantsList>(true) {
            @Override
            public void reportError(String method, String message, @Nullable Exception exception) {
                super.reportError(method, message, exception);
                loadMoreContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onResult(NewWarrantsList newWarrantsList) {
                updateHkData(newWarrantsList); // 更新港股数据
                if (searchMode) {
                    searchEdit.setClearIconVisibleInOut(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? false : true); //判断text的长度，设置输入框内是否显示清除按钮
                }
                if (newWarrantsList == null
                        || newWarrantsList.getData().getWarrantData() == null || newWarrantsList.getData().getWarrantData().isEmpty()) {
                    loadMoreContainer.loadMoreFinish(false, false); // 加载更多完成但没有更多数据
                    return;
                }
                List<WarrantsBean> list = newWarrantsList.getData().getWarrantData();
                onDataLoaded(list);
                // A short page ends paging: with a pageSize of 20, a page of 13 rows marks no more
                // data, while a full 20 keeps load-more on.
                if (list.size() < pageSize) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onPtrRefresh() {
        this.onRefresh();
    }

    @Override
    public void onRefresh() { // 刷新数据列表
        // Paging is reset first so the offset written next comes from the reset loadedCount and
        // the reload starts at the first page.
        resetPaging(); // 重置分页参数
        queryBean.setOffset(loadedCount);

        MarketApi.queryNewWarrantListing(queryBean, "", new BeanCallback<NewWarrantsList>() {
            @Override
            public void reportError(String method, String message, @Nullable Exception exception) {
                super.reportError(method, message, exception);

                // When nothing is shown yet the error state replaces the list; otherwise the old
                // rows stay and load-more remains available.
                if (adapter.getData().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    showError();
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onResult(NewWarrantsList newWarrantsList) {
                // A response that arrives while the list or header is busy is discarded without
                // updating hkData or the rows.
                if (isRecyclerBusy()) { // 列表滚动或触摸中时不刷新
                    return;
                }
                updateHkData(newWarrantsList); // 更新港股数据
                if (searchMode) {
                    searchEdit.setClearIconVisibleInOut(TextUtils.isEmpty(searchEdit.getText().toString().trim()) ? false : true); //判断text的长度，设置输入框内是否显示清除按钮
                }

                if (newWarrantsList == null || newWarrantsList.getData().getWarrantData() == null || newWarrantsList.getData().getWarrantData().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    showEmpty3();
                    return;
                } else {
                    List<WarrantsBean> list = newWarrantsList.getData().getWarrantData();
                    // Header, header scroll and list are made visible again here, since an empty
                    // or error result earlier may have hidden the list.
                    headerView.setVisibility(View.VISIBLE); // 头部可见
                    headerScrollView.setVisibility(View.VISIBLE); // 头部滚动视图可见
                    recyclerView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);

                    onDataLoaded(list);
                    int itemCount = list == null ? 0 : list.size();
                    if (adapter.getDataCount() > 0) {
                        // Paging stays open only for a page of exactly pageSize rows. For example,
                        // 20 rows with a pageSize of 20 keep load-more on, and 7 rows end it.
                        if (itemCount != pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantQueryBeanChanged(WarrantQueryBean bean) {
        queryBean.setSecurityCode(bean.getSecurityCode());
        queryBean.setDataType(queryBean.getDataType() == null ? null : String.valueOf(queryBean.getDataType()));
        onRefresh();
    }

    /**
     * Empty input gives "--". Otherwise the value is parsed with zero as fallback and rounded up
     * to two decimals, then scaled by language: English uses K/M/B/T, other languages use the wan
     * and yi strings.
     */
    public String formatCirculation(String circulation) {
        if (TextFormatUtils.isEmpty(circulation)) {
            return "--";
        }

        BigDecimal circulationBigDecimal = TextFormatUtils.parseBigDecimalOrZero(circulation);
        BigDecimal scaled = circulationBigDecimal.setScale(2, RoundingMode.UP);
        double circulationDouble = scaled.doubleValue();
        if (LanguageUtils.isEnglishSelected()) {
            // mb is 10^12 and is used as the trillion boundary and divisor.
            BigDecimal mb = new BigDecimal("1000000000000");
            // Bands are compared on the rounded double, so exactly 1000 falls in K. For example,
            // 2500000 falls in the M band and is divided by 1000000, giving 2.5 before two-decimal
            // formatting and the "M" suffix.
            if (circulationDouble < 1000) {
                return TextFormatUtils.formatFixedDouble(scaled.setScale(2, RoundingMode.UP).doubleValue(), 2);
            } else if (circulationDouble >= 1000 && circulationDouble < 1000000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divide(circulationDouble, 1000), 2) + "K";
            } else if (circulationDouble >= 1000000 && circulationDouble < 1000000000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divide(circulationDouble, 1000000), 2) + "M";
            } else if (circulationDouble >= 1000000000 && scaled.compareTo(mb) < 0) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divide(circulationDouble, 1000000000), 2) + "B";
            } else {
                // From 10^12 up, exact BigDecimal division with half-up rounding is used, whereas
                // the other bands use the double helper.
                return scaled.divide(mb, 2, BigDecimal.ROUND_HALF_UP).toString() + "T";
            }
        } else {
            if (circulationDouble < 10000) {
                return TextFormatUtils.formatFixedDouble(scaled.setScale(2, RoundingMode.UP).doubleValue(), 2);
            } else if (circulationDouble >= 10000 && circulationDouble < 100000000) {
                BigDecimal tenThousand = new BigDecimal(10000);
                return scaled.divide(tenThousand, 2, RoundingMode.UP).toString() + ResourceUtils.getString(R.string.wan);
            } else {
                BigDecimal hundredMillion = new BigDecimal(100000000);
                return scaled.divide(hundredMillion, 2, RoundingMode.UP).toString() + ResourceUtils.getString(R.string.yi);
            }
        }
    }

    @Override
    protected int getPagingType() {
        return 2;
    }
}
