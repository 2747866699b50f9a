/*
 * Shows a paginated, sortable and filterable list of warrants for one security, with an advert
 * slot above it. All request state lives in the `query` bean, which `parseArgs` builds from the
 * arguments. Sort taps, filter-dialog confirms, EventBus events and the stock-detail callback each
 * change `query` and then call `loadWarrants`. `loadWarrants` sends `query` to
 * `MarketApi.queryWarrants` and fills `contentList`, which the adapter shares. `RelatedWarrantVM`
 * supplies recommended warrants and timer quotes for the advert slot, which falls back to a
 * marquee when there is nothing to recommend or the advert was closed. `parseArgs` has to run
 * before `onCreateView`, because view setup dereferences `query`.
 */
package com.dordevo.warrant.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.Analytics;
import app.analytics.WarrantViewHelper;
import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.app.main.ui.CustomMarqueeView;
import com.dordevo.hs_ads.bean.AdResourceBean;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.hs_ads.helper.MarqueeHelper;
import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.warrant.bean.WarrantsBean;
import com.dordevo.warrant.ui.WarrantFilterDialogFragment;
import com.dordevo.warrant.ui.WarrantsListAdapter;
import com.dordevo.warrant.widget.DisallowInterceptListView;
import com.dordevo.warrant.widget.WarrantAdvertiseView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.bean.quotation.WarrantRecommendListBean;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventBusHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import app.log.Logger;

import app.network.BeanCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reloads from offset 0 each time it becomes visible, and a timer refreshes only the advert
 * quotes, not the list.
 */
@Instrumented
public class RelatedWarrantFragment extends LazyTimerFragment implements View.OnClickListener {
    /**
     * Holds only the rows of the latest response page; it is cleared and refilled on every
     * successful non-empty response.
     */
    ArrayList<WarrantsBean> warrantList = new ArrayList<>();
    /**
     * The accumulated rows shown on screen. The adapter receives this same list through
     * setWarrants, so it must be changed only together with notifyDataSetChanged.
     */
    public ArrayList<WarrantsBean> contentList = new ArrayList<>();
    /**
     * Sort column and direction, from 1 to 34, as drawn by updateSortIcons: odd values are
     * descending and even values ascending. The default 5 marks the cjl column descending, and
     * initView switches to 3 when an industry code is present.
     */
    public int sortMode = 5;
    private String securityName;
    private String stockType;
    private String stockCode;
    /**
     * Number of rows of warrantList copied into contentList for the current page, at most 50.
     */
    private int displayCount = 0;
    private String stockName = "";
    /**
     * First and second values taken from the filter dialog on confirm; if either is non-empty, the
     * date tab is highlighted even when the query's own date flag is off.
     */
    private String startDate = "";
    private String endDate = "";
    private int selectedTab = 0;
    private WarrantQueryBean query;
    private RelatedWarrantVM viewModel;

    private LoadingStatusView stickyEmptyView;

    private DisallowInterceptListView listView;

    private LoadMoreListViewContainer loadMoreContainer;
    private WarrantsListAdapter adapter;
    // 分页偏移量
    int offset = 0;

    /**
     * Once true it stays true for this fragment instance, so later recommendation results always
     * fall through to the marquee.
     */
    private boolean advertClosed = false;
    private ScrollableLayout rootLayout;

    /**
     * Shared by all 16 sortable header cells. It derives the new mode from the tapped cell's id
     * and the previous mode, redraws the icons, writes the order into query, and reloads with
     * refresh=true, which clears the list and resets the offset.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, RelatedWarrantFragment.class);
            refreshLayout.setVisibility(View.VISIBLE);
            // The result depends on both the tapped view and the current mode, so the same cell
            // can produce different modes on successive taps.
            sortMode = WarrantViewHelper.resolveSortIndex(view.getId(), sortMode);
            updateSortIcons();
            // Must run before loadWarrants, because the request reads its ordering from query.
            WarrantViewHelper.applySortOrder(sortMode, query);
            loadWarrants(true, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }
    };

    private WarrantFilterDialogFragment filterDialog;
    private PtrClassicFrameLayout refreshLayout;
    public LinearLayout headLayout;
    public LinearLayout dynamicPlace;
    private TextView typeText;
    private TextView peopleText;
    private TextView dateText;
    private TextView moreText;
    private ImageView typeIcon;
    private ImageView peopleIcon;
    private ImageView dateIcon;
    private ImageView moreIcon;
    private ImageView zxjIcon;
    private ImageView zdfIcon;
    private ImageView cjlIcon;
    private ImageView cjeIcon;
    private ImageView sjggIcon;
    private ImageView ggblIcon;
    private ImageView yjIcon;
    private ImageView shjIcon;
    private ImageView dqrIcon;
    private ImageView jnjwIcon;
    private ImageView jhbIcon;
    private ImageView ysbfIcon;
    private ImageView hgblIcon;
    private ImageView upperIcon;
    private ImageView lowerIcon;
    private ImageView xsjIcon;
    /**
     * Set by onEvent so that the next notifyVisible call returns early instead of resetting the
     * list that the event just reloaded; it is consumed by one call whatever the visibility.
     */
    private boolean skipResume;
    /**
     * Tapping this container reloads the list only while refreshView is visible.
     */
    protected View titleContainer;
    protected View refreshView;

