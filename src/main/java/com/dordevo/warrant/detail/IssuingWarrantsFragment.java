/*
 * Shows a paged, sortable list of warrants about to be listed, with an optional search bar that
 * narrows the list to one underlying stock. A single WarrantQueryBean carries every request
 * parameter. onCreate seeds it from arguments and defaults; the sort headers, filter dialog,
 * search helper, keyboard hiding and EventBus events edit it, and most of those edits end in
 * onRefresh, while onLoadMore reuses it with the next offset. Each list response may carry the
 * underlying stock, which applyHkData stores in hkData and writes back into the query and the two
 * stock bars. Scroll and touch state are tracked so that refresh results arriving while the list
 * is moving are dropped.
 */
package com.dordevo.warrant.detail;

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
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.warrant.bean.WarrantsBean;
import com.dordevo.warrant.ui.WarrantFilterDialogFragment;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.OrderIconTextView;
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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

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

import adapter.ItemViewHolder;
import app.analytics.Analytics;
import app.api.market.ApiLocator;
import app.invest.InvestTipProvider;
import app.network.BeanCallback;
import net.valnelor.JsonResponseCallback;
import base.presenter.Presenter;
import router.ProviderHub;
import events.EventBusHelper;
import com.draledor.controls.LoadingStatusView;

/**
 * 即将上市轮证
 */
@Instrumented
public class IssuingWarrantsFragment<P extends Presenter> extends RecyclerFragment<WarrantsBean, P> implements View.OnClickListener, KeyboardHeightObserver.KeyboardListener {

    /**
     * Header filter controls for the type, people and date filters. They are looked up from the
     * inflated header in initViews and recoloured by resetFilterColors and updateFilterHighlights.
     */
    LinearLayout typeLayout;
    TextView typeText;
    ImageView typeImage;
    LinearLayout peopleLayout;
    TextView peopleText;
    ImageView peopleImage;
    LinearLayout dateLayout;
    TextView dateText;
    ImageView dateImage;

