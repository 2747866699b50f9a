/*
 * Lists warrants that are about to list: pages of rows are fetched into contentList and shown
 * through WarrantsAdapter, with an optional underlying stock, filter dialogs for type, people and
 * date, and sortable header columns. Every request is built from the shared warrantQuery. The
 * filter dialog, sort headers, search helper and pull-to-refresh change that query and then call
 * reloadWarrants, which resets the offset and replaces the rows. The load-more footer calls
 * loadMoreWarrants, which appends rows and advances the offset. Each response's hkData block
 * refreshes the two stock summary rows and the search box.
 */
package com.dordevo.warrant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.warrant.bean.WarrantsBean;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.TradeDateListBean;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreListViewContainer;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.userstocks.helper.InterceptLinearLayout;
import com.draledor.stock.ui.utils.KeyboardHeightObserver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.api.market.ApiLocator;
import app.invest.InvestTipProvider;
import app.network.BeanCallback;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

/**
 * Acts as the click listener for the three filter tabs, the search button and both stock summary
 * rows, and as the keyboard listener, so that hiding the soft keyboard closes the search panel.
 */
public class IssuingWarrantsActivity extends BaseActivity implements View.OnClickListener, KeyboardHeightObserver.KeyboardListener{

    HeaderWidget header;
    PtrClassicFrameLayout ptr_frame;
    InterceptLinearLayout root_layout;
    ScrollableLayout sl_root;

    LinearLayout type;
    TextView text_type;
    ImageView search_button;
    ImageView typeimage;
    LinearLayout date;
    TextView text_date;
    ImageView dateimage;
    LinearLayout people;
    TextView text_people;
    ImageView peopleimage;
    LinearLayout head;
    ListView listView;
    LoadingStatusView sticky_empty_view;
    LoadMoreListViewContainer ptr_loadMore;
    LinearLayout search;
    LinearLayout container_tv;
    ClearEditText et_search;
    RelativeLayout stockInfo;
    LinearLayout ll_stock_info;
    TextView all_stocks;
    TextView mname;
    TextView mcode;
    TextView mzxj;
    TextView mzd;
    TextView mzdf;
    RelativeLayout stockInfo2;
    TextView mname2;
    TextView mzxj2;
    TextView mzd2;
    TextView mzdf2;


    /**
     * Created in initViews over the same contentList instance; every change to the rows is
     * followed by setWarrants and notifyDataSetChanged.
     */
    private WarrantsAdapter adapter;
    /**
     * Rows currently shown. reloadWarrants clears and refills this list, loadMoreWarrants appends
     * to it, and a sort click empties it before reloading.
     */
    public ArrayList<WarrantsBean> contentList = new ArrayList<>();

    /**
     * Trade dates used as options for the date filter. They are filled by loadTradeDates at start,
     * or lazily by showFilterDialog, and a null response never replaces an earlier value.
     */
    private TradeDateListBean tradeDates;
    /**
     * Underlying stock summary taken from the latest response or from a quote lookup. Null means
     * no stock is selected, so the all-stocks label shows instead of the summary rows and the
     * scroll listener does nothing.
     */
    private NewWarrantsList.HkData hkData;
    /**
     * Request parameters shared by every list call: filters, sort column and order, security code,
     * dataType and paging offset. The filter dialog's confirm replaces the whole object with the
     * bean it returns.
     */
    private WarrantQueryBean warrantQuery;
    /**
     * Created on the first filter tap and reused afterwards. updateFilterIndicators reads its
     * visibility, so this field must be set before that method runs.
     */
    private WarrantFilterDialogFragment filterDialog;
    private StockSearchHelper searchHelper;
    /**
     * Tomorrow's date as yyyyMMdd. It is set in onCreate and passed to every trade-date query.
     */
    private String queryDate;