    /**
     * 更新刷新图标的显示状态
     */
    private void updateRefreshView() {
        // The data type is kept as a string in query, so it is converted to an int before
        // QuoteRefreshHelper decides whether refreshView is shown.
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, TextFormatUtils.parseIntOrZero(query.getDataType()));
    }

    /**
     * Bound to the view lifecycle, so these observers go away with the fragment's view; viewModel
     * must already exist when this is called.
     */
    private void observeViewModel() {
        viewModel.getBean().observe(getViewLifecycleOwner(), this::onRecommendLoaded);
        viewModel.getTimerQuotesData().observe(getViewLifecycleOwner(), this::onTimerQuotesLoaded);
    }

    /**
     * Event callback passed to MarqueeHelper. Only "showView" and "clickView" are reported, as
     * banner exposure and click; any other string is ignored. It returns null typed as Unit to fit
     * the Kotlin function type.
     */
    private Unit trackAdEvent(String eventType) {
        if ("showView".equals(eventType)) {
            AdsSensorManager.INSTANCE.warrantsBannerExposure(securityName, stockCode, stockType);
        } else if ("clickView".equals(eventType)) {
            AdsSensorManager.INSTANCE.warrantsBannerClick(securityName, stockCode, stockType);
        }
        return null;
    }

    /**
     * Close callback of the advert view. It sets the flag first, so any recommendation result
     * arriving later also shows the marquee, then replaces the advert at once.
     */
    private Unit closeAdvert() {
        advertClosed = true;
        showMarquee();
        return null;
    }

    /**
     * Shows the recommendation advert only when the list is non-empty and the advert has not been
     * closed; a null bean, a null or empty list, or a closed advert all lead to the marquee.
     */
    private void onRecommendLoaded(WarrantRecommendListBean bean) {
        if (bean == null || bean.getRecommendWarrants() == null
                || bean.getRecommendWarrants().isEmpty() || advertClosed) {
            showMarquee();
            return;
        }
        // A new advert view is built for every emission and replaces whatever occupies adv_place.
        WarrantAdvertiseView advertView = new WarrantAdvertiseView(activity);
        // onTimerQuotesLoaded looks the advert up by this tag to update it in place.
        advertView.setTag("WarrantAdvertiseView");
        advertView.setData(bean.getRecommendWarrants(), query.getSecurityCode(), stockName,
                viewModel.getRelatedStocks(), false);
        // If the fragment's view is gone by now, the built advert is simply discarded.
        if (getView() == null) return;
        advertView.setOnCloseClickListener(this::closeAdvert);
        ViewGroup advertPlace = getView().findViewById(R.id.adv_place);
        // Removes the marquee or any earlier advert, so at most one child remains.
        advertPlace.removeAllViews();
        advertPlace.addView(advertView);
    }

    /**
     * Updates only an advert already on screen; when the marquee occupies the slot, the tagged
     * lookup finds nothing and the quotes are dropped.
     */
    private void onTimerQuotesLoaded(List quotes) {
        if (getView() == null) return;
        ViewGroup advertPlace = getView().findViewById(R.id.adv_place);
        View advertView = advertPlace.findViewWithTag("WarrantAdvertiseView");
        if (advertView == null || !(advertView instanceof WarrantAdvertiseView)) {
            return;
        }
        // The recommendation list comes from the view model's cached copy, and only the quotes
        // come from this emission.
        WarrantRecommendListBean bean = viewModel.getRecommendList();
        if (bean == null) return;
        ((WarrantAdvertiseView) advertView).setData(bean.getRecommendWarrants(),
                query.getSecurityCode(), stockName, quotes, true);
    }

    private void scrollToTop() {
        listView.setSelection(0);
    }

    /**
     * Called by monitorHKRealTime. It reloads from offset 0 and posts the scroll so it runs after
     * the pending layout pass, then re-evaluates the refresh icon for the current data type.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData realtimeNotifierData) {
        resetAndReload();
        listView.post(this::scrollToTop);
        updateRefreshView();
        return null;
    }

    /**
     * 重置偏移并重新加载数据
     */
    private void resetAndReload() {
        // refresh=false keeps the old rows on screen while waiting; onResult still replaces them,
        // because offset is 0 when a non-empty page arrives.
        offset = 0;
        query.setOffset(0);
        loadWarrants(false, false);
    }


    /**
     * filterType is 0 for type, 1 for people, 2 for date and 3 for more, as passed from onClick.
     * The icon and text passed in are highlighted while the dialog is open.
     */
    private void showFilterDialog(int filterType, ImageView filterIcon, TextView filterText) {
        // Without a query the dialog has nothing to edit, so nothing is shown or highlighted.
        if (this.query == null) {
            return;
        }
        // Scrolls the root layout 500 px down before the dialog opens.
        rootLayout.scrollTo(0, 500);
        refreshLayout.setVisibility(View.VISIBLE);
        // The dialog instance is created once and reused; every later open reconfigures it with
        // the type, the current query and new callbacks.
        if (filterDialog == null) {
            filterDialog = new WarrantFilterDialogFragment(filterType);
        }
        filterDialog.setFilterType(filterType);
        filterDialog.setInitialQuery(query);
        filterDialog.setListingMode(false);
        // The callbacks are replaced on each open, so they always refer to the current query.
        filterDialog.setCallback(new WarrantFilterDialogFragment.FilterCallback() {
            @Override
            public void onConfirm(WarrantQueryBean newQuery) {
                // Highlights are cleared first so that tabs no longer selected lose their accent
                // before updateFilterHighlight reapplies the remaining ones.
                resetFilterIcons();
                refreshLayout.setVisibility(View.VISIBLE);
                // The dialog's bean replaces query entirely, so the next request and all highlight
                // checks use the new filters.
                RelatedWarrantFragment.this.query = newQuery;
                startDate = filterDialog.getFirstValue();
                endDate = filterDialog.getSecondValue();
                updateFilterHighlight();
                // refresh=true clears the list and resets the offset, so the filtered results
                // start from the first page.
                loadWarrants(true, false);
            }

            @Override
            public void onIndexChanged(int index) {
                // Marks exactly one type as checked in the current query, the one at the given
                // index; the index is not range-checked.
                List<WarrantQueryBean.TypeBean> warrantTypes = query.getTypeBeans();
                for (int i = 0; i < warrantTypes.size(); i++) {
                    if(i == index){
                        warrantTypes.get(i).setChecked(true);
                    } else {
                        warrantTypes.get(i).setChecked(false);
                    }

                }
            }

            @Override
            public void onClose() {
                // Closing without confirming restores the list or empty-view visibility and
                // redraws the highlights from the unchanged query.
                refreshListState();
            }
        });
        filterDialog.setFilterDialogListener(new FilterDialogFragment.FilterDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                refreshListState();
            }
        });
        filterDialog.show(getChildFragmentManager(), "warrant");
        // The "more" tab uses its own selected drawable; the other three tabs use the yellow down
        // arrow.
        filterText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        filterIcon.setBackgroundResource(filterIcon.getId() == R.id.moreimage ?
                R.drawable.screening_selected : R.drawable.turbo_type_down_yellow);

    }

    /**
     * 初始化视图，绑定监听器。
     */
    private void initView(View view) {
        // With an industry code, the default sort becomes mode 3, which updateSortIcons draws as
        // the zdf column descending; orderBy and order are set to match.
        if (!TextUtils.isEmpty(this.query.getIndustryCode())) {
            this.sortMode = 3;
            this.query.setOrderBy("highAndLowLimited");
            this.query.setOrder("DESC");
        }

        this.dynamicPlace = view.findViewById(R.id.dynamicPlace);
        this.listView = view.findViewById(R.id.listView1);
        // Configures touch interception of the list from the fragment arguments.
        QuoteUtils.Companion.setDisallowIntercept(this.listView, this.getArguments());
        this.headLayout = view.findViewById(R.id.head);
        this.typeText = view.findViewById(R.id.text_type);
        this.dateText = view.findViewById(R.id.text_date);
        this.peopleText = view.findViewById(R.id.text_people);
        this.moreText = view.findViewById(R.id.text_more);
        this.typeIcon = view.findViewById(R.id.typeimage);
        this.dateIcon = view.findViewById(R.id.dateimage);
        this.peopleIcon = view.findViewById(R.id.peopleimage);
        this.moreIcon = view.findViewById(R.id.moreimage);
        this.zxjIcon = view.findViewById(R.id.zxjImage);
        this.zdfIcon = view.findViewById(R.id.zdfImage);
        this.cjlIcon = view.findViewById(R.id.cjlImage);
        this.cjeIcon = view.findViewById(R.id.cjeImage);
        this.xsjIcon = view.findViewById(R.id.xsjImage);
        this.sjggIcon = view.findViewById(R.id.sjggImage);
        this.ggblIcon = view.findViewById(R.id.ggblImage);
        this.yjIcon = view.findViewById(R.id.yjImage);
        this.shjIcon = view.findViewById(R.id.shjImage);
        this.dqrIcon = view.findViewById(R.id.dqrImage);
        this.jnjwIcon = view.findViewById(R.id.jnjwImage);
        this.jhbIcon = view.findViewById(R.id.jhbImage);
        this.xsjIcon = view.findViewById(R.id.xsjImage);
        this.jhbIcon = view.findViewById(R.id.jhbImage);
        this.ysbfIcon = view.findViewById(R.id.ysbfImage);
        this.hgblIcon = view.findViewById(R.id.hgblImage);
        this.lowerIcon = view.findViewById(R.id.lowerImg);
        this.upperIcon = view.findViewById(R.id.upperImg);
        this.stickyEmptyView = view.findViewById(R.id.sticky_empty_view);
        this.rootLayout = view.findViewById(R.id.sl_root);
        this.loadMoreContainer = view.findViewById(R.id.ptr_loadMore);
        // The second argument is true when a full page of 50 may be followed by more, as in
        // onResult; here it starts in the "more available" state.
        this.loadMoreContainer.loadMoreFinish(false, true);
        this.loadMoreContainer.useDefaultFooter();
        this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                RelatedWarrantFragment.this.loadNextPage();
            }
        });
        this.refreshLayout = view.findViewById(R.id.ptr_frame);
        this.refreshLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags, such as scrolling warrant rows sideways, do not start a
        // pull-to-refresh.
        this.refreshLayout.disableWhenHorizontalMove(true);
        this.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the root layout permits it and the list
                // itself is scrolled to its top.
                return !rootLayout.isCanPullToRefresh() ? false : PtrDefaultHandler.checkContentCanBePulledDown(frame, RelatedWarrantFragment.this.listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                RelatedWarrantFragment.this.resetAndReload();
                // Completes the refresh gesture right after the request is sent, so the header
                // closes without waiting for the response.
                RelatedWarrantFragment.this.refreshLayout.refreshComplete();
            }
        });
        this.headLayout.setFocusable(true);
        this.headLayout.setClickable(true);
        // The adapter gets the same contentList instance and the header layout, so list changes
        // show after notifyDataSetChanged.
        this.adapter = new WarrantsListAdapter(this.getActivity(), R.layout.turbo_header, this.headLayout, this.contentList);
        // The adapter receives the data type and security code as they stand when the view is
        // created.
        this.adapter.setEnterpriseData(this.query.getDataType(), query.getSecurityCode());
        this.adapter.setScrollListener(new WarrantsListAdapter.ScrollListener() {
            @Override
            public void onTouchStateChanged(boolean isTouching, HorizontalScrollView scrollView) {
                // A touch that ended with no scroll view is treated as a row click for analytics.
                // Arguments without stock_code report the all-stock event; a stock_code, or no
                // arguments at all, report the warrant-stock event.
                if (!isTouching && scrollView == null) {
                    String code = null;
                    if (RelatedWarrantFragment.this.query != null) {
                        code = RelatedWarrantFragment.this.query.getSecurityCode();
                    }

                    if (RelatedWarrantFragment.this.getArguments() != null && RelatedWarrantFragment.this.getArguments().getString("stock_code") == null) {
                        Analytics.trackAllStockClick(code);
                    } else {
                        Analytics.trackWarrantsStockClick(code);
                    }
                }

            }
        });
        this.listView.setAdapter(this.adapter);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rootLayout.getHelper().setFallbackView(RelatedWarrantFragment.this.listView);
            }
        }, 1000L);
        this.titleContainer = view.findViewById(R.id.tittle_container);
        this.refreshView = view.findViewById(R.id.refresh);
        this.titleContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View clickedView) {
                // Taps do nothing while refreshView is hidden; when it is shown, they reload from
                // offset 0 and scroll to the top after the next layout pass.
                if (RelatedWarrantFragment.this.refreshView.getVisibility() == View.VISIBLE) {
                    RelatedWarrantFragment.this.resetAndReload();
                    RelatedWarrantFragment.this.listView.post(new Runnable() {
                        @Override
                        public void run() {
                            RelatedWarrantFragment.this.listView.setSelection(0);
                        }
                    });
                }

            }
        });
        this.updateRefreshView();
        // Each real-time permission notification goes through onRealtimeNotify, which reloads and
        // scrolls to the top.
        PermissionsKt.monitorHKRealTime(this, (it) -> {
            return RelatedWarrantFragment.this.onRealtimeNotify(it);
        });
    }

    /**
     * Used when the filter dialog closes without confirming. It chooses between the empty view and
     * the list by whether any rows are loaded, then reapplies highlights from query.
     */
    private void refreshListState() {
        this.resetFilterIcons();
        if (this.contentList.size() == 0) {
            this.stickyEmptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.headLayout.setVisibility(View.GONE);
        } else {
            this.stickyEmptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.headLayout.setVisibility(View.VISIBLE);
        }

        this.updateFilterHighlight();
    }

    /**
     * Every one of the 16 column icons is first reset to neutral, so at most one column shows a
     * direction. Modes 27, 28, -1 and any other unlisted value leave all icons neutral. For
     * example, sortMode 5 marks only cjlIcon descending.
     */
    private void updateSortIcons() {
        this.zxjIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.zdfIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.cjlIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.cjeIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.xsjIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.sjggIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.ggblIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.yjIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.shjIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.dqrIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.jnjwIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.jhbIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.ysbfIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.hgblIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.upperIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        this.lowerIcon.setImageResource(R.drawable.selection_strategycontent_connor);
        switch (this.sortMode) {
            case 1:
                this.zxjIcon.setImageResource(R.drawable.descending);
                break;
            case 2:
                this.zxjIcon.setImageResource(R.drawable.ascending);
                break;
            case 3:
                this.zdfIcon.setImageResource(R.drawable.descending);
                break;
            case 4:
                this.zdfIcon.setImageResource(R.drawable.ascending);
                break;
            case 5:
                this.cjlIcon.setImageResource(R.drawable.descending);
                break;
            case 6:
                this.cjlIcon.setImageResource(R.drawable.ascending);
                break;
            case 7:
                this.xsjIcon.setImageResource(R.drawable.descending);
                break;
            case 8:
                this.xsjIcon.setImageResource(R.drawable.ascending);
                break;
            case 9:
                this.sjggIcon.setImageResource(R.drawable.descending);
                break;
            case 10:
                this.sjggIcon.setImageResource(R.drawable.ascending);
                break;
            case 11:
                this.ggblIcon.setImageResource(R.drawable.descending);
                break;
            case 12:
                this.ggblIcon.setImageResource(R.drawable.ascending);
                break;
            case 13:
                this.yjIcon.setImageResource(R.drawable.descending);
                break;
            case 14:
                this.yjIcon.setImageResource(R.drawable.ascending);
                break;
            case 15:
                this.shjIcon.setImageResource(R.drawable.descending);
                break;
            case 16:
                this.shjIcon.setImageResource(R.drawable.ascending);
                break;
            case 17:
                this.dqrIcon.setImageResource(R.drawable.descending);
                break;
            case 18:
                this.dqrIcon.setImageResource(R.drawable.ascending);
                break;
            case 19:
                this.jnjwIcon.setImageResource(R.drawable.descending);
                break;
            case 20:
                this.jnjwIcon.setImageResource(R.drawable.ascending);
                break;
            case 21:
                this.jhbIcon.setImageResource(R.drawable.descending);
                break;
            case 22:
                this.jhbIcon.setImageResource(R.drawable.ascending);
                break;
            case 23:
                this.ysbfIcon.setImageResource(R.drawable.descending);
                break;
            case 24:
                this.ysbfIcon.setImageResource(R.drawable.ascending);
                break;
            case 25:
                this.hgblIcon.setImageResource(R.drawable.descending);
                break;
            case 26:
                this.hgblIcon.setImageResource(R.drawable.ascending);
                break;
            case 27:
            case 28:
            default:
                break;
            case 29:
                this.lowerIcon.setImageResource(R.drawable.descending);
                break;
            case 30:
                this.lowerIcon.setImageResource(R.drawable.ascending);
                break;
            case 31:
                this.upperIcon.setImageResource(R.drawable.descending);
                break;
            case 32:
                this.upperIcon.setImageResource(R.drawable.ascending);
                break;
            case 33:
                this.cjeIcon.setImageResource(R.drawable.descending);
                break;
            case 34:
                this.cjeIcon.setImageResource(R.drawable.ascending);
        }

    }

    /**
     * Copies the security code and data type reported in the response into query, so later pages
     * and the refresh icon use them. The caller must ensure getData() is non-null; nothing changes
     * when hkdata is absent.
     */
    private void setSecurityFromList(NewWarrantsList warrants) {
        if (warrants.getData().getHkdata() != null) {
            this.query.setSecurityCode(warrants.getData().getHkdata().getSecurityCode());
            this.query.setDataType(warrants.getData().getHkdata().getDataType());
        }

    }

    /**
     * Pages are 50 rows, matching the full-page size in onResult. For example, offset 0 becomes
     * 50, so the second request starts at row 50.
     */
    private void loadNextPage() {
        this.offset += 50;
        this.query.setOffset(this.offset);
        this.loadWarrants(false, false);
    }


    /**
     * 获取涡轮数据。
     */
    private void loadWarrants(boolean refresh, boolean showClearTips) {
        // 刷新时清空列表和adapter数据
        if (refresh) {
            // A refreshing load empties the screen at once and resets paging, so a later non-empty
            // response starts the list over.
            this.listView.setVisibility(View.GONE);
            this.headLayout.setVisibility(View.GONE);
            this.contentList.clear();
            this.adapter.setWarrants(this.contentList);
            this.adapter.notifyDataSetChanged();
            this.offset = 0;
            this.query.setOffset(0);
        }

        // Shows the loading state on the empty view; without refresh, the old rows stay visible
        // until the response arrives.
        this.stickyEmptyView.loading(this.getResources().getString(R.string.tip_loading));
        Logger.debug("TurboUI", "getWarrantsData---" + this.query.toString());
        MarketApi.queryWarrants(this.query, "", new BeanCallback<NewWarrantsList>() {
            @Override
            public void reportError(String code, String message, @Nullable Exception error) {
                RelatedWarrantFragment.this.listView.setVisibility(View.GONE);
                RelatedWarrantFragment.this.headLayout.setVisibility(View.GONE);
                RelatedWarrantFragment.this.stickyEmptyView.setVisibility(View.VISIBLE);
                RelatedWarrantFragment.this.stickyEmptyView.failed();
                RelatedWarrantFragment.this.contentList.clear();
                RelatedWarrantFragment.this.adapter.setWarrants(RelatedWarrantFragment.this.contentList);
                RelatedWarrantFragment.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(NewWarrantsList response) {
                try {
                    // A page counts only if the response, its data and a non-empty warrant list
                    // are all present; otherwise the else branch handles it as the end of the
                    // data.
                    if (response != null && response.getData() != null && response.getData().getWarrantData() != null && !response.getData().getWarrantData().isEmpty()) {
                        RelatedWarrantFragment.this.setSecurityFromList(response);
                        RelatedWarrantFragment.this.headLayout.setVisibility(View.VISIBLE);
                        RelatedWarrantFragment.this.listView.setVisibility(View.VISIBLE);
                        RelatedWarrantFragment.this.stickyEmptyView.setVisibility(View.GONE);
                        RelatedWarrantFragment.this.warrantList.clear();
                        RelatedWarrantFragment.this.warrantList.addAll(response.getData().getWarrantData());
                        // Mode -1 skips the icon redraw.
                        if (RelatedWarrantFragment.this.sortMode != -1) {
                            RelatedWarrantFragment.this.updateSortIcons();
                        }
                        // A page of 50 or more rows means more may follow, and only the first 50
                        // are shown. A shorter page is shown whole and ends paging. For example,
                        // 50 then 20 rows give 70 rows and no more loading.
                        if (RelatedWarrantFragment.this.warrantList.size() >= 50) {
                            RelatedWarrantFragment.this.displayCount = 50;
                            RelatedWarrantFragment.this.loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            RelatedWarrantFragment.this.displayCount = RelatedWarrantFragment.this.warrantList.size();
                            RelatedWarrantFragment.this.loadMoreContainer.loadMoreFinish(false, false);
                        }
                        // Offset 0 or a refresh replaces the rows; otherwise the page is appended
                        // after the rows already loaded.
                        if (RelatedWarrantFragment.this.offset == 0) {
                            RelatedWarrantFragment.this.contentList.clear();
                        }
                        if (refresh) {
                            RelatedWarrantFragment.this.contentList.clear();
                        }
                        for (int i = 0; i < RelatedWarrantFragment.this.displayCount; ++i) {
                            RelatedWarrantFragment.this.contentList.add(RelatedWarrantFragment.this.warrantList.get(i));
                        }
                        Logger.debug("Turbo", "queryWarrantsNew------" + RelatedWarrantFragment.this.warrantList.size());
                        Logger.debug("Turbo", "queryWarrantsNew---contentList---" + RelatedWarrantFragment.this.contentList.size());
                        RelatedWarrantFragment.this.adapter.setWarrants(RelatedWarrantFragment.this.contentList);
                        RelatedWarrantFragment.this.adapter.notifyDataSetChanged();
                        if (refresh) {
                            // Posted so the scroll runs after the adapter change has been laid
                            // out.
                            RelatedWarrantFragment.this.listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    RelatedWarrantFragment.this.listView.setSelection(0);
                                }
                            });
                        }
                        if (showClearTips) {
                            // The tip text depends on whether the query is limited to an industry
                            // code.
                            if (!TextUtils.isEmpty(RelatedWarrantFragment.this.query.getIndustryCode())) {
                                ToastUtil.showShortTextIn(RelatedWarrantFragment.this.getActivity(), RelatedWarrantFragment.this.getString(R.string.warrant_search_industry_clear_tips));
                            } else {
                                ToastUtil.showShortTextIn(RelatedWarrantFragment.this.getActivity(), RelatedWarrantFragment.this.getString(R.string.warrant_search_all_clear_tips));
                            }
                        }
                    } else {
                        // An empty page after rows were already loaded leaves them in place, and
                        // load-more simply stops; the empty view appears only when nothing is on
                        // screen.
                        if (RelatedWarrantFragment.this.contentList.size() == 0) {
                            RelatedWarrantFragment.this.headLayout.setVisibility(View.GONE);
                            RelatedWarrantFragment.this.listView.setVisibility(View.GONE);
                            RelatedWarrantFragment.this.stickyEmptyView.empty(RelatedWarrantFragment.this.getResources().getString(R.string.tip_no_data_turbo));
                            RelatedWarrantFragment.this.contentList.clear();
                            RelatedWarrantFragment.this.adapter.setWarrants(RelatedWarrantFragment.this.contentList);
                            RelatedWarrantFragment.this.adapter.notifyDataSetChanged();
                        }
                        RelatedWarrantFragment.this.loadMoreContainer.loadMoreFinish(false, false);
                        // Even an empty result may carry security data, which is copied into query
                        // for later requests.
                        if (response != null && response.getData() != null) {
                            RelatedWarrantFragment.this.setSecurityFromList(response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * “更多”筛选有选中项时高亮“更多”，并按各筛选条件高亮对应的文字和图标。
     */
    private void updateFilterHighlight() {
        // Tab highlights are applied only while "more" is selected; otherwise only the more tab is
        // reset, so callers clear the other tabs first with resetFilterIcons. While the dialog is
        // visible, the down-arrow variant is used instead of the plain yellow one.
        if (this.query.isSelectMore()) {
            this.moreText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            this.moreIcon.setBackgroundResource(R.drawable.screening_selected);
            if (this.query.isSelectType()) {
                this.typeText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (this.filterDialog != null && this.filterDialog.isVisible()) {
                    this.typeIcon.setBackgroundResource(R.drawable.turbo_type_down_yellow);
                } else {
                    this.typeIcon.setBackgroundResource(R.drawable.turbo_type_d_yellow);
                }
            }

            if (this.query.isSelectPeople()) {
                this.peopleText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (this.filterDialog != null && this.filterDialog.isVisible()) {
                    this.peopleIcon.setBackgroundResource(R.drawable.turbo_type_down_yellow);
                } else {
                    this.peopleIcon.setBackgroundResource(R.drawable.turbo_type_d_yellow);
                }
            }

            if (this.query.isSelectDate() || !TextUtils.isEmpty(this.startDate) || !TextUtils.isEmpty(this.endDate)) {
                this.dateText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (this.filterDialog != null && this.filterDialog.isVisible()) {
                    this.dateIcon.setBackgroundResource(R.drawable.turbo_type_down_yellow);
                } else {
                    this.dateIcon.setBackgroundResource(R.drawable.turbo_type_d_yellow);
                }
            }
        } else {
            this.moreText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
            this.moreIcon.setBackgroundResource(R.drawable.screening);
        }

    }

    /**
     * Returns the four filter tabs to their neutral icons and text colour; updateFilterHighlight
     * then reapplies whatever query still selects.
     */
    private void resetFilterIcons() {
        this.typeIcon.setBackgroundResource(R.drawable.turbo_type_down);
        this.peopleIcon.setBackgroundResource(R.drawable.turbo_type_down);
        this.dateIcon.setBackgroundResource(R.drawable.turbo_type_down);
        this.moreIcon.setBackgroundResource(R.drawable.screening);
        this.typeText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        this.peopleText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        this.dateText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        this.moreText.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
    }

    /**
     * The four filter tabs go to this fragment's onClick, and the 16 sort cells go to the shared
     * sortClickListener.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.type).setOnClickListener(this);
        view.findViewById(R.id.people).setOnClickListener(this);
        view.findViewById(R.id.date).setOnClickListener(this);
        view.findViewById(R.id.more).setOnClickListener(this);
        view.findViewById(R.id.zxjView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.zdfView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.cjlView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.cjeView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.xsjView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.sjggView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.ggblView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.yjView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.shjView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.dqrView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.jnjwView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.jhbView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.ysbfView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.hgblView).setOnClickListener(sortClickListener);
        view.findViewById(R.id.lowerStrike).setOnClickListener(sortClickListener);
        view.findViewById(R.id.upperStrike).setOnClickListener(sortClickListener);
    }

    /**
     * Replaces the contents of adv_place with a marquee. A US index stock type switches the ad id
     * from 183 to 198 and uses the accent-coloured resources; every other type keeps the default
     * resources.
     */
    protected void showMarquee() {
        if (getView() == null) {
            return;
        }

        ViewGroup adPlace = this.getView().findViewById(R.id.adv_place);
        adPlace.removeAllViews();
        AdResourceBean adResourceBean = new AdResourceBean(ResourceUtils.getColor(R.color.hszq_text_normal_lightens), R.drawable.img_adv_selected, R.drawable.edit_clear, R.color.hszq_page_bg, CustomMarqueeView.Companion.getDefaultStyle());
        int adId = 183;
        if (MarketTypeChecker.INSTANCE.isUsIndex(stockType)) {
            adId = 198;
            adResourceBean = new AdResourceBean(ResourceUtils.getColor(R.color.hs_accent),
                    R.drawable.icon_sound,
                    R.drawable.close_advertise,
                    R.color.advertise_bg,
                    CustomMarqueeView.Companion.getDefaultStyle());
        }
        MarqueeHelper.showMarquee(activity, adPlace,
                adId, adResourceBean,
                this::trackAdEvent
        );
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Consumes the skip set by onEvent, so the list loaded for the event is not reset by this
        // call.
        if (skipResume) {
            skipResume = false;
            return;
        }
        if (!isVisible) {
            return;
        }
        // Becoming visible reloads both the recommendations and the first page of the list, then
        // logs entry and page-view analytics.
        viewModel.loadRelatedWarrants(query.getSecurityCode());
        resetAndReload();
        EventTracker2.logStart("TradeEntrance_evar", "全部轮证");
        EventTracker2.logStart("CollectEntrance_evar", "全部轮证");
        // Arguments without stock_code are logged as the all-warrants page; otherwise, including
        // missing arguments, the warrant-stock view is logged with the current code.
        if (getArguments() != null && getArguments().getString("stock_code") == null)
            Analytics.trackPageView("全部轮证");
        else
            Analytics.trackWarrantsStockView(query != null ? query.getSecurityCode() : null);
    }

    @Override
    public void onTimingTick() {
        // Each timer tick asks the view model for fresh quotes, which reach the advert through
        // onTimerQuotesLoaded.
        viewModel.refreshTimerQuotes();
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    @Override
    @Nullable
    protected String getPageTitle() {
        return "相关轮证";
    }

    @Override
    public void onAttach(Context context) {
        // Paired with the unregister in onDetach, so onEvent is received only while the fragment
        // is attached.
        super.onAttach(context);
        EventBusHelper.register(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, RelatedWarrantFragment.class);
        refreshLayout.setVisibility(View.VISIBLE);
        // Each tab maps to a filter type, from 0 for type to 3 for more, which showFilterDialog
        // passes to the dialog.
        int id = v.getId();
        if (id == R.id.type) {
            selectedTab = 1;
            showFilterDialog(0, typeIcon, typeText);
        } else if (id == R.id.people) {
            selectedTab = 2;
            showFilterDialog(1, peopleIcon, peopleText);
        } else if (id == R.id.date) {
            selectedTab = 3;
            showFilterDialog(2, dateIcon, dateText);
        } else if (id == R.id.more) {
            selectedTab = 3;
            showFilterDialog(3, moreIcon, moreText);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_related_warrants_new;
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // The view model is scoped to this fragment, and its observers are set before initView,
        // which needs query but not the view model.
        viewModel = new ViewModelProvider(this).get(RelatedWarrantVM.class);
        observeViewModel();
        initView(rootView);
        // For a type that is not warrant-like, the argument name becomes stockName and
        // recommendations load at once. Otherwise the stock detail is fetched first, and
        // StockEntityCallback then rewrites query and loads both the list and the recommendations.
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            stockName = securityName;
            viewModel.loadRelatedWarrants(query.getSecurityCode());
        } else {
            String stockUrl = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(stockUrl, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType())).subscribe(new StockEntityCallback());
        }
        // The click listeners are bound last, after initView has set the fields they use.
        bindClickListeners(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. The posted bean's warrant type, recovery price, data type and
     * security code are merged into the existing query, and the other filters stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarrantQueryBean bean) {
        // Prevents the next notifyVisible from overwriting this reload with a plain reset.
        skipResume = true;
        query.setRequestValue();
        query.setWarrantType(bean.getWarrantType());
        query.setRecoveryPrice(bean.getRecoveryPrice());
        query.setTypeDataForBuBe();
        query.setDataType(bean.getDataType());
        query.setSecurityCode(bean.getSecurityCode());
        updateFilterHighlight();
        loadWarrants(true, false);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        securityName = bundle.getString("name");
        stockCode = bundle.getString("stock_code");
        // A missing stock_type defaults to 10000, and the same value becomes the query's data
        // type; for example, no argument gives "10000" for both.
        stockType = String.valueOf(bundle.getInt("stock_type", 10000));
        // A new query is created on every parse, so filters and sort settings from an earlier
        // query are not carried over.
        query = new WarrantQueryBean();
        query.setDataType(String.valueOf(bundle.getInt("stock_type", 10000)));
        query.setSecurityCode(bundle.getString("stock_code"));
        query.setIndustryCode(bundle.getString("industry_code"));
        return super.parseArgs(context, bundle);
    }

    /** 拿到正股信息后按正股重新查询轮证 */
    class StockEntityCallback extends BaseFragment.ValueObserver<StockEntity> {

        @Override
        public void onResult(StockEntity stockEntity) {
            // The response's code and data type replace those taken from the arguments, so the
            // list and the recommendations both use them.
            query.setSecurityCode(stockEntity.getSecurityCode());
            query.setDataType(String.valueOf(stockEntity.getDataType()));
            query.setStrikePrice("");
            query.setRecoveryPrice("");
            stockName = stockEntity.name;
            loadWarrants(true, false);
            viewModel.loadRelatedWarrants(query.getSecurityCode());
        }
    }

}