    /**
     * Horizontally scrolling header row. Its scroll events set scrollChanged, and it is passed to
     * initScrollHelper together with the row view id hsv_item.
     */
    private ScrollItemView headerScrollView;
    View headerView;
    /**
     * Read from the ptr_enable argument in onCreate. Together with withSearch it picks the layout
     * in getLayoutRes and the value returned by getLoadMode.
     */
    private boolean ptrEnabled = false;
    /**
     * Holds every request parameter: code, data type, filters, sort, offset and limit. The filter
     * dialog's confirm replaces the whole object, so the field must be read each time rather than
     * kept in a local reference.
     */
    private WarrantQueryBean queryBean;
    private LinearLayout searchLayout;
    private LinearLayout searchRoot;
    private ClearEditText searchEdit;
    /**
     * Tag of the current sort column and its direction; descending false means the request uses
     * ASC.
     */
    private String sortKey;
    private boolean descending;
    /**
     * True when the issuing_warrant_with_search argument is set. The search views exist only then,
     * so their uses are either guarded by this flag or reached through listeners that are set up
     * only when it is true.
     */
    private boolean withSearch;
    private RelativeLayout stockInfoLayout;
    private LinearLayout stockInfoContainer;
    private TextView allStocksText;
    private TextView nameText;
    private TextView codeText;
    private TextView priceText;
    private TextView changeText;
    private TextView changePercentText;
    private ImageView searchButton;
    /**
     * Compact second copy of the stock bar. It is shown while the list scrolls with a stock
     * selected and hidden again by onAppBarOffsetChanged; updateStockInfoViews fills both copies
     * with the same values.
     */
    private RelativeLayout stockInfo2Layout;
    private TextView name2Text;
    private TextView price2Text;
    private TextView change2Text;
    private TextView changePercent2Text;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    /**
     * Its bottom margin switches between 30dp and 0 in step with the visibility of
     * stockInfo2Layout.
     */
    private LoadMoreRecyclerContainer loadMoreContainer2;
    /**
     * Cached trade-date list from loadTradeDates or showFilterDialog. It stays null after a failed
     * or null response, so the date filter fetches again the next time it opens.
     */
    private TradeDateListBean tradeDates;
    /**
     * 明天的日期（yyyyMMdd），作为查询交易日列表的起始日期
     */
    private String tomorrowDate;
    /**
     * Created on the first filter tap and reused afterwards. updateFilterHighlights reads it, and
     * its callers all run after the dialog exists.
     */
    private WarrantFilterDialogFragment filterDialog;
    /**
     * Underlying stock for the current query, taken from the list response or from queryHkStock.
     * Null means no single stock is shown, and the bar displays allStocksText instead.
     */
    private NewWarrantsList.HkData hkData;
    /**
     * True while the app bar offset is exactly 0; the pull-to-refresh handler starts a pull only
     * then.
     */
    private boolean atTop;
    //滚动中不刷新页面
    private boolean scrolling;
    /**
     * Set on every horizontal header scroll and cleared 500 ms after the last one; isListBusy
     * treats it like vertical scrolling.
     */
    private boolean scrollChanged;
    private StockSearchHelper searchHelper;
    /**
     * Kept as one instance so that removeCallbacks can cancel the pending clear before a new one
     * is posted.
     */
    private Runnable scrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            scrollChanged = false;
        }
    };

    /**
     * Runs when the filter dialog closes or is cancelled without confirming. It clears all header
     * highlights, returns the search area to the stock bar, then re-highlights only the filters
     * still set in queryBean. The reset must come first, because updateFilterHighlights only
     * colours active items and never restores inactive ones.
     */
    private void restoreFilterState() {
        resetFilterColors();
        if (withSearch) {
            stockInfoLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
        updateFilterHighlights();
    }

    /**
     * Syncs hkData and the query with the underlying stock in a list response. When the stock is
     * present, its code and data type are written into queryBean, so the next refreshes and pages
     * ask for the same stock. When the response or its hkdata is null, both fields are set to null
     * and the next request carries that.
     */
    private void applyHkData(NewWarrantsList list) {
        if (list != null && null != list.getData().getHkdata()) {
            hkData = list.getData().getHkdata();
            if (withSearch) {
                updateStockInfoViews();
                // The search text is overwritten only when the response code is non-empty, so a
                // blank code leaves what the user typed.
                if (!TextUtils.isEmpty(list.getData().getHkdata().getSecurityCode())) {
                    searchEdit.setText(list.getData().getHkdata().getSecurityCode());
                }
            }
            queryBean.setSecurityCode(list.getData().getHkdata().getSecurityCode());
            queryBean.setDataType(list.getData().getHkdata().getDataType());
        } else {
            hkData = null;
            if (withSearch) {
                updateStockInfoViews();
                searchEdit.setText("");
            }
            queryBean.setSecurityCode(null);
            queryBean.setDataType(null);
        }
    }

    /**
     * queryTip delivers its result to updateTitleBarAd, which decides whether the title-bar icon
     * shows.
     */
    private void subscribeTitleBanner() {
        InvestTipProvider.getInstance()
                .<ADImgesBean.DataBean>queryTip(44, this::updateTitleBarAd);
    }

    /**
     * Three outcomes for the right_view icon. A null entry, or one with a blank redirect URL,
     * hides it. An entry with a URL shows it and attaches a BannerClickListener for that entry,
     * replacing any earlier listener. Every branch checks getHsTitleBar because it can return
     * null.
     */
    private void updateTitleBarAd(ADImgesBean.DataBean bean) {
        if (bean == null) {
            if (getHsTitleBar() != null) {
                getHsTitleBar().findViewById(R.id.right_view).setVisibility(View.GONE);
            }
        } else if (TextFormatUtils.isNonBlank(bean.getRedirectUrl())) {
            if (getHsTitleBar() != null) {
                getHsTitleBar().findViewById(R.id.right_view).setVisibility(View.VISIBLE);
                getHsTitleBar().findViewById(R.id.right_view).setOnClickListener(new BannerClickListener(this, bean));
            }
        } else if (getHsTitleBar() != null) {
            getHsTitleBar().findViewById(R.id.right_view).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a fresh quote for the code and data type currently in queryBean and copies name,
     * price and change fields into hkData, then redraws both stock bars. The request body is a
     * JSON array holding one IndustryBlockVo; an empty result list leaves everything unchanged.
     */
    private void queryHkStock() {
        List<IndustryBlockVo> params = new ArrayList<>();
        IndustryBlockVo itemIndustryBlockVo = new IndustryBlockVo();
        itemIndustryBlockVo.setSecurityCode(queryBean.getSecurityCode());
        itemIndustryBlockVo.setDataType(queryBean.getDataType());
        params.clear();
        params.add(itemIndustryBlockVo);
        String jsonParams = FastJsonInstrumentation.toJSONString(params);
        // A blank serialisation means there is nothing to send, so no request is made.
        if (TextFormatUtils.isBlank(jsonParams)) {
            return;
        }
        ApiLocator.getNewsApi().querySimpleBySecurityCodes(jsonParams).subscribe(new ResultObserver<List<StockEntity>>() {
            @Override
            public void onResult(List<StockEntity> list) {
                if (list.size() > 0) {
                    StockEntity entity = list.get(0);
                    stockInfoLayout.setVisibility(View.VISIBLE);
                    // hkData is null when no list response has supplied a stock yet, so a holder
                    // is created before the fields are copied.
                    if (hkData == null) {
                        hkData = new NewWarrantsList.HkData();
                    }

                    hkData.securityCode = entity.securityCode;
                    hkData.name = entity.name;
                    hkData.lastPrice = entity.lastPrice;
                    hkData.highAndLow = entity.highAndLow;
                    hkData.highAndLowLimited = entity.highAndLowLimited;
                    updateStockInfoViews();
                }
            }
        });
    }

    /**
     * Prefetches trade dates with tomorrowDate and the same other arguments showFilterDialog uses,
     * so the date filter can open with cached options. A null result leaves tradeDates unchanged.
     */
    private void loadTradeDates() {
        MarketApi.queryTradeDates(queryBean.getDataType(), tomorrowDate, 5, null,
                new JsonResponseCallback<TradeDateListBean>() {
                    @Override
                    public void onResult(@Nullable TradeDateListBean result) {
                        if (result != null) {
                            tradeDates = result;
                        }
                    }
                });
    }

    /**
     * Colours each active filter header item in the accent colour. Type and people count as active
     * through their select flags; date counts as active when listDates is non-blank. The yellow
     * arrow is the down variant while the dialog is visible and the other variant otherwise.
     */
    private void updateFilterHighlights() {
        if (queryBean.isSelectType()) {
            typeText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            if (filterDialog.isVisible()) {
                typeImage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            } else {
                typeImage.setBackgroundResource(R.drawable.turbo_type_d_yellow);
            }
        }

        if (queryBean.isSelectPeople()) {
            peopleText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            if (filterDialog.isVisible()) {
                peopleImage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            } else {
                peopleImage.setBackgroundResource(R.drawable.turbo_type_d_yellow);
            }
        }

        if (TextFormatUtils.isNonBlank(queryBean.getListDates())) {
            dateText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            if (filterDialog.isVisible()) {
                dateImage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            } else {
                dateImage.setBackgroundResource(R.drawable.turbo_type_d_yellow);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both flags stay false, so the plain load-more layout is used.
        if (getArguments() != null) {
            withSearch = getArguments().getBoolean("issuing_warrant_with_search");
            ptrEnabled = getArguments().getBoolean("ptr_enable", false);
        }
        // Without search, the query is built from the caller's stock_type and stock_code
        // arguments. With search, queryBean is still null here and is created below with the
        // default data type.
        if (!withSearch) {
            queryBean = new WarrantQueryBean();
            readArguments();
        }
        if (withSearch && getHsTitleBar() != null) {
            getHsTitleBar().setTitleText(getString(R.string.txt_title_incoming_warrants));
            getHsTitleBar().addIconForRight(R.drawable.my_weibo_content_guid_black, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, IssuingWarrantsFragment.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // The default data type 10000 applies only when no query was built above, which is the
        // search case.
        if (queryBean == null) {
            queryBean = new WarrantQueryBean();
            queryBean.setDataType(String.valueOf(10000));
        }
        // The first request asks for 20 rows sorted by listing date ascending. This matches the
        // ascending arrow that initViews puts on the first sort header.
        queryBean.setLimit("20");
        queryBean.setOrderBy("listingDate");
        queryBean.setOrder("ASC");
        // tomorrowDate is today plus one calendar day, formatted as yyyyMMdd. Calendar.add rolls
        // the month and year over, so the last day of a month yields the first day of the next.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        tomorrowDate = dateFormat.format(calendar.getTime());
        // Both requests are asynchronous. loadTradeDates reads the query's data type, so it must
        // stay after the query is set up.
        subscribeTitleBanner();
        loadTradeDates();
    }

    @Override
    public void onRefresh() {
        // resetPaging runs before loadedCount is read, so the request starts from the reset
        // offset.
        resetPaging();
        queryBean.setOffset(loadedCount);
        MarketApi.<NewWarrantsList>queryNewWarrantListing(queryBean, "",
                new BeanCallback<NewWarrantsList>() {
                    @Override
                    public void reportError(String code, String message, Exception e) {
                        // When nothing is shown yet, the error state replaces the list. Otherwise
                        // the rows stay, and load-more is finished with more still allowed, so
                        // paging can be retried.
                        super.reportError(code, message, e);
                        if (adapter.getData().isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);
                            showError();
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onResult(NewWarrantsList result) {
                        // A result that arrives while the list scrolls, within 500 ms of a header
                        // scroll, or while a finger is down is discarded, not queued. A later
                        // refresh trigger must load it again.
                        if (isListBusy()) {
                            return;
                        }
                        // applyHkData runs before the empty check, so a response without rows
                        // still updates the stock bar and the query.
                        applyHkData(result);
                        if (withSearch) {
                            searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                        }
                        if (result == null || result.getData().getWarrantData() == null ||
                                result.getData().getWarrantData().isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);
                            showEmpty3();
                            return;
                        }

                        List<WarrantsBean> list = result.getData().getWarrantData();
                        headerView.setVisibility(View.VISIBLE);
                        headerScrollView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                        onDataLoaded(list);
                        int size = list == null ? 0 : list.size();
                        // loadMoreFinish runs only when adapter.getDataSize() is positive. A full page (size
                        // equal to pageSize) keeps load-more on.
                        if (adapter.getDataSize() > 0) {
                            loadMoreContainer.loadMoreFinish(false, size == pageSize);
                        }
                    }
                });
    }

    /**
     * Public wrapper over onRefresh; onRealtimeNotify reloads through it.
     */
    public void refreshList() {
        onRefresh();
    }

    /**
     * True if a vertical scroll is in progress, the header scrolled in the last 500 ms, or the
     * HsRecyclerView reports a touch. It is false while recyclerView is still null.
     */
    private boolean isListBusy() {
        return recyclerView != null && (scrolling || scrollChanged || ((HsRecyclerView) recyclerView).isTouching());
    }

    @Override
    protected void onLoadingTimeout() {
        isListBusy();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page at offset loadedCount. There is no busy check here, unlike
        // onRefresh, so appended rows are applied even during scrolling.
        queryBean.setOffset(loadedCount);
        MarketApi.<NewWarrantsList>queryNewWarrantListing(queryBean, "",
                new BeanCallback<NewWarrantsList>(true) {
                    @Override
                    public void reportError(String code, String message, Exception e) {
                        super.reportError(code, message, e);
                        // Errors keep load-more enabled so the next page can be retried.
                        loadMoreContainer.loadMoreFinish(false, true);
                    }

                    @Override
                    public void onResult(NewWarrantsList result) {
                        // As in onRefresh, every page can change the underlying stock and the
                        // query's code and data type.
                        applyHkData(result);
                        if (withSearch) {
                            searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                        }
                        if (result == null || result.getData().getWarrantData() == null || result.getData().getWarrantData().isEmpty()) {
                            loadMoreContainer.loadMoreFinish(false, false);
                            return;
                        }
                        List<WarrantsBean> list = result.getData().getWarrantData();
                        onDataLoaded(list);
                        // An empty page, or one shorter than pageSize, ends paging. For example,
                        // with pageSize 20 a page of 13 rows stops further loads, while exactly 20
                        // rows keeps load-more on.
                        if (list.size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }
                });
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "即将上市轮证";
    }

    @Override
    protected int getLayoutRes() {
        // The search page takes the search layout; otherwise ptr_enable picks the second layout,
        // and the plain load-more list is the default. getLoadMode returns 3 for both of the first
        // two cases.
        if (withSearch) {
            return R.layout.issuing_warrant_recycler_ptr_loadmore;
        } else if (ptrEnabled || withSearch) {
            return R.layout.qt_disallow_base_recyler_ptr_loadmore;
        } else {
            return R.layout.warrant_issuing_recyler_list_with_loadmore;
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_issuing_warrant;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        QuoteUtils.Companion.setDisallowIntercept(recyclerView, getArguments());
        statusView.setLoadingVerticalGravity(LoadingStatusView.LOADING_VERTICAL_CENTER);
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        // scrolling is true for any state other than idle; isListBusy reads it to drop refresh
        // results.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        // Caps the recycled pool for view type 257 at 20 holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // The header is inflated against rootView for its layout parameters but not attached to
        // it.
        headerView = XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.header_issuing_warrants, (ViewGroup) rootView, false);

        typeLayout = headerView.findViewById(R.id.type);
        typeText = headerView.findViewById(R.id.text_type);
        typeImage = headerView.findViewById(R.id.typeimage);

        peopleLayout = headerView.findViewById(R.id.people);
        peopleText = headerView.findViewById(R.id.text_people);
        peopleImage = headerView.findViewById(R.id.peopleimage);

        dateLayout = headerView.findViewById(R.id.date);
        dateText = headerView.findViewById(R.id.text_date);
        dateImage = headerView.findViewById(R.id.dateimage);

        // Search views exist only in the search layout, so they are looked up, shown and wired
        // only when withSearch is true.
        if (withSearch) {
            bindViews(rootView);
        }

        if (withSearch) {
            searchRoot.setVisibility(View.VISIBLE);
        }

        typeLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        if (withSearch) {
            searchButton.setOnClickListener(this);
            stockInfoLayout.setOnClickListener(this);
            stockInfo2Layout.setOnClickListener(this);
        }

        headerScrollView = headerView.findViewById(R.id.hsv_header);
        initScrollHelper(R.id.hsv_item, headerScrollView);
        // Each horizontal header scroll sets scrollChanged and restarts a 500 ms timer. For
        // example, scrolls at 0 ms and 300 ms clear the flag at 800 ms, because the first timer is
        // removed before the second is posted.
        headerScrollView.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            scrollChanged = true;
            headerScrollView.removeCallbacks(scrollEndRunnable);
            headerScrollView.postDelayed(scrollEndRunnable, 500);
        });

        ViewGroup _container_tv = headerView.findViewById(R.id.container_tv);
        inflateTopLayout(headerView);

        // Clears the arrow on every OrderIconTextView in the header, so only the tapped column
        // shows one.
        Runnable resetOrderIconRunnable = () -> {
            for (int i = 0; i < _container_tv.getChildCount(); i++) {
                View view = _container_tv.getChildAt(i);
                if (view instanceof OrderIconTextView) {
                    ((OrderIconTextView) view).setOrderType(null);
                }
            }
        };
        for (int i = 0; i < _container_tv.getChildCount(); i++) {
            View view = _container_tv.getChildAt(i);
            if (view instanceof OrderIconTextView) {
                OrderIconTextView oitv = (OrderIconTextView) view;
                // The child at index 0 starts ascending and supplies the initial sortKey. The
                // request itself is set to listingDate ascending, as in onCreate.
                if (i == 0) {
                    oitv.setOrderType(false);
                    descending = false;
                    sortKey = String.valueOf(oitv.getTag());
                    queryBean.setOrderBy("listingDate");
                    queryBean.setOrder("ASC");
                }
                // Tapping a column cycles its direction: no arrow becomes descending, descending
                // becomes ascending, and ascending becomes descending. The old state is read
                // before resetOrderIconRunnable clears it; swapping those two steps would make
                // every tap start from no arrow. The column tag becomes orderBy, and the list
                // reloads from the first page.
                oitv.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
                    Boolean oldType = oitv.isDescending();
                    resetOrderIconRunnable.run();
                    sortKey = String.valueOf(v.getTag());
                    if (oldType == null) {
                        descending = true;
                    } else {
                        descending = !oldType;
                    }
                    oitv.setOrderType(descending);
                    queryBean.setOrderBy(sortKey);
                    if (!descending) {
                        queryBean.setOrder("ASC");
                    } else {
                        queryBean.setOrder("DESC");
                    }

                    onRefresh();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        }

        if (withSearch) {
            // Pull-to-refresh is wired only on the search page. A pull starts only when the app
            // bar is fully expanded and the list itself can be pulled down.
            ptrLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return atTop && PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }
            });
        }

        // Each realtime notification reloads the list through refreshList.
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);

    }

    private Unit onRealtimeNotify(RealtimeNotifyData realTimeNotifyData) {
        refreshList();
        return null;
    }

    /**
     * Abbreviates an amount string. It first rounds up to two decimals. With English selected it
     * then uses thousand steps: plain below 1000, then K, M, B and T. Otherwise it uses
     * ten-thousand steps: plain below 10000, then the wan string for division by 10000 and the yi
     * string for division by 100000000. Negative values fall below every threshold and stay plain.
     * A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
     */
    public String formatIssueAmount(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal tempUp = bigDecimal.setScale(2, RoundingMode.UP);
        double doubleValue = tempUp.doubleValue();
        if (LanguageUtils.isEnglishSelected()) {
            BigDecimal trillionVal = new BigDecimal("1000000000000");
            if (doubleValue < 1000) {
                tempUp = tempUp.setScale(2, RoundingMode.UP);
                return TextFormatUtils.formatFixedDouble(tempUp.doubleValue(), 2);
            } else if (doubleValue >= 1000 && doubleValue < 1000000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(doubleValue, 1000), 2) + "K";
            } else if (doubleValue >= 1000000 && doubleValue < 1000000000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(doubleValue, 1000000), 2) + "M";
            } else if (doubleValue >= 1000000000 && tempUp.compareTo(trillionVal) < 0) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(doubleValue, 1000000000), 2) + "B";
            } else {
                // The T branch divides with HALF_UP and returns BigDecimal text rather than going
                // through formatFixedDouble. For example, 2500000000000 gives 2.50T.
                BigDecimal tempDiff = tempUp.divide(trillionVal, 2, RoundingMode.HALF_UP);
                return tempDiff.toString() + "T";
            }
        } else {

            if (doubleValue < 10000) {
                tempUp = tempUp.setScale(2, RoundingMode.UP);
                return TextFormatUtils.formatFixedDouble(tempUp.doubleValue(), 2);
            } else if (doubleValue >= 10000 && doubleValue < 100000000) {
                // Example: 123456 rounds up to 123456.00, and dividing by 10000 with UP gives
                // 12.35, shown as 12.35 followed by the wan string.
                tempUp = tempUp.divide(new BigDecimal(10000), 2, RoundingMode.UP);
                return tempUp + ResourceUtils.getString(com.wq.controls.R.string.wan);
            } else {
                tempUp = tempUp.divide(new BigDecimal(100000000), 2, RoundingMode.UP);
                return tempUp + ResourceUtils.getString(com.wq.controls.R.string.yi);
            }
        }
    }

    /**
     * Used only without search. Bundle.getInt returns 0 when stock_type is absent, so the data
     * type becomes "0", and a missing stock_code leaves the security code null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        int warrantMarketType = args.getInt("stock_type");
        String stockCode = args.getString("stock_code");
        queryBean.setDataType(String.valueOf(warrantMarketType));
        queryBean.setSecurityCode(stockCode);
    }

    /**
     * Looks up the search-page views and creates the StockSearchHelper whose callbacks edit
     * queryBean. It also adds the scroll and app-bar listeners that show and hide the compact
     * stock bar.
     */
    private void bindViews(View view) {
        searchLayout = view.findViewById(R.id.search);
        searchRoot = view.findViewById(R.id.searchRoot);
        searchEdit = view.findViewById(R.id.et_search);

        stockInfoLayout = view.findViewById(R.id.stockInfo);
        stockInfoContainer = view.findViewById(R.id.ll_stock_info);
        allStocksText = view.findViewById(R.id.all_stocks);
        nameText = view.findViewById(R.id.name);
        codeText = view.findViewById(R.id.code);
        priceText = view.findViewById(R.id.zxj);
        changeText = view.findViewById(R.id.zd);
        changePercentText = view.findViewById(R.id.zdf);

        searchButton = view.findViewById(R.id.search_button);

        stockInfo2Layout = view.findViewById(R.id.stockInfo2);
        name2Text = view.findViewById(R.id.name2);
        price2Text = view.findViewById(R.id.zxj2);
        change2Text = view.findViewById(R.id.zd2);
        changePercent2Text = view.findViewById(R.id.zdf2);

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        appBarLayout = view.findViewById(R.id.appbar);

        loadMoreContainer2 = view.findViewById(R.id.loadMoreRecycler);

        searchHelper = new StockSearchHelper(getActivity(),
                searchEdit, searchLayout, 1,
                DataTypeGroupProvider.getDataTypeGroup(10000), new StockSearchHelper.SearchCallback() {
            // Clearing the search drops the code, strike and recovery filters but does not reload.
            // keyBoardHide reloads later when the text is blank and a stock was shown.
            @Override
            public void onClear() {
                queryBean.setStrikePrice("");
                queryBean.setRecoveryPrice("");
                queryBean.setSecurityCode("");
                searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
            }

            @Override
            public void onItemSelected(StockBean cn) {
                queryBean.setSecurityCode(cn.getWindCode());
                queryBean.setDataType(String.valueOf(cn.getDataType()));
                queryBean.setStrikePrice("");
                queryBean.setRecoveryPrice("");
                searchLayout.setVisibility(View.GONE);
                stockInfoLayout.setVisibility(View.VISIBLE);

                allStocksText.setVisibility(View.INVISIBLE);
                stockInfoContainer.setVisibility(View.VISIBLE);
                codeText.setText(cn.getWindCode());
                if (!TextUtils.isEmpty(cn.getWindCode())) {
                    searchEdit.setText(cn.getWindCode());
                }
                searchEdit.setClearIconVisibleInOut(true);
                queryHkStock();
                onRefresh();
                searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
            }
        });
        searchHelper.setOutsideTouchable(false);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> onAppBarOffsetChanged(appBarLayout, i));
        // With a stock selected, any vertical scroll shows the compact bar and reserves 30dp below
        // the list; onAppBarOffsetChanged undoes both.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null == hkData) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadMoreContainer2.getLayoutParams();
                params.bottomMargin = UiUtil.dipToPxInt(30);
                loadMoreContainer2.setLayoutParams(params);
                stockInfo2Layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Records whether the app bar is fully expanded. With a stock selected, any offset other than
     * exactly the stock bar's bottom edge hides the compact bar and removes the margin. The bar
     * therefore stays only when the app bar has collapsed to that edge, for example a bottom of
     * 120 px with an offset of -120.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        atTop = verticalOffset == 0;
        if (hkData != null && Math.abs(verticalOffset) != stockInfoLayout.getBottom()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadMoreContainer2.getLayoutParams();
            params.bottomMargin = UiUtil.dipToPxInt(0);
            loadMoreContainer2.setLayoutParams(params);
            stockInfo2Layout.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
        // Dispatches by view id. The three filter items open the dialog with types 0, 1 and 4 and
        // log one event each.
        int id = v.getId();
        if (id == R.id.type) {
            showFilterDialog(0, typeImage, typeText);
            EventTracker2.logContextEvent(getContext(),
                    "Comingsoon_filteroftypeClicks",
                    "轮证中心-即将上市内页类型筛选点击数");
        } else if (id == R.id.people) {
            showFilterDialog(1, peopleImage, peopleText);
            EventTracker2.logContextEvent(getContext(),
                    "Comingsoon_filterofMMClicks",
                    "轮证中心-即将上市内页发行人筛选点击数");
        } else if (id == R.id.date) {
            showFilterDialog(4, dateImage, dateText);
            EventTracker2.logContextEvent(getContext(),
                    "Comingsoon_filterofdateClicks",
                    "轮证中心-即将上市内页上市日期筛选点击数");
        } else if (id == R.id.search_button) {
            onSearchButtonClick();
        } else if (id == R.id.stockInfo || id == R.id.stockInfo2) {
            onStockInfoClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Swaps the stock bar for the search field and forces focus and the soft keyboard. When a
     * stock is selected, it prefills the code without the suffix after the last dot (ABC.XY
     * becomes ABC) and runs the search for it.
     */
    private void onSearchButtonClick() {
        stockInfoLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        searchEdit.requestFocus();
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);

        if (hkData != null && TextFormatUtils.isNonBlank(hkData.getSecurityCode())) {
            String code = hkData.getSecurityCode();
            int dot = code.lastIndexOf(".");
            searchEdit.setText(dot >= 0 ? code.substring(0, dot) : code);
            searchHelper.performSearch(searchEdit.getText());
        }
        EventTracker2.logContextEvent(getContext(),
                "Comingsoon_searchbuttonClicks",
                "轮证中心-即将上市内页搜索按钮点击数");
    }

    /**
     * Opens the detail page for the selected stock. It does nothing without hkData and returns
     * early when the data type is blank.
     */
    private void onStockInfoClick() {
        if (hkData != null) {
            String dataType = hkData.getDataType();
            String securityCode = hkData.getSecurityCode();
            String name = hkData.name == null ? null : hkData.name.trim();
            if (TextFormatUtils.isBlank(dataType)) {
                return;
            }

            StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(securityCode);
            stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(name);
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(dataType);
            ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo);
        }
    }

    /**
     * Opens the shared filter dialog for one filter type, seeded with the current query.
     * Confirming replaces queryBean with the dialog's query and reloads; closing or cancelling
     * only restores the header highlights. For type 4 the options are the trade dates, taken from
     * the cache or fetched now.
     */
    private void showFilterDialog(final int dialogType, final ImageView topImageView, final TextView topTxtView) {
        if (queryBean == null) {
            return;
        }
        // One dialog instance is kept. The constructor only receives the first type used; later
        // calls switch it with setFilterType.
        if (filterDialog == null) {
            filterDialog = new WarrantFilterDialogFragment(dialogType);
        }
        filterDialog.setFilterType(dialogType);
        filterDialog.setInitialQuery(queryBean);
        filterDialog.setListingMode(true);
        if (dialogType == 4) {
            //加载交易日列表
            if (tradeDates == null) {
                // A fetch error gives the dialog an empty option list. A null result sets nothing
                // and leaves tradeDates null for the next attempt.
                MarketApi.queryTradeDates(queryBean.getDataType(), tomorrowDate, 5, null,
                        new JsonResponseCallback<TradeDateListBean>() {
                            @Override
                            public void logError(String errorCode, String errorMessage, @Nullable Exception e) {
                                filterDialog.setOptions(new ArrayList<>());
                            }

                            @Override
                            public void onResult(@Nullable TradeDateListBean result) {
                                if (result != null) {
                                    tradeDates = result;
                                    if (tradeDates.data != null) {
                                        filterDialog.setOptions(tradeDates.data);
                                    } else {
                                        filterDialog.setOptions(new ArrayList<>());
                                    }
                                }
                            }
                        });
            } else {
                filterDialog.setOptions(tradeDates.data);
            }
        }
        filterDialog.setCallback(new WarrantFilterDialogFragment.FilterCallback() {
            @Override
            public void onConfirm(WarrantQueryBean queryBean) {
                EventTracker2.logContextEvent(activity,
                        "Comingsoon_filterofconfirmbuttonClicks",
                        "轮证中心-即将上市内页确定筛选点击数");

                resetFilterColors();
                if (withSearch) {
                    stockInfoLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
                // From here on the fragment uses the query object returned by the dialog, so later
                // sort and search edits go into that object.
                IssuingWarrantsFragment.this.queryBean = queryBean;
                updateFilterHighlights();
                onRefresh();
            }

            @Override
            public void onIndexChanged(int index) {
                // queryBean here is the fragment's field, not onConfirm's parameter. Only the bean
                // at index ends up checked; for example, index 1 of three beans checks just the
                // second.
                List<WarrantQueryBean.TypeBean> beans = queryBean.getTypeBeans();
                for (int i = 0; i < beans.size(); i++) {
                    if (i == index) {
                        beans.get(i).setChecked(true);
                    } else {
                        beans.get(i).setChecked(false);
                    }
                }
            }

            @Override
            public void onClose() {
                restoreFilterState();
            }
        });
        // A cancel through the base dialog listener restores highlights just like onClose. Its
        // onConfirm is empty, and confirmation is handled by FilterCallback.onConfirm.
        filterDialog.setFilterDialogListener(new FilterDialogFragment.FilterDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                restoreFilterState();
            }
        });
        filterDialog.show(getChildFragmentManager(), "warrant");
        // The tapped header item is highlighted at once; a view with id moreimage gets a different
        // selected icon.
        topTxtView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        if (topImageView.getId() == R.id.moreimage) {
            topImageView.setBackgroundResource(R.drawable.screening_selected); //改变筛选图标状态
        } else {
            topImageView.setBackgroundResource(R.drawable.turbo_type_down_yellow); //改变筛选图标状态
        }
    }

    /**
     * Puts all three header items back to the plain icon and the normal text colour. Both callers
     * follow it with updateFilterHighlights to reapply the active ones.
     */
    private void resetFilterColors() {
        typeImage.setBackgroundResource(R.drawable.turbo_type_down);
        peopleImage.setBackgroundResource(R.drawable.turbo_type_down);
        dateImage.setBackgroundResource(R.drawable.turbo_type_down);

        typeText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        peopleText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        dateText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
    }

    /**
     * Without hkData, the bar shows allStocksText instead of the quote fields. Otherwise both bar
     * copies get the same name, price, change and percent, with the code cut at its last dot.
     * Every colour comes from highAndLowLimited, including the price and change colours.
     */
    private void updateStockInfoViews() {
        if (hkData == null) {
            stockInfoContainer.setVisibility(View.GONE);
            allStocksText.setVisibility(View.VISIBLE);
            return;
        }

        stockInfoLayout.setVisibility(View.VISIBLE);
        stockInfoContainer.setVisibility(View.VISIBLE);
        allStocksText.setVisibility(View.GONE);

        if (hkData.securityCode.contains(".")) {
            codeText.setText(hkData.securityCode.substring(0, hkData.securityCode.lastIndexOf(".")));
        } else {
            codeText.setText(hkData.securityCode);
        }
        nameText.setText(hkData.name);

        priceText.setText(TextFormatUtils.orDoubleDash(hkData.lastPrice));
        priceText.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

        changeText.setText(TextFormatUtils.addPlusPrefix(hkData.highAndLow));
        changeText.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

        changePercentText.setText(TextFormatUtils.formatPercentFixed(hkData.highAndLowLimited, 2));
        changePercentText.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

        name2Text.setText(hkData.name);

        price2Text.setText(TextFormatUtils.orDoubleDash(hkData.lastPrice));
        price2Text.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

        change2Text.setText(TextFormatUtils.addPlusPrefix(hkData.highAndLow));
        change2Text.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

        changePercent2Text.setText(TextFormatUtils.formatPercentFixed(hkData.highAndLowLimited, 2));
        changePercent2Text.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach limit onWarrantQueryBeanChanged to the
        // time the fragment is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Override
    public void keyBoardHide(int height) {
        // Closing the keyboard on the search page leaves search mode and dismisses the suggestion
        // popup. With blank text and a stock shown, the code, strike and recovery filters are
        // cleared, the list reloads and hkData is dropped. hkData is nulled after onRefresh is
        // called, and the response can set it again through applyHkData. With text present, the
        // bar follows whether hkData exists.
        if (withSearch) {
            stockInfoLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            if (searchHelper.getPopup() != null && searchHelper.getPopup().isShowing()) {
                searchHelper.getPopup().dismiss();
            }

            if (TextFormatUtils.isBlank(searchEdit.getText().toString())) {
                allStocksText.setVisibility(View.VISIBLE);
                stockInfoContainer.setVisibility(View.GONE);
                if (hkData != null) {
                    queryBean.setStrikePrice("");
                    queryBean.setRecoveryPrice("");
                    queryBean.setSecurityCode("");
                    onRefresh();
                    hkData = null;
                }
            } else {
                if (hkData == null) {
                    allStocksText.setVisibility(View.VISIBLE);
                    stockInfoContainer.setVisibility(View.GONE);
                } else {
                    allStocksText.setVisibility(View.GONE);
                    stockInfoContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opening the keyboard needs no change; onSearchButtonClick already switches to search mode.
     */
    @Override
    public void keyBoardShow(int height) {
    }

    /**
     * Delivered on the main thread. Only the event's security code is taken, the rest of the query
     * stays as it is, and then the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantQueryBeanChanged(WarrantQueryBean queryBean) {
        this.queryBean.setSecurityCode(queryBean.getSecurityCode());
        this.queryBean.setDataType(String.valueOf(this.queryBean.getDataType()));
        onRefresh();
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected int getLoadMode() {
        // Uses the same ptr_enable-or-search condition that selects the first two layouts in
        // getLayoutRes.
        return ptrEnabled || withSearch ? 3 : 1;
    }

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, WarrantsBean item) {
        // Binds one warrant row. The stock cell gets the name, code, data type, status and
        // realtime-permission flag. Text columns go through fallbackIfEmpty with "--", dueDate is
        // reformatted from yyyyMMdd to yyyy-MM-dd, and a blank circulation shows "--" without
        // calling formatIssueAmount.
        StockBaseInfoView stockInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        boolean hasRealtimePermission = KmpFunctionUtil.INSTANCE.checkRealTimePermission(String.valueOf(item.getDataType()), item.securityCode, item.isRealTime);
        stockInfoView.setStockBaseInfo(item.name, item.securityCode, TextFormatUtils.parseIntOrZero(item.dataType), item.getStatus(), hasRealtimePermission);
        holder.setText3(R.id.listed_date, TextFormatUtils.fallbackIfEmpty(item.listingDate, "--"));
        holder.setText3(R.id.strike_price, TextFormatUtils.fallbackIfEmpty(item.strikePrice, "--"));
        holder.setText3(R.id.turbo_jnjw, TextFormatUtils.signedPercentOrFallback(item.priceInOut, "--"));
        holder.setText3(R.id.recycle_price, TextFormatUtils.fallbackIfEmpty(item.getRecoveryPrice(), "--"));
        holder.setText3(R.id.issue_price, TextFormatUtils.fallbackIfEmpty(item.issuePrice, "--"));
        holder.setText3(R.id.lot_size, TextFormatUtils.fallbackIfEmpty(item.lotSize, "--"));
        holder.setText3(R.id.exchange_ratio, TextFormatUtils.formatGroupedTwoDecimalsString(item.exchangeRate));
        String dueDate = DateUtil2.reformatDate(item.dueDate, "yyyyMMdd", "yyyy-MM-dd");
        holder.setText3(R.id.due_date, TextFormatUtils.fallbackIfEmpty(dueDate, "--"));
        holder.setText3(R.id.issue_amount, TextFormatUtils.isBlank(item.totCirculation) ? "--" : formatIssueAmount(item.totCirculation));
        // A recovery price rate of exactly "0.00%" is shown as "--", the same as a missing one.
        if ("0.00%".equals(item.recoveryPriceRate)) {
            holder.setText3(R.id.jhs, "--");
        } else {
            holder.setText3(R.id.jhs, TextFormatUtils.fallbackIfEmpty(item.recoveryPriceRate, "--"));
        }
        // One listener is shared by the stock cell and every child of hsv_child, so a tap anywhere
        // in the row opens the same detail page.
        View.OnClickListener onClickListener = v -> onStockItemClick(item, v);
        stockInfoView.setOnClickListener(onClickListener);
        ViewGroup layout_container = (ViewGroup) holder.findView(R.id.hsv_child);
        for (int idx = 0, len = layout_container.getChildCount(); idx < len; ++idx) {
            View child = layout_container.getChildAt(idx);
            child.setOnClickListener(onClickListener);
        }
    }

    /**
     * Opens the quote detail for a row and logs the click. The early return for a blank data type
     * still calls both tracking end steps, keeping onClickEventEnter and onClickEventEnd paired.
     */
    @SensorsDataInstrumented
    private void onStockItemClick(WarrantsBean item, View v) {
        MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
        String fullType = item.dataType;
        String code = item.getSecurityCode();
        String name = item.getName();
        if (TextFormatUtils.isBlank(fullType)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }

        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(code);
        stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(name);
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(fullType);

        ProviderHub.openQuotesDetail(activity, stockBaseInfo);
        EventTracker2.logEventArgs("Comingsoon_individualstockClicks",
                "轮证中心-即将上市内页个股点击数",
                new String[]{"code", stockBaseInfo.stockCode},
                new String[]{"name", stockBaseInfo.stockName});
        // With a title bar present it records a page view. Otherwise it records a stock click with
        // the query's code, which is skipped when queryBean is null.
        if (getHsTitleBar() != null) {
            Analytics.trackNearlyLaunchedWarrantsView();
        } else {
            if (queryBean != null) {
                Analytics.trackNearlyLaunchedStockClick(queryBean.getSecurityCode());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        // Logs the tab on every visibility change, visible or not, passing the current code, or
        // null when there is no query yet.
        super.notifyVisible(visible);
        Analytics.trackWarrantsDataTabClick("即将上市", queryBean == null ? null : queryBean.getSecurityCode());
    }
}