    /**
     * Runs when the filter dialog closes or is cancelled. It resets all three tab indicators,
     * re-highlights those whose filter is still set, shows the empty view only when no rows are
     * loaded, and swaps the search panel back for the stock summary.
     */
    private void restoreStockView() {
        resetFilterIndicators();
        if (contentList.size() == 0) {
            sticky_empty_view.setVisibility(View.VISIBLE);
        } else {
            sticky_empty_view.setVisibility(View.GONE);
        }
        stockInfo.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        updateFilterIndicators();
    }

    /**
     * Copies the response's underlying stock block into hkData, the search box and warrantQuery,
     * or clears all three when the block is missing. The query's code and dataType therefore
     * follow whatever the latest response carried.
     */
    private void applyHkDataList(NewWarrantsList value) {
        if (value != null && value.getData().getHkdata() != null) {
            hkData = value.getData().getHkdata();
            updateStockInfoViews();
            if (!TextUtils.isEmpty(value.getData().getHkdata().getSecurityCode())) {
                et_search.setText(value.getData().getHkdata().getSecurityCode());
            }
            // The code is copied into the query even when it is blank; the search box, by
            // contrast, keeps its old text in that case.
            warrantQuery.setSecurityCode(value.getData().getHkdata().getSecurityCode());
            warrantQuery.setDataType(value.getData().getHkdata().getDataType());
        } else {
            hkData = null;
            updateStockInfoViews();
            et_search.setText("");
            warrantQuery.setSecurityCode(null);
            warrantQuery.setDataType(null);
        }
    }

    /**
     * Requests the tip with key 44 and hands the result to updateHeaderAd, which shows or hides
     * the header's right button.
     */
    private void subscribeAdEvent() {
        InvestTipProvider.getInstance().queryTip(44,it->updateHeaderAd(it));
    }

    /**
     * Fetches a quote for the selected security by sending a one-element JSON list built from
     * warrantQuery's code and dataType. The first returned entity's code, name, last price and
     * change fields are then copied into hkData, which is created if needed. An empty response
     * leaves hkData and the views unchanged.
     */
    private void loadStockInfo() {
        List<IndustryBlockVo> collectList = new ArrayList<>();
        IndustryBlockVo requestBean = new IndustryBlockVo();
        requestBean.setSecurityCode(warrantQuery.getSecurityCode());
        requestBean.setDataType(warrantQuery.getDataType());
        collectList.clear();
        collectList.add(requestBean);

        String requestParam = FastJsonInstrumentation.toJSONString(collectList);
        if (!TextFormatUtils.isBlank(requestParam)) {
            ApiLocator.getNewsApi().querySimpleBySecurityCodes(requestParam).subscribe(new ResultObserver<List<StockEntity>>() {
                @Override
                public void onResult(List<StockEntity> response) {
                    if (response.size() > 0) {
                        StockEntity stockEntity = response.get(0);
                        stockInfo.setVisibility(View.VISIBLE);
                        if (hkData == null) {
                            hkData = new NewWarrantsList.HkData();
                        }
                        hkData.securityCode = stockEntity.securityCode;
                        hkData.name = stockEntity.name;
                        hkData.lastPrice = stockEntity.lastPrice;
                        hkData.highAndLow = stockEntity.highAndLow;
                        hkData.highAndLowLimited = stockEntity.highAndLowLimited;
                        updateStockInfoViews();
                    }
                }
            });
        }
    }

    private void loadTradeDates() {
        // Prefetches date-filter options with the current dataType and queryDate, so the date
        // dialog can open without waiting. A null response keeps any earlier cache.
        MarketApi.queryTradeDates(warrantQuery.getDataType(), queryDate, 5, null, new JsonResponseCallback<TradeDateListBean>() {
            @Override
            public void onResult(TradeDateListBean response) {
                if (response != null) {
                    tradeDates = response;
                }
            }
        });
    }

