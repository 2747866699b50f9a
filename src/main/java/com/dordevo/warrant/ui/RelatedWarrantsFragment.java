/*
 * Shows a sortable, filterable, paged list of warrants with a quote header for the underlying
 * security, or the full list when no stock_code argument is passed. initView seeds one
 * WarrantQueryBean from the arguments. Searches, filter dialogs, sort headers, EventBus events,
 * pull-to-refresh and realtime pushes then edit or replace that bean and call loadWarrants.
 * loadWarrants pages the rows into displayedWarrants for WarrantsListAdapter. The header quote
 * arrives by two paths: bindQuoteData reads it from the warrant response, while
 * queryIndustryStocks fetches it separately and HkQuoteResultCallback fills the panels; the timer
 * tick repeats the second path. initView must run before the other methods, since it sets
 * queryBean and nearly every view field.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.dordevo.app.main.ui.CustomMarqueeView;
import com.dordevo.hs_ads.bean.AdResourceBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.hs_ads.helper.MarqueeHelper;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.warrant.bean.WarrantsBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreListViewContainer;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.userstocks.helper.InterceptLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.Analytics;
import app.analytics.WarrantViewHelper;
import app.quotes.QuotesPermission;
import app.network.BeanCallback;
import router.ProviderHub;
import app.invest.InvestTipProvider;
import app.log.Logger;
import events.EventBusHelper;
import events.RefreshEvent;
import app.api.market.ApiLocator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class RelatedWarrantsFragment extends LazyTimerFragment implements View.OnClickListener {
    private static final String TAG = "Turbo";
    /**
     * Rows per page: loadNextPage advances the request offset by this amount, and at most this
     * many rows of any one response are added to the list.
     */
    private static int PAGE_SIZE = 50;

    /**
     * allWarrants holds only the latest response's rows, while displayedWarrants accumulates pages
     * and is the list the adapter shows; loadWarrants copies from the first into the second.
     */
    ArrayList<WarrantsBean> allWarrants = new ArrayList<>();
    public ArrayList<WarrantsBean> displayedWarrants = new ArrayList<>();
    /**
     * Sort code combining column and direction, as drawn by refreshSortIcons: odd codes are
     * descending and even codes ascending. It starts at 5 (volumeSortIcon descending), and
     * initView switches it to 3 when an industry code is passed.
     */
    public int sortType = 5;
    /**
     * Number of rows taken from the latest response, min(response size, PAGE_SIZE); for example,
     * 73 rows give 50.
     */
    private int pageCount = 0;
    /**
     * The filter dialog's first and second values; either one being non-empty lights up the date
     * filter button in updateFilterColors.
     */
    private String dateStart = "";
    private String dateEnd = "";
    private int filterKind = 0;
    /**
     * Offset sent with queryBean. At 0 a response replaces the rows; at any other value, unless
     * the call clears, the response is appended.
     */
    int offset = 0;
    /**
     * Set by the WarrantQueryBean event, which has already loaded, so that the next notifyVisible
     * only clears this flag instead of reloading again.
     */
    private boolean skipNextLoad;

    private String name;
    private String stockCode;
    private String stockType;
    InterceptLinearLayout root_layout;

    private ImageView priceSortIcon;
    private ImageView changePctSortIcon;
    private ImageView volumeSortIcon;
    private ImageView amountSortIcon;
    private ImageView xsjSortIcon;
    private ImageView sjggSortIcon;
    private ImageView gearingRatioSortIcon;
    private ImageView premiumSortIcon;
    private ImageView shjSortIcon;
    private ImageView dqrSortIcon;
    private ImageView jnjwSortIcon;
    private ImageView jhbSortIcon;
    private ImageView ysbfSortIcon;
    private ImageView hgblSortIcon;
    private ImageView lowerStrikeIcon;
    private ImageView upperStrikeIcon;
    private TextView typeLabel;
    private TextView peopleLabel;
    private TextView dateLabel;
    private TextView moreLabel;
    private ImageView typeIcon;
    private ImageView peopleIcon;
    private ImageView dateIcon;
    private ImageView moreIcon;
    private CustomTextView priceView;
    private CustomTextView changeView;
    private CustomTextView changePctView;
    private CustomTextView nameView;
    private CustomTextView priceView2;
    private CustomTextView changeView2;
    private CustomTextView changePctView2;
    private CustomTextView nameView2;
    private LoadingStatusView emptyView;
    private String stockName;
    /**
     * Latest header quote strings. bindQuoteData and HkQuoteResultCallback write them, and
     * HkQuoteResultCallback reads them back to fill both panels.
     */
    private String lastPrice;
    private String highAndLow;
    private String highAndLowLimited;
    public LinearLayout headerLayout;
    public LinearLayout dynamicContainer;
    public LinearLayout searchLayout;
    /**
     * stockInfoView is the header quote panel; stockInfoView2 is its sticky copy, shown by
     * updateStickyTitle once the first panel scrolls past.
     */
    private View stockInfoView;
    private View stockInfoView2;
    private ListView listView;
    private WarrantsListAdapter listAdapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout refreshFrame;
    private ClearEditText searchInput;
    private ScrollableLayout scrollLayout;
    /**
     * Created on the first filter tap and reused afterwards; each opening only resets its type,
     * initial query and callbacks.
     */
    private WarrantFilterDialogFragment filterDialog;
    /**
     * The single query sent by every list request. It is built in initView and can be replaced
     * wholesale by the filter dialog's onConfirm.
     */
    private WarrantQueryBean queryBean;
    private StockSearchHelper searchPopup;

    /**
     * Shared by all sixteen column headers. WarrantViewHelper maps the tapped view and the current
     * code to the new sort code, the icons are redrawn, the bean's order is set from that code,
     * and the list reloads from row 0.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, RelatedWarrantsFragment.class);
            refreshFrame.setVisibility(View.VISIBLE);
            int destType = WarrantViewHelper.resolveSortIndex(v.getId(), sortType);
            sortType = destType;
            refreshSortIcons();
            WarrantViewHelper.applySortOrder(sortType, queryBean);
            // The load clears, so the reordered rows replace the old ones and the offset restarts
            // at 0.
            loadWarrants(true, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    // Accessors for the result callbacks in this package
    static WarrantQueryBean getQueryBean(RelatedWarrantsFragment fragment) {
        return fragment.queryBean;
    }

    static void setSearchTextIfChanged(RelatedWarrantsFragment fragment, CharSequence text) {
        fragment.setSearchTextIfChanged(text);
    }

    static ClearEditText getSearchInput(RelatedWarrantsFragment fragment) {
        return fragment.searchInput;
    }

    static CustomTextView getNameView(RelatedWarrantsFragment fragment) {
        return fragment.nameView;
    }

    static CustomTextView getNameView2(RelatedWarrantsFragment fragment) {
        return fragment.nameView2;
    }

    static void queryIndustryStocks(RelatedWarrantsFragment fragment) {
        fragment.queryIndustryStocks();
    }

    static View getStockInfoView(RelatedWarrantsFragment fragment) {
        return fragment.stockInfoView;
    }

    static void loadWarrants(RelatedWarrantsFragment fragment, boolean clear, boolean filtersReset) {
        fragment.loadWarrants(clear, filtersReset);
    }

    /**
     * These setters only store the string; no view changes until a caller writes the value out.
     */
    static void setLastPriceText(RelatedWarrantsFragment fragment, String value) {
        fragment.lastPrice = value;
    }

    static void setHighAndLowText(RelatedWarrantsFragment fragment, String value) {
        fragment.highAndLow = value;
    }

    static void setHighAndLowLimitedText(RelatedWarrantsFragment fragment, String value) {
        fragment.highAndLowLimited = value;
    }

    static String getLastPriceText(RelatedWarrantsFragment fragment) {
        return fragment.lastPrice;
    }

    static String getHighAndLowText(RelatedWarrantsFragment fragment) {
        return fragment.highAndLow;
    }

    static String getHighAndLowLimitedText(RelatedWarrantsFragment fragment) {
        return fragment.highAndLowLimited;
    }

    static CustomTextView getPriceView(RelatedWarrantsFragment fragment) {
        return fragment.priceView;
    }

    static CustomTextView getChangeView(RelatedWarrantsFragment fragment) {
        return fragment.changeView;
    }

    static CustomTextView getChangePctView(RelatedWarrantsFragment fragment) {
        return fragment.changePctView;
    }

    static CustomTextView getPriceView2(RelatedWarrantsFragment fragment) {
        return fragment.priceView2;
    }

    static CustomTextView getChangeView2(RelatedWarrantsFragment fragment) {
        return fragment.changeView2;
    }

    static CustomTextView getChangePctView2(RelatedWarrantsFragment fragment) {
        return fragment.changePctView2;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "相关轮证";
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    /**
     * Reads the launch arguments, builds the query, finds the views, and wires the load-more
     * footer, pull-to-refresh, list adapter, search popup, touch interception and scroll listener,
     * in that order.
     */
    private void initView(View parent) {
        // The arguments are read without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle arguments = getArguments();
        name = arguments.getString("name");
        stockCode = arguments.getString("stock_code");
        // A missing stock_type defaults to 10000; the same int, as a string, also becomes the
        // query's data type.
        stockType = String.valueOf(arguments.getInt("stock_type", 10000));
        queryBean = new WarrantQueryBean();
        queryBean.setDataType(String.valueOf(arguments.getInt("stock_type", 10000)));
        queryBean.setSecurityCode(arguments.getString("stock_code"));
        queryBean.setIndustryCode(arguments.getString("industry_code"));
        try {
            stockName = arguments.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
            stockName = "";
        }
        // With an industry code, the list starts sorted by highAndLowLimited descending, which is
        // what sort code 3 marks in refreshSortIcons.
        if (!TextUtils.isEmpty(queryBean.getIndustryCode())) {
            sortType = 3;
            queryBean.setOrderBy("highAndLowLimited");
            queryBean.setOrder("DESC");
        }
        dynamicContainer = parent.findViewById(R.id.dynamicPlace);
        stockInfoView = parent.findViewById(R.id.stockInfo);
        stockInfoView2 = parent.findViewById(R.id.stockInfo2);
        searchLayout = parent.findViewById(R.id.search);
        searchInput = parent.findViewById(R.id.et_search);
        listView = parent.findViewById(R.id.listView1);
        headerLayout = parent.findViewById(R.id.head);
        typeLabel = parent.findViewById(R.id.text_type);
        dateLabel = parent.findViewById(R.id.text_date);
        peopleLabel = parent.findViewById(R.id.text_people);
        moreLabel = parent.findViewById(R.id.text_more);
        priceView = parent.findViewById(R.id.zxj);
        changeView = parent.findViewById(R.id.zd);
        changePctView = parent.findViewById(R.id.zdf);
        nameView = parent.findViewById(R.id.name);
        priceView2 = parent.findViewById(R.id.zxj2);
        changeView2 = parent.findViewById(R.id.zd2);
        changePctView2 = parent.findViewById(R.id.zdf2);
        nameView2 = parent.findViewById(R.id.name2);
        // Both name views show the launch name until a quote response or a search pick replaces
        // it; a null name shows as empty text.
        nameView.setText(TextFormatUtils.nullToEmpty(stockName));
        nameView2.setText(TextFormatUtils.nullToEmpty(stockName));
        typeIcon = parent.findViewById(R.id.typeimage);
        dateIcon = parent.findViewById(R.id.dateimage);
        peopleIcon = parent.findViewById(R.id.peopleimage);
        moreIcon = parent.findViewById(R.id.moreimage);
        priceSortIcon = parent.findViewById(R.id.zxjImage);
        changePctSortIcon = parent.findViewById(R.id.zdfImage);
        volumeSortIcon = parent.findViewById(R.id.cjlImage);
        amountSortIcon = parent.findViewById(R.id.cjeImage);
        xsjSortIcon = parent.findViewById(R.id.xsjImage);
        sjggSortIcon = parent.findViewById(R.id.sjggImage);
        gearingRatioSortIcon = parent.findViewById(R.id.ggblImage);
        premiumSortIcon = parent.findViewById(R.id.yjImage);
        shjSortIcon = parent.findViewById(R.id.shjImage);
        dqrSortIcon = parent.findViewById(R.id.dqrImage);
        jnjwSortIcon = parent.findViewById(R.id.jnjwImage);
        jhbSortIcon = parent.findViewById(R.id.jhbImage);
        xsjSortIcon = parent.findViewById(R.id.xsjImage);
        jhbSortIcon = parent.findViewById(R.id.jhbImage);
        ysbfSortIcon = parent.findViewById(R.id.ysbfImage);
        hgblSortIcon = parent.findViewById(R.id.hgblImage);
        lowerStrikeIcon = parent.findViewById(R.id.lowerImg);
        upperStrikeIcon = parent.findViewById(R.id.upperImg);
        emptyView = parent.findViewById(R.id.sticky_empty_view);
        scrollLayout = parent.findViewById(R.id.sl_root);

        loadMoreContainer = (LoadMoreListViewContainer) parent.findViewById(R.id.ptr_loadMore);
        // The second argument is true here, as it is after a full page in loadWarrants, and false
        // after a short or empty page.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        refreshFrame = parent.findViewById(R.id.ptr_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.disableWhenHorizontalMove(true);
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (scrollLayout.isCanPullToRefresh()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh resets to the first page without clearing, so the old rows stay until
                // the response replaces them. refreshComplete is called straight away rather than
                // when the requests return.
                offset = 0;
                queryBean.setOffset(offset);
                loadWarrants(false, false);
                queryIndustryStocks();
                refreshFrame.refreshComplete();
            }
        });

        headerLayout.setFocusable(true);
        headerLayout.setClickable(true);
        listAdapter = new WarrantsListAdapter(getActivity(), R.layout.turbo_header, headerLayout, displayedWarrants);
        listAdapter.setEnterpriseData(queryBean.getDataType(), queryBean.getSecurityCode());
        listAdapter.setScrollListener(new WarrantsListAdapter.ScrollListener() {
            @Override
            public void onTouchStateChanged(boolean scrolled, HorizontalScrollView view) {
                // A touch that did not scroll, reported with no scroll view, counts as a stock
                // click. It is tracked as an all-stocks click when no stock_code argument exists,
                // and as a warrants click otherwise.
                if (!scrolled && view == null) {
                    String securityCode;
                    if (queryBean != null) {
                        securityCode = queryBean.getSecurityCode();
                    } else {
                        securityCode = null;
                    }
                    if (getArguments() != null && getArguments().getString("stock_code") == null) {
                        Analytics.trackAllStockClick(securityCode);
                        return;
                    }
                    Analytics.trackWarrantsStockClick(securityCode);
                }
            }
        });
        listView.setAdapter(listAdapter);
        // Seeding the search box matters: the quote panel is shown only while the box holds
        // non-blank text.
        if (!TextUtils.isEmpty(queryBean.getSecurityCode())) {
            setSearchTextIfChanged(queryBean.getSecurityCode());
        }
        searchInput.setClearIconVisibleInOut(true);
        // Suggestions are limited to the data-type group for 10000, the same default used for
        // stock_type.
        searchPopup = new StockSearchHelper(getActivity(), searchInput, searchLayout, 0,
                DataTypeGroupProvider.getDataTypeGroup(10000), new StockSearchHelper.SearchCallback() {
            @Override
            public void onClear() {
                stockInfoView.setVisibility(
                        TextUtils.isEmpty(searchInput.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                queryBean.setStrikePrice("");
                queryBean.setRecoveryPrice("");
                queryBean.setSecurityCode("");
                searchInput.setClearIconVisibleInOut(!TextUtils.isEmpty(searchInput.getText().toString().trim()));
                loadWarrants(true, true);
                UiUtil.hideSoftInputFor(searchInput);
            }

            @Override
            public void onItemSelected(StockBean bean) {
                // A stock that is not warrant-like retargets the query directly. A warrant-like
                // pick first fetches its stock detail, and the returned code and type are used
                // instead of the picked ones.
                if (!StockTypeUtil.isWarrantLikeType(bean.getDataType())) {
                    queryBean.setSecurityCode(bean.getWindCode());
                    queryBean.setDataType(String.valueOf(bean.getDataType()));
                    queryBean.setStrikePrice("");
                    queryBean.setRecoveryPrice("");
                    if (!TextUtils.isEmpty(bean.getWindCode())) {
                        setSearchTextIfChanged(bean.getWindCode());
                    }
                    searchInput.setClearIconVisibleInOut(true);
                    nameView.setText(TextFormatUtils.nullToEmpty(bean.getStockName()));
                    nameView2.setText(TextFormatUtils.nullToEmpty(bean.getStockName()));
                    queryIndustryStocks();
                    stockInfoView.setVisibility(View.VISIBLE);
                    loadWarrants(true, false);
                    searchInput.setClearIconVisibleInOut(!TextUtils.isEmpty(searchInput.getText().toString().trim()));
                    return;
                }
                // The URL depends on the picked data type; the result is handled exactly as in
                // StockEntityResultCallback.
                String url = StockUrlBuilder.buildUrl(bean.getDataType());
                ApiLocator.getBondApi().getStockDetail(url, bean.getWindCode(), bean.getDataType())
                        .subscribe(new BaseFragment.ValueObserver<StockEntity>() {
                    @Override
                    public void onResult(StockEntity stockEntity) {
                        queryBean.setSecurityCode(stockEntity.getSecurityCode());
                        queryBean.setDataType(String.valueOf(stockEntity.getDataType()));
                        queryBean.setStrikePrice("");
                        queryBean.setRecoveryPrice("");
                        if (!TextUtils.isEmpty(stockEntity.getSecurityCode())) {
                            setSearchTextIfChanged(stockEntity.getSecurityCode());
                        }
                        searchInput.setClearIconVisibleInOut(true);
                        nameView.setText(TextFormatUtils.nullToEmpty(stockEntity.getName()));
                        nameView2.setText(TextFormatUtils.nullToEmpty(stockEntity.getName()));
                        queryIndustryStocks();
                        stockInfoView.setVisibility(View.VISIBLE);
                        loadWarrants(true, false);
                        searchInput.setClearIconVisibleInOut(!TextUtils.isEmpty(searchInput.getText().toString().trim()));
                    }
                });
            }
        }).setOutsideTouchable(false);
        // The touch hook lets interceptTouch close the search popup on taps outside the search
        // box.
        root_layout = parent.findViewById(R.id.root_layout);
        root_layout.setCustomTouchListener(event -> interceptTouch(event));
        // The scroll helper's fallback view is set 1000 ms later, through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollLayout.getHelper().setFallbackView(listView);
            }
        }, 1000L);
        // Every scroll re-evaluates whether the sticky copy of the quote panel should show.
        scrollLayout.setOnScrollListener((scrollY, headerHeight) -> updateStickyTitle(scrollY, headerHeight));
    }

    /**
     * Draws every one of the sixteen sort icons in the neutral drawable, then highlights the one
     * for sortType: 3 gives changePctSortIcon descending, and 34 gives amountSortIcon ascending.
     * Codes 27 and 28, and codes outside 1 to 34, leave all icons neutral.
     */
    private void refreshSortIcons() {
        int defaultResId = R.drawable.selection_strategycontent_connor;
        // Reset all icons
        priceSortIcon.setImageResource(defaultResId);
        changePctSortIcon.setImageResource(defaultResId);
        volumeSortIcon.setImageResource(defaultResId);
        amountSortIcon.setImageResource(defaultResId);
        xsjSortIcon.setImageResource(defaultResId);
        sjggSortIcon.setImageResource(defaultResId);
        gearingRatioSortIcon.setImageResource(defaultResId);
        premiumSortIcon.setImageResource(defaultResId);
        shjSortIcon.setImageResource(defaultResId);
        dqrSortIcon.setImageResource(defaultResId);
        jnjwSortIcon.setImageResource(defaultResId);
        jhbSortIcon.setImageResource(defaultResId);
        ysbfSortIcon.setImageResource(defaultResId);
        hgblSortIcon.setImageResource(defaultResId);
        upperStrikeIcon.setImageResource(defaultResId);
        lowerStrikeIcon.setImageResource(defaultResId);

        // Set active icon based on sortType
        switch (sortType) {
            case 1:
                priceSortIcon.setImageResource(R.drawable.descending);
                break;
            case 2:
                priceSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 3:
                changePctSortIcon.setImageResource(R.drawable.descending);
                break;
            case 4:
                changePctSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 5:
                volumeSortIcon.setImageResource(R.drawable.descending);
                break;
            case 6:
                volumeSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 7:
                xsjSortIcon.setImageResource(R.drawable.descending);
                break;
            case 8:
                xsjSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 9:
                sjggSortIcon.setImageResource(R.drawable.descending);
                break;
            case 10:
                sjggSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 11:
                gearingRatioSortIcon.setImageResource(R.drawable.descending);
                break;
            case 12:
                gearingRatioSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 13:
                premiumSortIcon.setImageResource(R.drawable.descending);
                break;
            case 14:
                premiumSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 15:
                shjSortIcon.setImageResource(R.drawable.descending);
                break;
            case 16:
                shjSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 17:
                dqrSortIcon.setImageResource(R.drawable.descending);
                break;
            case 18:
                dqrSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 19:
                jnjwSortIcon.setImageResource(R.drawable.descending);
                break;
            case 20:
                jnjwSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 21:
                jhbSortIcon.setImageResource(R.drawable.descending);
                break;
            case 22:
                jhbSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 23:
                ysbfSortIcon.setImageResource(R.drawable.descending);
                break;
            case 24:
                ysbfSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 25:
                hgblSortIcon.setImageResource(R.drawable.descending);
                break;
            case 26:
                hgblSortIcon.setImageResource(R.drawable.ascending);
                break;
            case 29:
                lowerStrikeIcon.setImageResource(R.drawable.descending);
                break;
            case 30:
                lowerStrikeIcon.setImageResource(R.drawable.ascending);
                break;
            case 31:
                upperStrikeIcon.setImageResource(R.drawable.descending);
                break;
            case 32:
                upperStrikeIcon.setImageResource(R.drawable.ascending);
                break;
            case 33:
                amountSortIcon.setImageResource(R.drawable.descending);
                break;
            case 34:
                amountSortIcon.setImageResource(R.drawable.ascending);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the filter dialog closes or is cancelled. It drops the highlight added when the
     * dialog opened, shows either the empty view or the list based on displayedWarrants, then
     * re-highlights the filters that are still active.
     */
    private void updateListVisibility() {
        resetFilterColors();
        if (displayedWarrants.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
        // The quote panel is visible only while the search box holds non-blank text.
        stockInfoView.setVisibility(
                TextUtils.isEmpty(searchInput.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        updateFilterColors();
    }

    @Override
    protected void onVisible2() {
        // A stopped timer restarts only while realtime quotes are permitted; timerDelayStart
        // decides between waiting one interval first and starting at once.
        if (timer != null && timer.isStopped() && QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            if (this.timerDelayStart()) {
                this.timer.startAfterInterval();
            } else {
                this.timer.start();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with the unregister in onDetach, so events are received for the
        // whole attached period.
        EventBusHelper.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_related_warrants, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_related_warrants, container, false);
        }
        root_layout = view.findViewById(R.id.root_layout);

        initView(view);
        // For a type that is not warrant-like, the header quote is fetched directly. A
        // warrant-like type first resolves its stock detail, then StockEntityResultCallback
        // retargets the query and reloads. An empty or unparseable type counts as 0.
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(queryBean.getDataType()))) {
            queryIndustryStocks();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(queryBean.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, queryBean.getSecurityCode(), TextFormatUtils.parseIntOrZero(queryBean.getDataType()))
                    .subscribe(new StockEntityResultCallback(this));
        }

        // This must follow initView, which sets stockInfoView and stockInfoView2.
        bindClickListeners(view);
        return view;
    }

    /**
     * The four filter buttons and both quote panels go to onClick; all sixteen sortable headers
     * share sortClickListener.
     */
    private void bindClickListeners(View root) {
        root.findViewById(R.id.type).setOnClickListener(this);
        root.findViewById(R.id.people).setOnClickListener(this);
        root.findViewById(R.id.date).setOnClickListener(this);
        root.findViewById(R.id.more).setOnClickListener(this);
        stockInfoView.setOnClickListener(this);
        stockInfoView2.setOnClickListener(this);
        root.findViewById(R.id.zxjView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.zdfView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.cjlView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.cjeView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.xsjView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.sjggView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.ggblView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.yjView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.shjView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.dqrView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.jnjwView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.jhbView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.ysbfView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.hgblView).setOnClickListener(sortClickListener);
        root.findViewById(R.id.lowerStrike).setOnClickListener(sortClickListener);
        root.findViewById(R.id.upperStrike).setOnClickListener(sortClickListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, RelatedWarrantsFragment.class);
        refreshFrame.setVisibility(View.VISIBLE);
        // A tap on either quote panel first restores the list and empty-view visibility from
        // displayedWarrants, then opens the detail page. The filter buttons open dialog tabs 0 to
        // 3 and pass their own icon and label for highlighting.
        if (view.getId() == R.id.stockInfo || view.getId() == R.id.stockInfo2) {
            emptyView.setVisibility(displayedWarrants.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setVisibility(displayedWarrants.size() == 0 ? View.GONE : View.VISIBLE);
            headerLayout.setVisibility(displayedWarrants.size() == 0 ? View.GONE : View.VISIBLE);
            jumpToStockDetail();
        } else if (view.getId() == R.id.type) {
            filterKind = 1;
            showFilterDialog(0, typeIcon, typeLabel);
        } else if (view.getId() == R.id.people) {
            filterKind = 2;
            showFilterDialog(1, peopleIcon, peopleLabel);
        } else if (view.getId() == R.id.date) {
            filterKind = 3;
            showFilterDialog(2, dateIcon, dateLabel);
        } else if (view.getId() == R.id.more) {
            filterKind = 3;
            showFilterDialog(3, moreIcon, moreLabel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returning true swallows the touch. While the search popup is showing, a touch outside the
     * search box dismisses it and is consumed. Touches inside the box, or with no popup showing,
     * pass through.
     */
    private boolean interceptTouch(MotionEvent event) {
        if (searchPopup.getPopup() != null && searchPopup.getPopup().isShowing()) {
            if (UiUtil.isTouchInView(searchInput, event)) {
                return false;
            }
            searchPopup.getPopup().dismiss();
            return true;
        }
        return false;
    }

    /**
     * Ads show only while the static AppSession flag is on; otherwise any banner already added is
     * removed.
     */
    private void showAdsIfEnabled() {
        if (AppSession.advertiseEnabled) {
            subscribeAds();
        } else {
            if (dynamicContainer.getChildCount() > 0) {
                dynamicContainer.removeAllViews();
            }
        }
    }

    private void subscribeAds() {
        // Asks for tip kind 2 and hands the result to showAdvertise.
        InvestTipProvider.getInstance().queryTip(2, this::showAdvertise);
    }

    /**
     * Nothing happens for a null bean, an empty image or a fragment with no activity. Otherwise
     * the new banner replaces whatever the container held, so at most one banner is ever in it.
     */
    private void showAdvertise(ADImgesBean.DataBean dataBean) {
        if (dataBean != null) {
            String image = dataBean.getContent();
            String url = dataBean.getRedirectUrl();
            if (!TextFormatUtils.isNotEmpty(image)) return;
            if (getActivity() != null) {
                AdvertiseView advertiseView = new AdvertiseView(getActivity());
                // AdvertiseView takes its data as a JSON string, so the bean is serialised first.
                String jsonString = FastJsonInstrumentation.toJSONString(dataBean);
                advertiseView.setADImageBean(jsonString);
                advertiseView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                advertiseView.setCloseSrc(R.drawable.close_yellow);
                advertiseView.setScrollSpeed(CustomMarqueeView.Companion.defaultScrollSpeed());
                advertiseView.setOnCloseListener(() -> closeAd());
                advertiseView.setOnAdvertiseListener(() -> openAdRedirect(url));

                if (dynamicContainer.getChildCount() > 0) {
                    dynamicContainer.removeAllViews();
                }
                dynamicContainer.addView(advertiseView);
            }
        }
    }

    private void closeAd() {
        // AppSession.advertiseEnabled is static, so closing the banner turns ads off for every reader of
        // that flag.
        AppSession.advertiseEnabled = false;
        dynamicContainer.removeAllViews();
    }

    private void openAdRedirect(String url) {
        if (TextFormatUtils.isNotEmpty(url)) {
            ProviderHub.openLiveUrl(getActivity(), url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner appears only on the page opened without a stock_code; the per-stock page gets
        // the marquee from showAdMarquee instead.
        if (getArguments() != null && getArguments().getString("stock_code") == null) {
            showAdsIfEnabled();
        }
    }

    /**
     * Returns to the first page without clearing the rows, then refreshes the header quote; used
     * by RefreshEvent and refreshAll.
     */
    private void resetAndReload() {
        offset = 0;
        queryBean.setOffset(offset);
        loadWarrants(false, false);
        queryIndustryStocks();
    }

    /**
     * Queries the warrant list.
     */
    private void loadWarrants(final boolean mIsClear, final boolean mIsFiltersR) {
        // mIsClear empties the list at once and restarts at offset 0. mIsFiltersR only decides
        // whether a cleared-filters toast follows a non-empty response. Without clearing, a
        // response at offset 0 still replaces the rows, and later offsets append.
        if (mIsClear) {
            listView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            displayedWarrants.clear();
            listAdapter.setWarrants(displayedWarrants);
            listAdapter.notifyDataSetChanged();
            offset = 0;
            queryBean.setOffset(offset);
        }
        // The empty view enters its loading state on every call, including load-more calls.
        emptyView.loading(getResources().getString(R.string.tip_loading));
        Logger.debug("TurboUI", "getWarrantsData---" + queryBean.toString());
        MarketApi.queryWarrants(queryBean, "", new BeanCallback<NewWarrantsList>() {
            @Override
            public void onResult(NewWarrantsList bean) {
                try {
                    // For a null bean or no rows, the empty message shows only if nothing is
                    // listed yet, so an empty next page keeps the existing rows. The header quote
                    // is still bound when a bean exists, and load-more is turned off.
                    if (bean == null || bean.getData().getWarrantData() == null || bean.getData().getWarrantData().isEmpty()) {
                        if (displayedWarrants.size() == 0) {
                            headerLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            emptyView.empty(getResources().getString(R.string.tip_no_data_turbo));
                            displayedWarrants.clear();
                            listAdapter.setWarrants(displayedWarrants);
                            listAdapter.notifyDataSetChanged();

                            searchInput.setClearIconVisibleInOut(!TextUtils.isEmpty(searchInput.getText().toString().trim()));
                        }

                        if (bean != null) {
                            bindQuoteData(bean);
                        }
                        loadMoreContainer.loadMoreFinish(false, false);
                        return;
                    }
                    stockInfoView.setVisibility(TextUtils.isEmpty(searchInput.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                    bindQuoteData(bean);
                    searchInput.setClearIconVisibleInOut(!TextUtils.isEmpty(searchInput.getText().toString().trim()));

                    headerLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    // On a per-stock page, the marquee is shown again after every successful load.
                    if (getArguments() != null && getArguments().getString("stock_code") != null) {
                        showAdMarquee();
                    }

                    allWarrants.clear();
                    allWarrants.addAll(bean.getData().getWarrantData());
                    // A sort code of -1 leaves the icons as they are.
                    if (sortType != -1) {
                        refreshSortIcons();
                    }
                    // For example, 73 rows back give pageCount 50 and keep load-more on, while 12
                    // rows give pageCount 12 and turn it off. Rows beyond PAGE_SIZE in one
                    // response are never shown.
                    if (allWarrants.size() >= PAGE_SIZE) {
                        pageCount = PAGE_SIZE;
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        pageCount = allWarrants.size();
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                    // Replace on the first page or on a clearing load; otherwise the new page is
                    // appended after the rows already listed.
                    if (offset == 0 || mIsClear) {
                        displayedWarrants.clear();
                    }
                    for (int i = 0; i < pageCount; i++) {
                        displayedWarrants.add(allWarrants.get(i));
                    }
                    Logger.debug(TAG, "queryWarrantsNew------" + allWarrants.size());
                    Logger.debug(TAG, "queryWarrantsNew---contentList---" + displayedWarrants.size());
                    listAdapter.setWarrants(displayedWarrants);
                    listAdapter.notifyDataSetChanged();
                    if (mIsClear) {
                        // Posted, so the jump to row 0 runs after the list has handled the adapter
                        // change.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(0);
                            }
                        });
                    }
                    // The toast text depends on whether an industry code still narrows the query.
                    if (mIsFiltersR) {
                        if (!TextUtils.isEmpty(queryBean.getIndustryCode())) {
                            ToastUtil.showShortTextIn(getActivity(), getString(R.string.warrant_search_industry_clear_tips));
                        } else {
                            ToastUtil.showShortTextIn(getActivity(), getString(R.string.warrant_search_all_clear_tips));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is printed and dropped, leaving
                    // the views as far as they had been updated.
                    e.printStackTrace();
                }
            }

            @Override
            public void reportError(String code, String errMsg, @Nullable Exception e) {
                // A failure on any page empties displayedWarrants and shows the failed state;
                // offset stays at the value this request used.
                listView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.failed();
                displayedWarrants.clear();
                listAdapter.setWarrants(displayedWarrants);
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Advances by a full PAGE_SIZE whatever the last page held (0, then 50, then 100) and appends
     * without clearing.
     */
    private void loadNextPage() {
        offset = offset + PAGE_SIZE;
        queryBean.setOffset(offset);
        loadWarrants(false, false);
    }

    /**
     * Opens the quote detail for the query's current code and type, using the name shown in the
     * header. Nothing happens while the data type is empty, and an unparseable type becomes 0.
     */
    private void jumpToStockDetail() {
        String dataType = queryBean.getDataType();
        String code = queryBean.getSecurityCode();
        String name = nameView.getText().toString().trim();
        if (!TextFormatUtils.isEmpty(dataType)) {
            StockBaseInfo baseInfo = new StockBaseInfo();
            baseInfo.stockCode = TextFormatUtils.nullToEmpty(code);
            baseInfo.stockName = TextFormatUtils.nullToEmpty(name);
            baseInfo.dataType = TextFormatUtils.parseIntOrZero(dataType);
            ProviderHub.openQuotesDetail(getActivity(), baseInfo);
            if (queryBean != null) {
                Analytics.trackWarrantsStockClick(queryBean.getSecurityCode());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        resetAndReload();
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    /**
     * type selects the dialog tab; onClick passes 0 to 3 for the type, people, date and more
     * buttons. The given icon and label are highlighted after the dialog opens and reset by
     * updateListVisibility on close or cancel.
     */
    private void showFilterDialog(int type, ImageView iv, TextView tv) {
        if (queryBean == null) {
            return;
        }

        scrollLayout.scrollTo(0, 500);
        refreshFrame.setVisibility(View.VISIBLE);
        // Built once with the first tab; later openings only switch the tab through setFilterType.
        if (filterDialog == null) {
            filterDialog = new WarrantFilterDialogFragment(type);
        }
        filterDialog.setFilterType(type);
        // The dialog starts from the live queryBean; onConfirm hands back a bean that replaces it.
        filterDialog.setInitialQuery(queryBean);
        filterDialog.setListingMode(false);
        filterDialog.setCallback(new WarrantFilterDialogFragment.FilterCallback() {
            @Override
            public void onIndexChanged(int index) {
                // Marks only the entry at index as checked; an index outside the list leaves every
                // entry unchecked.
                List<WarrantQueryBean.TypeBean> list = queryBean.getTypeBeans();
                for (int i = 0; i < list.size(); i++) {
                    if (i == index) {
                        list.get(i).setChecked(true);
                    } else {
                        list.get(i).setChecked(false);
                    }
                }
            }

            @Override
            public void onConfirm(WarrantQueryBean bean) {
                resetFilterColors();

                refreshFrame.setVisibility(View.VISIBLE);
                stockInfoView.setVisibility(TextUtils.isEmpty(searchInput.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);

                // From here on, every request and accessor reads the dialog's bean.
                queryBean = bean;
                dateStart = filterDialog.getFirstValue();
                dateEnd = filterDialog.getSecondValue();
                updateFilterColors();
                loadWarrants(true, false);
            }

            @Override
            public void onClose() {
                updateListVisibility();
            }
        });
        // The real confirm work happens in FilterCallback.onConfirm above; cancel resets the
        // buttons the same way close does.
        filterDialog.setFilterDialogListener(new FilterDialogFragment.FilterDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                updateListVisibility();
            }
        });
        filterDialog.show(getChildFragmentManager(), "warrant");

        tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        // The more button gets its own selected drawable; the other three use
        // turbo_type_down_yellow.
        iv.setBackgroundResource(iv.getId() == R.id.moreimage ? R.drawable.screening_selected : R.drawable.turbo_type_down_yellow);
    }

    /**
     * Copies the underlying's quote from the warrant response into the fields and both panels,
     * with the same formatting, colour and size rules as HkQuoteResultCallback. It then points
     * queryBean at the returned code and type. With no such block in the response, the panel is
     * hidden.
     */
    private void bindQuoteData(NewWarrantsList bean) {
        if (bean.getData().getHkdata() != null) {
            stockName = bean.getData().getHkdata().getName();
            lastPrice = bean.getData().getHkdata().lastPrice;
            highAndLow = bean.getData().getHkdata().highAndLow;
            highAndLowLimited = bean.getData().getHkdata().highAndLowLimited;

            nameView.setText(TextFormatUtils.nullToEmpty(stockName));
            priceView.setText(TextFormatUtils.nullToEmpty(lastPrice));
            priceView.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
            UiUtil.autoFitTextSize(priceView, TextFormatUtils.nullToEmpty(lastPrice), UiUtil.dipToPxInt(74));
            changeView.setText(TextFormatUtils.formatSignedTwoDecimalsOrDefault(highAndLow));
            changeView.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
            UiUtil.autoFitTextSize(changeView, TextFormatUtils.formatSignedTwoDecimalsOrDefault(highAndLow), UiUtil.dipToPxInt(53));
            changePctView.setText(TextFormatUtils.formatSignedPercentOrFallback(highAndLowLimited, 2, "--"));
            changePctView.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
            UiUtil.autoFitTextSize(changePctView, TextFormatUtils.formatSignedPercentOrFallback(highAndLowLimited, 2, "--"), UiUtil.dipToPxInt(53));

            nameView2.setText(TextFormatUtils.nullToEmpty(stockName));
            priceView2.setText(TextFormatUtils.nullToEmpty(lastPrice));
            priceView2.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
            UiUtil.autoFitTextSize(priceView2, TextFormatUtils.nullToEmpty(lastPrice), UiUtil.dipToPxInt(74));
            changeView2.setText(TextFormatUtils.formatSignedTwoDecimalsOrDefault(highAndLow));
            changeView2.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
            UiUtil.autoFitTextSize(changeView2, TextFormatUtils.formatSignedTwoDecimalsOrDefault(highAndLow), UiUtil.dipToPxInt(53));
            changePctView2.setText(TextFormatUtils.formatSignedPercentOrFallback(highAndLowLimited, 2, "--"));
            changePctView2.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
            UiUtil.autoFitTextSize(changePctView2, TextFormatUtils.formatSignedPercentOrFallback(highAndLowLimited, 2, "--"), UiUtil.dipToPxInt(53));

            if (!TextUtils.isEmpty(bean.getData().getHkdata().getSecurityCode())) {

                setSearchTextIfChanged(bean.getData().getHkdata().getSecurityCode());
            }
            // The code and type are taken from the response even when the code is empty; only the
            // search-box update is skipped in that case.
            queryBean.setSecurityCode(bean.getData().getHkdata().getSecurityCode());
            queryBean.setDataType(bean.getData().getHkdata().getDataType());
        } else {
            stockInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a one-element JSON array holding the query's code and type, and HkQuoteResultCallback
     * fills the header from the reply. It runs on open, on search picks, on refreshes and events,
     * and on every timer tick.
     */
    private void queryIndustryStocks() {
        List<IndustryBlockVo> quoteEntities = new ArrayList<>();
        IndustryBlockVo blockVo = new IndustryBlockVo();
        blockVo.setSecurityCode(queryBean.getSecurityCode());
        blockVo.setDataType(queryBean.getDataType());
        quoteEntities.clear();
        quoteEntities.add(blockVo);
        String securityCodesJsonArray = FastJsonInstrumentation.toJSONString(quoteEntities);
        if (TextFormatUtils.isEmpty(securityCodesJsonArray)) return;

        ApiLocator.getNewsApi().querySimpleBySecurityCodes(securityCodesJsonArray).subscribe(new HkQuoteResultCallback(this));
    }

    @Override
    protected void notifyVisible(boolean visible) {
        // Each visibility change reloads page one and logs the page view, unless skipNextLoad is
        // set; in that case the change only clears the flag and skips both.
        super.notifyVisible(visible);
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        // Every other visibility change reloads from offset 0 without clearing, so rows stay until
        // the response replaces them.
        offset = 0;
        queryBean.setOffset(offset);
        loadWarrants(false, false);
        EventTracker2.logStart("TradeEntrance_evar", "全部轮证");
        EventTracker2.logStart("CollectEntrance_evar", "全部轮证");

        if (getArguments() != null && getArguments().getString("stock_code") == null) {
            // No stock code: page for all warrants
            Analytics.trackPageView("全部轮证");
        } else {
            Analytics.trackWarrantsStockView(queryBean != null ? queryBean.getSecurityCode() : null);
        }
    }

    /**
     * Dismisses the filter dialog and the search popup.
     */
    public void dismissFilterDialogs() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
        if (searchPopup != null) searchPopup.dismissPopup();
    }

    @Override
    public void onTimingTick() {
        queryIndustryStocks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarrantQueryBean bean) {
        this.skipNextLoad = true;
        queryBean.setRequestValue();
        queryBean.setWarrantType(bean.getWarrantType());               //认购 认沽
        queryBean.setRecoveryPrice(bean.getRecoveryPrice());
        queryBean.setTypeDataForBuBe();
        queryBean.setDataType(bean.getDataType());
        queryBean.setSecurityCode(bean.getSecurityCode());
        this.setSearchTextIfChanged(queryBean.getSecurityCode());
        updateFilterColors();
        this.loadWarrants(true, false);
        queryIndustryStocks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here because showAdMarquee needs getView(), which is null until onCreateView has
        // returned.
        showAdIfNeeded();

        // Each realtime permission notice reloads the list and quote in the same way as a
        // RefreshEvent.
        PermissionsKt.monitorHKRealTime(this, data -> {
            onRealtimeUpdate(data);
            return null;
        });
    }

    private Unit onRealtimeUpdate(RealtimeNotifyData data) {
        refreshAll();
        return null;
    }

    protected void showAdIfNeeded() {
        // The marquee shows only on a stock_code page whose type passes isUsIndex.
        if (MarketTypeChecker.INSTANCE.isUsIndex(stockType)) {
            if (getArguments() != null && getArguments().getString("stock_code") != null) {
                showAdMarquee();
            }
        }
    }

    protected void showAdMarquee() {
        // Chooses the default look with height 183, or the isUsIndex look with height 198, then
        // passes both to MarqueeHelper together with trackAdEvent for exposure and click events.
        if (getView() == null) return;
        ViewGroup adPlace = (ViewGroup) getView().findViewById(R.id.adv_place);
        CustomMarqueeView.Companion companion = CustomMarqueeView.Companion;
        AdResourceBean marqueeConfig = new AdResourceBean(ResourceUtils.getColor(R.color.hszq_text_normal_lightens),
                R.drawable.img_adv_selected,
                R.drawable.edit_clear,
                R.color.hszq_page_bg, companion.defaultScrollSpeed());
        int marqueeHeight = 183;
        if (MarketTypeChecker.INSTANCE.isUsIndex(stockType)) {
            marqueeConfig = new AdResourceBean(ResourceUtils.getColor(R.color.hs_accent),
                    R.drawable.icon_sound,
                    R.drawable.close_advertise,
                    R.color.advertise_bg, companion.defaultScrollSpeed());
            marqueeHeight = 198;
        }
        MarqueeHelper.showMarquee(activity,
                adPlace, marqueeHeight, marqueeConfig,
                this::trackAdEvent);
    }

    private Unit trackAdEvent(String clickType) {
        // Only the showView and clickView types are tracked; others are ignored. The null return
        // stands for the Kotlin Unit result.
        if ("showView".equals(clickType)) {
            AdsSensorManager.INSTANCE.warrantsBannerExposure(name, stockCode, stockType);
        } else if ("clickView".equals(clickType)) {
            AdsSensorManager.INSTANCE.warrantsBannerClick(name, stockCode, stockType);
        }
        return null;
    }

    public void refreshAll() {
        // Same effect as a RefreshEvent.
        resetAndReload();
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    private void setSearchTextIfChanged(CharSequence text) {
        // Writing only on a change avoids a needless setText and its text-change callbacks. The
        // cursor then goes to the end, for example position 6 for a six-character code.
        if (searchInput != null && !TextUtils.equals(text, searchInput.getText())) {
            searchInput.setText(text);
            searchInput.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        }
    }

    private void resetFilterColors() {
        // Returns all four filter buttons to their idle drawables and text colour;
        // updateFilterColors re-highlights the active ones afterwards.
        typeIcon.setBackgroundResource(R.drawable.turbo_type_down);
        peopleIcon.setBackgroundResource(R.drawable.turbo_type_down);
        dateIcon.setBackgroundResource(R.drawable.turbo_type_down);
        moreIcon.setBackgroundResource(R.drawable.screening);
        typeLabel.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        peopleLabel.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        dateLabel.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        moreLabel.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
    }


    /**
     * Update filter button colors
     */
    private void updateFilterColors() {

        // Type, people and date are highlighted only while isSelectMore is true; otherwise just
        // the more button is reset and the others keep their colours. While the dialog is visible
        // the icons use the down drawable, and the d drawable otherwise.
        if (queryBean.isSelectMore()) {
            moreLabel.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            moreIcon.setBackgroundResource(R.drawable.screening_selected);
            if (queryBean.isSelectType()) {
                typeLabel.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (filterDialog != null && filterDialog.isVisible()) {
                    typeIcon.setBackgroundResource(R.drawable.turbo_type_down_yellow);
                } else {
                    typeIcon.setBackgroundResource(R.drawable.turbo_type_d_yellow);
                }
            }
            if (queryBean.isSelectPeople()) {
                peopleLabel.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (filterDialog != null && filterDialog.isVisible()) {
                    peopleIcon.setBackgroundResource(R.drawable.turbo_type_down_yellow);
                } else {
                    peopleIcon.setBackgroundResource(R.drawable.turbo_type_d_yellow);
                }
            }
            // Any date value taken from the dialog also counts as a date selection.
            if (queryBean.isSelectDate() || (!TextUtils.isEmpty(dateStart) || !TextUtils.isEmpty(dateEnd))) {
                dateLabel.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (filterDialog != null && filterDialog.isVisible()) {
                    dateIcon.setBackgroundResource(R.drawable.turbo_type_down_yellow);
                } else {
                    dateIcon.setBackgroundResource(R.drawable.turbo_type_d_yellow);
                }
            }
        } else {
            moreLabel.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
            moreIcon.setBackgroundResource(R.drawable.screening);
        }
    }


    /**
     * sticky title
     *
     * @param scrollY
     * @param headerHeight
     */
    private void updateStickyTitle(int scrollY, int headerHeight) {

        // The sticky copy appears once the scroll passes the first panel's bottom edge: with a
        // bottom of 240, scrollY 250 shows it and scrollY 200 hides it. With no code, or with the
        // first panel gone, it stays hidden.
        if (!TextFormatUtils.isEmpty(queryBean.getSecurityCode()) && stockInfoView.getVisibility() != View.GONE) {
            if (scrollY >= stockInfoView.getBottom()) {
                stockInfoView2.setVisibility(View.VISIBLE);
            } else {
                stockInfoView2.setVisibility(View.GONE);
            }
        } else {
            stockInfoView2.setVisibility(View.GONE);
        }
    }
}