    /**
     * Highlights each tab whose filter is active: type and people through the query's select
     * flags, and date through a non-blank listDates. The arrow icon depends on whether the dialog
     * is showing. This method only sets highlights and never clears them, so callers run
     * resetFilterIndicators first.
     */
    private void updateFilterIndicators() {
        if (warrantQuery.isSelectType()) {
            text_type.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
            if (filterDialog.isVisible()) {
                typeimage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            } else {
                typeimage.setBackgroundResource(R.drawable.turbo_type_d_yellow);
            }
        }

        if (warrantQuery.isSelectPeople()) {
            text_people.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
            if (filterDialog.isVisible()) {
                peopleimage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            } else {
                peopleimage.setBackgroundResource(R.drawable.turbo_type_d_yellow);
            }
        }

        if (TextFormatUtils.isNonBlank(warrantQuery.getListDates())) {
            text_date.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
            if (filterDialog.isVisible()) {
                dateimage.setBackgroundResource(R.drawable.turbo_type_down_yellow);
            } else {
                dateimage.setBackgroundResource(R.drawable.turbo_type_d_yellow);
            }
        }
    }
    //排序点击事件
    private void setupSortHeaders() {
        // Clears the sort arrow on every OrderIconTextView header, so that after a click only the
        // clicked column shows one.
        Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                for (int n = 0; n < container_tv.getChildCount(); n++) {
                    View item = container_tv.getChildAt(n);
                    if (item instanceof OrderIconTextView) {
                        ((OrderIconTextView) item).setOrderType(null);
                    }
                }
            }
        };
        // Wires every OrderIconTextView in the header row. Child 0, if it is such a view, starts
        // marked as the active column, and the default sort of listingDate ascending is written
        // into warrantQuery here.
        for (int n = 0; n < container_tv.getChildCount(); n++) {
            View child = container_tv.getChildAt(n);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView item = (OrderIconTextView) child;
                if (n == 0) {
                    item.setOrderType(false);
                    warrantQuery.setOrderBy("listingDate");
                    warrantQuery.setOrder("ASC");
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, IssuingWarrantsActivity.class);
                        String tag=String.valueOf(v.getTag());
                        // Each known column tag is logged with its own index. An unknown tag logs
                        // nothing, but the column still sorts.
                        switch (tag) {
                            case "dueDate":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "9" } });
                                break;
                            case "listingDate":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数", new String[][]{{"name", "1"}});
                                break;
                            case "strikePrice":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "2" } });
                                break;
                            case "priceInOut":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "3" } });
                                break;
                            case "recoveryPrice":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "4" } });
                                break;
                            case "recoveryPriceRate":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "5" } });
                                break;
                            case "lotSize":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "7" } });
                                break;
                            case "issuePrice":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "6" } });
                                break;
                            case "totCirculation":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "10" } });
                                break;
                            case "exchangeRate":
                                EventTracker2.logEventArgs("Comingsoon_sortingClicks", "轮证中心-即将上市内页排序点击数",
                                        new String[][] { { "name", "8" } });
                                break;
                        }
                        // The clicked column's state is read before the reset clears it. Null,
                        // meaning unsorted, counts as ascending. For example, an unsorted column
                        // becomes false, then flips to true and requests DESC; a DESC column flips
                        // back to ASC.
                        Boolean state = item.isDescending();
                        resetRunnable.run();
                        if (state == null) {
                            state = false;
                        }
                        state = !state;
                        item.setOrderType(state);
                        // The header's view tag is used directly as the orderBy value.
                        warrantQuery.setOrderBy(String.valueOf(v.getTag()));
                        warrantQuery.setOrder(state ? "DESC" : "ASC");
                        // The list is hidden and emptied before the reload, so rows in the old
                        // order are not shown while the request runs.
                        listView.setVisibility(View.GONE);
                        contentList.clear();
                        adapter.setWarrants(contentList);
                        adapter.notifyDataSetChanged();
                        ptr_frame.setVisibility(View.VISIBLE);
                        reloadWarrants();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

        }

    }

    /**
     * The header's right button is shown only for tip data with a non-blank redirect URL. Its
     * click opens that URL through RedirectClickListener.
     */
    private void updateHeaderAd(ADImgesBean.DataBean data) {
        if (data == null) {
            header.setRightButtonInVisble();
            return;
        }

        if (TextFormatUtils.isNonBlank(data.getRedirectUrl())) {
            header.setRightButtonVisble();
            header.setOnRightClickListener(new RedirectClickListener(this, data));
        } else {
            header.setRightButtonInVisble();
        }
    }

    /**
     * Fetches the next page from the current offset and appends it to the rows. An empty page, or
     * one with fewer than 50 rows, passes false to the footer so no further load is offered. A
     * full page or an error passes true. For example, at offset 50 a page of 30 rows moves the
     * offset to 80 and ends paging.
     */
    private void loadMoreWarrants() {
        sticky_empty_view.setVisibility(View.VISIBLE);
        sticky_empty_view.loading(getResources().getString(R.string.tip_loading));
        MarketApi.queryNewWarrantListing(warrantQuery,"", new BeanCallback<NewWarrantsList>(true) {
            @Override
            public void reportError(String errFrom, String message, @Nullable Exception exception) {
                super.reportError(errFrom, message, exception);
                ptr_loadMore.loadMoreFinish(false, true);
            }

            @Override
            public void onResult(NewWarrantsList bean) {
                // applyHkDataList also runs for each appended page, so the stock summary always
                // follows the latest response.
                applyHkDataList(bean);
                sticky_empty_view.setVisibility(View.GONE);
                et_search.setClearIconVisibleInOut(!TextUtils.isEmpty(et_search.getText().toString().trim()));
                if (bean != null && bean.getData().getWarrantData() != null && !bean.getData().getWarrantData().isEmpty()) {
                    contentList.addAll(bean.getData().getWarrantData());
                    warrantQuery.setOffset(warrantQuery.getOffset() + bean.getData().getWarrantData().size());
                    adapter.setWarrants(contentList);
                    adapter.notifyDataSetChanged();
                    if (bean.getData().getWarrantData().size() < 50) {
                        ptr_loadMore.loadMoreFinish(false, false);
                    } else {
                        ptr_loadMore.loadMoreFinish(false, true);
                    }
                }else {
                    ptr_loadMore.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Swaps the stock summary for the search panel, focuses the box and forces the soft keyboard
     * open. If a stock is selected, its code without the part after the last dot is typed in and
     * searched at once; for example, 00700.HK becomes 00700.
     */
    private void showSearchPanel() {
        stockInfo.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);

        if (hkData != null && TextFormatUtils.isNonBlank(hkData.getSecurityCode())) {
            String securityCode = hkData.getSecurityCode();
            // codes without a market suffix are used as they are
            et_search.setText(securityCode.contains(".") ? securityCode.substring(0, securityCode.lastIndexOf(".")) : securityCode);
            searchHelper.performSearch(et_search.getText());
        }
        EventTracker2.logContextEvent(getContext(), "Comingsoon_searchbuttonClicks", "轮证中心-即将上市内页搜索按钮点击数");
    }

    private void openStockDetail() {
        // Opens the quote page for the selected underlying stock. Nothing happens when no stock is
        // selected. The dataType string is converted with parseIntOrZero.
        if (hkData != null) {
            String dataType = hkData.getDataType();
            String stockCode = hkData.getSecurityCode();
            // A blank dataType opens nothing; a blank code or name is shown
            // as a double dash.
            String name = hkData.name == null ? null : hkData.name.trim();

            if (!TextFormatUtils.isBlank(dataType)) {
                StockBaseInfo info = new StockBaseInfo();
                info.stockCode = TextFormatUtils.orDoubleDash(stockCode);
                info.stockName = TextFormatUtils.orDoubleDash(name);
                info.dataType = TextFormatUtils.parseIntOrZero(dataType);
                ProviderHub.openQuotesDetail(getActivity(), info);
            }
        }
    }

    /**
     * Restarts the list from offset 0 and replaces contentList with the first page. On error, the
     * failed state shows only if no rows are loaded. A page of 50 or more rows leaves load-more
     * enabled. An empty result shows the no-data message and ends paging. For example, a first
     * page of 12 rows sets the offset to 12 with no further loading.
     */
    private void reloadWarrants() {
        // Each reload sends dataType 10000, overwriting any value set earlier by a stock selection
        // or by applyHkDataList.
        warrantQuery.setDataType(String.valueOf(10000));
        sticky_empty_view.setVisibility(View.VISIBLE);
        sticky_empty_view.loading(getResources().getString(R.string.tip_loading));
        warrantQuery.setOffset(0);
        contentList.clear();
        MarketApi.queryNewWarrantListing(warrantQuery,"", new BeanCallback<NewWarrantsList>() {

            @Override
            public void reportError(String errFrom, String message, @Nullable Exception exception) {
                super.reportError(errFrom, message, exception);
                if (contentList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    sticky_empty_view.setVisibility(View.VISIBLE);
                    sticky_empty_view.failed();
                }
                ptr_loadMore.loadMoreFinish(false, true);
            }

            @Override
            public void onResult(NewWarrantsList bean) {
                applyHkDataList(bean);
                et_search.setClearIconVisibleInOut(!TextUtils.isEmpty(et_search.getText().toString().trim()));
                if (bean != null && bean.getData().warrantData != null && !bean.getData().getWarrantData().isEmpty()) {
                    head.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    sticky_empty_view.setVisibility(View.GONE);
                    // Cleared again here, so the first page replaces whatever contentList holds
                    // when the response arrives.
                    contentList.clear();
                    contentList.addAll(bean.getData().getWarrantData());
                    warrantQuery.setOffset(warrantQuery.getOffset() + bean.getData().getWarrantData().size());
                    adapter.setWarrants(contentList);
                    adapter.notifyDataSetChanged();
                    if (bean.getData().warrantData.size() >= 50) {
                        ptr_loadMore.loadMoreFinish(false, true);
                    } else {
                        ptr_loadMore.loadMoreFinish(false, false);
                    }
                }
                // Covers a null response, a missing list and an empty page alike: the list is
                // hidden, the no-data message shows and paging stops.
                if (contentList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    sticky_empty_view.setVisibility(View.VISIBLE);
                    sticky_empty_view.empty(getResources().getString(R.string.tip_no_data_warrants));
                    ptr_loadMore.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Opens the shared filter dialog for one tab. onClick passes 0 for type, 1 for people and 4
     * for date. The dialog starts from the current query, and its callbacks are set again on each
     * open. Confirming replaces warrantQuery with the dialog's bean and reloads; closing or
     * cancelling restores the tab indicators. The tapped tab is highlighted at once, with a
     * separate icon for an image whose id is moreimage.
     */
    private void showFilterDialog(int filterType, ImageView imageview, TextView textview) {
        if (warrantQuery == null) return;
        ptr_frame.setVisibility(View.VISIBLE);
        if (filterDialog == null) {
            filterDialog = new WarrantFilterDialogFragment(filterType);
        }

        filterDialog.setFilterType(filterType);
        filterDialog.setInitialQuery(warrantQuery);
        filterDialog.setListingMode(true);

        // The date tab needs trade-date options. A cached list is used when present; otherwise the
        // dates are fetched and handed to the dialog when they arrive. An error or missing data
        // gives an empty list, while a null response sets no options at all.
        if (filterType == 4) {
            if (tradeDates == null) {
                MarketApi.queryTradeDates(warrantQuery.getDataType(), queryDate, 5, null, new JsonResponseCallback<TradeDateListBean>() {
                    @Override
                    public void logError(String errFrom, String message, @Nullable Exception exception) {
                        filterDialog.setOptions(new ArrayList<>());
                    }

                    @Override
                    public void onResult(TradeDateListBean response) {
                        if (response != null) {
                            tradeDates = response;
                            if (response.data != null) {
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
            public void onConfirm(WarrantQueryBean bean) {
                EventTracker2.logContextEvent(IssuingWarrantsActivity.this, "Comingsoon_filterofconfirmbuttonClicks", "轮证中心-即将上市内页确定筛选点击数");
                resetFilterIndicators();
                stockInfo.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);
                warrantQuery = bean;
                updateFilterIndicators();
                reloadWarrants();
            }

            @Override
            public void onIndexChanged(int index) {
                // Marks only the type entry at the given index as checked, editing warrantQuery's
                // own list in place. No reload happens until the dialog is confirmed.
                List<WarrantQueryBean.TypeBean> typeBeans = warrantQuery.getTypeBeans();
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
                restoreStockView();
            }
        });

        // Only cancel does anything in this listener; confirmation is handled through the
        // FilterCallback above.
        filterDialog.setFilterDialogListener(new FilterDialogFragment.FilterDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                restoreStockView();
            }
        });

        filterDialog.show(getSupportFragmentManager(), "warrant");

        textview.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
        imageview.setBackgroundResource(imageview.getId() == R.id.moreimage ? R.drawable.screening_selected : R.drawable.turbo_type_down_yellow);
    }

    /**
     * Returns all three tabs to the neutral text color and the plain down-arrow icon.
     */
    private void resetFilterIndicators() {
        typeimage.setBackgroundResource(R.drawable.turbo_type_down);
        peopleimage.setBackgroundResource(R.drawable.turbo_type_down);
        dateimage.setBackgroundResource(R.drawable.turbo_type_down);
        text_type.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        text_people.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        text_date.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
    }

    /**
     * Fills both stock summary rows from hkData. One is the main row under the filters; the other
     * is stockInfo2, which the scroll listener shows once the main row has scrolled away. With no
     * hkData, only the all-stocks label shows. The colors of the price, change and change rate all
     * follow highAndLowLimited.
     */
    private void updateStockInfoViews() {
        if (hkData == null) {
            ll_stock_info.setVisibility(View.GONE);
            all_stocks.setVisibility(View.VISIBLE);
        } else {
            stockInfo.setVisibility(View.VISIBLE);
            ll_stock_info.setVisibility(View.VISIBLE);
            all_stocks.setVisibility(View.GONE);

            // securityCode must be non-null here. The part after the last dot is dropped from the
            // displayed code, and the second row shows no code.
            if (hkData.securityCode.contains(".")) {
                mcode.setText(hkData.securityCode.substring(0, hkData.securityCode.lastIndexOf(".")));
            } else {
                mcode.setText(hkData.securityCode);
            }

            mname.setText(hkData.name);
            mzxj.setText(TextFormatUtils.orDoubleDash(hkData.lastPrice));
            mzxj.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            mzd.setText(TextFormatUtils.addPlusPrefix(hkData.highAndLow));
            mzd.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            mzdf.setText(TextFormatUtils.formatPercentFixed(hkData.highAndLowLimited, 2));
            mzdf.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));

            mname2.setText(hkData.name);
            mzxj2.setText(TextFormatUtils.orDoubleDash(hkData.lastPrice));
            mzxj2.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            mzd2.setText(TextFormatUtils.addPlusPrefix(hkData.highAndLow));
            mzd2.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
            mzdf2.setText(TextFormatUtils.formatPercentFixed(hkData.highAndLowLimited, 2));
            mzdf2.setTextColor(ColorUtils2.getTextColor(getActivity(), hkData.highAndLowLimited));
        }
    }

    /**
     * Binds the views, creates warrantQuery, the adapter and the search helper, and wires refresh,
     * load-more, the filters, the sort headers, scrolling, touch interception and keyboard
     * observation. warrantQuery is created before setupSortHeaders runs, because that method
     * writes the default sort into it.
     */
    private void initViews() {
        header = findViewById(R.id.header);
        ptr_frame = findViewById(R.id.ptr_frame);
        root_layout = findViewById(R.id.root_layout);
        sl_root = findViewById(R.id.sl_root);

        type = findViewById(R.id.type);
        text_type = findViewById(R.id.text_type);
        search_button = findViewById(R.id.search_button);
        typeimage = findViewById(R.id.typeimage);
        date = findViewById(R.id.date);
        text_date = findViewById(R.id.text_date);
        dateimage = findViewById(R.id.dateimage);
        people = findViewById(R.id.people);
        text_people = findViewById(R.id.text_people);
        peopleimage = findViewById(R.id.peopleimage);
        head = findViewById(R.id.head);
        listView = findViewById(R.id.listView);
        sticky_empty_view = findViewById(R.id.sticky_empty_view);
        ptr_loadMore = findViewById(R.id.ptr_loadMore);
        search = findViewById(R.id.search);
        container_tv = findViewById(R.id.container_tv);
        et_search = findViewById(R.id.et_search);
        stockInfo = findViewById(R.id.stockInfo);
        ll_stock_info = findViewById(R.id.ll_stock_info);
        all_stocks = findViewById(R.id.all_stocks);
        mname = findViewById(R.id.name);
        mcode = findViewById(R.id.code);
        mzxj = findViewById(R.id.zxj);
        mzd = findViewById(R.id.zd);
        mzdf = findViewById(R.id.zdf);
        stockInfo2 = findViewById(R.id.stockInfo2);
        mname2 = findViewById(R.id.name2);
        mzxj2 = findViewById(R.id.zxj2);
        mzd2 = findViewById(R.id.zd2);
        mzdf2 = findViewById(R.id.zdf2);

        warrantQuery = new WarrantQueryBean();
        warrantQuery.setDataType(String.valueOf(10000));
        header.setTitle(R.string.txt_title_incoming_warrants);
        // Load-more starts enabled, so the footer can fetch further pages once the first page is
        // in.
        ptr_loadMore.loadMoreFinish(false, true);
        ptr_loadMore.useDefaultFooter();
        ptr_loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreWarrants();
            }
        });
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (sl_root.isCanPullToRefresh()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                warrantQuery.setOffset(0);
                reloadWarrants();
                ptr_frame.refreshComplete();
            }
        });
        adapter = new WarrantsAdapter(getActivity(), head, contentList);
        listView.setAdapter(adapter);
        if (!TextUtils.isEmpty(warrantQuery.getSecurityCode())) {
            et_search.setText(warrantQuery.getSecurityCode());
        }
        et_search.setClearIconVisibleInOut(true);
        // Drives the stock lookup popup over the search panel. Clearing drops the code and price
        // filters without reloading. Picking a stock stores its code and dataType, shows the code
        // in the summary, then fetches its quote and reloads the list.
        searchHelper = new StockSearchHelper(getActivity(), et_search, search, 1, DataTypeGroupProvider.getDataTypeGroup(10000), new StockSearchHelper.SearchCallback() {
            @Override
            public void onClear() {
                warrantQuery.setStrikePrice("");
                warrantQuery.setRecoveryPrice("");
                warrantQuery.setSecurityCode("");
                et_search.setClearIconVisibleInOut(!TextUtils.isEmpty(et_search.getText().toString().trim()));
            }

            @Override
            public void onItemSelected(StockBean item) {
                warrantQuery.setSecurityCode(item.getWindCode());
                warrantQuery.setDataType(String.valueOf(item.getDataType()));
                warrantQuery.setStrikePrice("");
                warrantQuery.setRecoveryPrice("");
                search.setVisibility(View.GONE);
                stockInfo.setVisibility(View.VISIBLE);
                all_stocks.setVisibility(View.INVISIBLE);
                ll_stock_info.setVisibility(View.VISIBLE);
                mcode.setText(item.getWindCode());
                if (!TextUtils.isEmpty(item.getWindCode())) {
                    et_search.setText(item.getWindCode());
                }
                et_search.setClearIconVisibleInOut(true);
                loadStockInfo();
                reloadWarrants();
                et_search.setClearIconVisibleInOut(!TextUtils.isEmpty(et_search.getText().toString().trim()));
            }
        }).setOutsideTouchable(false);


        type.setOnClickListener(this);
        people.setOnClickListener(this);
        date.setOnClickListener(this);
        search_button.setOnClickListener(this);
        stockInfo.setOnClickListener(this);
        stockInfo2.setOnClickListener(this);

        setupSortHeaders();

        // The list is registered as the scroll layout's fallback view after a one-second delay
        // rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sl_root.getHelper().setFallbackView(listView);
            }
        }, 1000);
        // Once the scroll passes the bottom of the main stock row, the copy in stockInfo2 is shown
        // and the list gets a 30dp bottom margin. Above that point the copy hides and the margin
        // returns to 0. Nothing changes while no stock is selected.
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (hkData == null) return;
                if (currentY >= stockInfo.getBottom()) {
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) ptr_loadMore.getLayoutParams();
                    l.bottomMargin = UiUtil.dipToPxInt(30);
                    ptr_loadMore.setLayoutParams(l);
                    stockInfo2.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) ptr_loadMore.getLayoutParams();
                    l.bottomMargin = UiUtil.dipToPxInt(0);
                    ptr_loadMore.setLayoutParams(l);
                    stockInfo2.setVisibility(View.GONE);
                }
            }
        });

        // While the search popup is showing, a touch outside the search box closes it and is
        // intercepted by returning true. Touches inside the box, or any touch with no popup
        // showing, pass through.
        root_layout.setCustomTouchListener(new InterceptLinearLayout.CustomTouchListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                if (searchHelper.getPopup() != null && searchHelper.getPopup().isShowing()) {
                    boolean intercepted = !UiUtil.isRawTouchInView(et_search, ev);
                    if (intercepted) {
                        searchHelper.getPopup().dismiss();
                    }

                    return intercepted;
                }

                return false;
            }
        });
        
        KeyboardHeightObserver.observe(this, this);
    }

    @Override
    public void keyBoardShow(int height) {

    }

    /**
     * Hiding the keyboard closes the search panel and any popup. If the box was left blank while a
     * stock was selected, the code and price filters are cleared, the list is reloaded and hkData
     * is dropped. Otherwise the summary or the all-stocks label shows, depending on hkData.
     */
    @Override
    public void keyBoardHide(int height) {
        stockInfo.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        if (searchHelper.getPopup() != null && searchHelper.getPopup().isShowing()) {
            searchHelper.getPopup().dismiss();
        }
        if (TextFormatUtils.isBlank(et_search.getText().toString())) {
            all_stocks.setVisibility(View.VISIBLE);
            ll_stock_info.setVisibility(View.GONE);
            if (hkData != null) {
                warrantQuery.setStrikePrice("");
                warrantQuery.setRecoveryPrice("");
                warrantQuery.setSecurityCode("");
                reloadWarrants();
                hkData = null;
            }
        } else if (hkData == null) {
            all_stocks.setVisibility(View.VISIBLE);
            ll_stock_info.setVisibility(View.GONE);
        } else {
            all_stocks.setVisibility(View.GONE);
            ll_stock_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.type) {
            showFilterDialog(0, typeimage, text_type);
            EventTracker2.logContextEvent(getContext(), "Comingsoon_filteroftypeClicks", "轮证中心-即将上市内页类型筛选点击数");
        } else if (id == R.id.people) {
            showFilterDialog(1, peopleimage, text_people);
            EventTracker2.logContextEvent(getContext(), "Comingsoon_filterofMMClicks", "轮证中心-即将上市内页发行人筛选点击数");
        } else if (id == R.id.date) {
            showFilterDialog(4, dateimage, text_date);
            EventTracker2.logContextEvent(getContext(), "Comingsoon_filterofdateClicks", "轮证中心-即将上市内页上市日期筛选点击数");
        } else if (id == R.id.search_button) {
            showSearchPanel();
        } else if (id == R.id.stockInfo || id == R.id.stockInfo2) {
            openStockDetail();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        EventTracker2.logActivityEvent(this, new String[][]{{"page_title", "即将上市轮证列表"}});
        setContentView(R.layout.activity_incoming_warrants);
        initViews();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add rolls over month and year ends when moving to the next day.
        calendar.add(Calendar.DATE,1);
        queryDate = format.format(calendar.getTime());
        subscribeAdEvent();
        reloadWarrants();
        loadTradeDates();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

}
