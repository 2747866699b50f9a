/*
 * Lists the user's saved stock screening strategies as a paged, pull-to-refresh list, with an
 * empty-state fragment and an entry point for adding new strategies. A refresh resets offset to 0
 * and requests a page of plans; LoadPlansCallback passes a non-empty page to loadPlans, which
 * fetches each plan's stocks before adding them to the adapter. Load-more advances offset by
 * pageSize, and the captured offset lets both callbacks drop answers from a superseded request. No
 * plans are requested until the view model has condition data; a refresh loads conditions when
 * they are empty, and the conditions observer refreshes again on change. The first resume shows a
 * one-time risk dialog unless a stored flag says it was acknowledged.
 */
package com.dordevo.screener;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import selection.StockSelectionAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.PlanBean;
import com.dordevo.screener.net.APIKt;
import com.dordevo.screener.utils.ConvertUtil;
import com.dordevo.screener.utils.EventTrackingScreener;
import com.dordevo.screener.utils.GrowingEventSelectionUtil;
import com.dordevo.screener.viewmodel.SelectionListViewModel;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.ui.widget.recyclerview.OnRefreshListener;
import com.draledor.stock.ui.widget.recyclerview.RefreshHeaderView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import screener.SelectionNavigator;
import screener.SelectionPlanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a router destination and as a redirect target; onCreate detects a redirect launch
 * through the "router_redirectType" extra.
 */
@Route(path = "/screener/choiceStockTool")
@Redirect(
        androidType = "/screener/choiceStockTool",
        redirectType = "marketChoiceStockTool\n选股器"
)
public class StockSelectionListUI extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, StockSelectionAdapter.PlanActionListener {
    HsTitleBar hsTitleBar;
    IRecyclerView iRecyclerView;

    protected LoadMoreFooterView loadMoreFooterView;
    private StockSelectionAdapter adapter;
    private SelectionListViewModel viewModel;
    private TextView createStrategiesView;
    private View emptyView;
    /**
     * offset is the index of the first plan requested: 0 after a refresh, then 10, 20, … after
     * each load-more.
     */
    private int pageSize = 10;
    private int offset = 0;

    private int stockType;
    private int selectionCount;

    /**
     * Intent extra key for the saved plan count; initView reads it to decide whether the
     * empty-state container starts hidden.
     */
    public static String SELECTION_COUNT = "selectionCount";

    private Map<String, String> extraParams;
    boolean isFirst = true;
    private LinearLayoutManager layoutManager;
    private String fromPath = "";

    /**
     * Preference key for the flag saved once the risk dialog is acknowledged; the key text
     * includes its leading space, so any other reader must use the same string.
     */
    public static String SELECT_DATAKEY = " SharedDataKey_isFirstTimeToSelection";


    /**
     * requestOffset is captured when the callback is created, right before getData subscribes, so
     * it records the offset this request was made with.
     */
    private class LoadPlansCallback extends GenericObserver<List<PlanBean>> {
        private final int requestOffset = offset;

        @Override
        public void onFailed(String code, String msg) {
            iRecyclerView.setRefreshing(false);
            loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.ERROR);
            ToastUtil.showShortText(msg);
        }

        @Override
        public void onResult(List<PlanBean> planBeans) {
            // A result whose offset no longer matches was overtaken by a newer refresh or
            // load-more and is ignored. For example, load-more sends offset 10, a refresh resets
            // offset to 0, and the late page for 10 is dropped.
            if (planBeans != null && requestOffset == offset) {
                // 取完了
                if (planBeans.isEmpty()) {
                    iRecyclerView.setRefreshing(false);
                    // 第一页数据加载完成就显示空页面
                    if (offset == 0) {
                        getAdapter().clearPlans();
                    }
                    if (getAdapter().getItemCount() == 0) {
                        iRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.THE_END);
                    }
                } else {
                    // A non-empty page still needs each plan's stocks, so rows appear only after
                    // loadPlans' fetch finishes.
                    loadPlans(planBeans);
                }
            }
        }

    }

    /**
     * 加载策略
     */
    private void loadPlans(final List<PlanBean> plans) {
        // Captures the offset again because fetching stocks is a second asynchronous step that can
        // outlast another refresh.
        final int requestOffset = offset;
        new SelectionPlanManager().fetchPlanStocks(ConvertUtil.INSTANCE.convertPlanData(plans, viewModel.getConditionData()), new SelectionPlanManager.PlanStocksCallback() {
            @Override
            public void onLoaded(List<PlanBean> plans) {
                if (requestOffset != offset) {
                    return;
                }
                iRecyclerView.setRefreshing(false);
                // 第一页数据加载完成就显示空页面
                if (offset == 0) {
                    // Offset 0 means this page replaces the list instead of extending it.
                    getAdapter().clearPlans();
                }
                getAdapter().addPlans(plans);
                iRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                // A page shorter than pageSize ends paging: 7 plans with pageSize 10 shows
                // THE_END, while exactly 10 hides the footer so load-more can ask for more.
                if (plans != null && plans.size() < pageSize) {
                    //没有数据或无更多数据, showEnd
                    loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.THE_END);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.GONE);
                }
            }

            @Override
            public void onFailed(String planId, String errmsg) {
                iRecyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.ERROR);
                ToastUtil.showShortText(errmsg);
            }
        });
    }

    @SensorsDataInstrumented
    private void onAddClick(View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionListUI.class);//AOP代码埋点
        openIndexPage("Screener_add-右上角+号点击");
        GrowingEventSelectionUtil.trackAddScreener("右上角+号点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();//AOP代码埋点
    }

    @SensorsDataInstrumented
    private void onNewStrategyClick(View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionListUI.class);//AOP代码埋点
        openIndexPage("Screener_add-添加新策略按钮点击");
        GrowingEventSelectionUtil.trackAddScreener("添加新策略按钮点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();//AOP代码埋点
    }

    /**
     * Any change to the observed conditions restarts paging from the first page.
     */
    private void onConditionsChanged(ArrayList conditions) {
        onRefresh();
    }

    /**
     * Plans are converted together with the condition data in loadPlans, so nothing is requested
     * until that data is present; onRefresh then triggers loading it.
     */
    private void getData() {
        if (viewModel.getConditionData().isEmpty()) {
            return;
        }

        APIKt.stockSelectionApi().getPlanList(offset, pageSize, "")
                .subscribe(new LoadPlansCallback());
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        iRecyclerView.setLayoutManager(layoutManager);
        // The list supplies its own footer; paging state is shown by setting its status, and
        // canLoadMore on it gates onLoadMore.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setLoadMoreEnabled(true);
        iRecyclerView.setRefreshEnabled(true);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);

        RefreshHeaderView headerView = new RefreshHeaderView(getContext());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPxWithContext(getContext(), 80)));
        iRecyclerView.setRefreshHeaderView(headerView);

        // getAdapter creates the adapter here, so the adapter field is non-null by the time
        // onLoadMore reads it.
        iRecyclerView.setIAdapter(getAdapter());
        hsTitleBar.addIconForRight(R.drawable.stockselection_add, this::onAddClick);

        createStrategiesView = findViewById(R.id.tv_create_strategies);
        GradientDrawable createBg = (GradientDrawable) createStrategiesView.getBackground();
        createBg.setColor(ResourceUtils.getColor(R.color.hs_accent));
        createBg.setCornerRadius(UiUtil.dipToPx(this, 4));
        createStrategiesView.setOnClickListener(this::onNewStrategyClick);

        // The same argument bundle, with stock type and extra params, is given to both the simple
        // strategies fragment and the detail fragment.
        Fragment fragmentContainer = new SelectionStrategiesSimpleFragment();
        Bundle args = new Bundle();
        args.putInt("stock_type", this.stockType);
        PageContentBundles.putMap(args, this.extraParams);
        fragmentContainer.setArguments(args);
        replaceFragment(R.id.fl_stock_selection, fragmentContainer);

        selectionCount = getIntent().getIntExtra(SELECTION_COUNT, 0);

        // The detail fragment's container doubles as the empty view that the load callbacks and
        // onRefresh toggle against the list.
        emptyView = findViewById(R.id.fl_stock_selection_detail);
        Fragment fragmentContainerDetail = new SelectionStrategiesDetailFragment();
        fragmentContainerDetail.setArguments(args);
        replaceFragment(R.id.fl_stock_selection_detail, fragmentContainerDetail);
        // When the caller reports saved plans, the empty view starts hidden, so it does not flash
        // before the first page arrives.
        if (selectionCount > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected StockSelectionAdapter getAdapter() {
        if (adapter == null) {
            adapter = new StockSelectionAdapter(this, this);
        }
        return adapter;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "我的选股";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());//AOP代码埋点
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A redirect launch carries no plan count, so it is computed here and written into the
        // intent before initView reads it.
        if (extras != null && extras.containsKey("router_redirectType")) {
            getIntent().putExtra(SELECTION_COUNT, SelectionNavigator.getPlanCount(getContext()));
            getIntent().putExtra("marketType", 10000);
        }
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_stockselection_list_ui);
        hsTitleBar = findViewById(R.id.hs_title_bar);
        iRecyclerView = findViewById(R.id.iRecyclerView);

        stockType = getIntent().getIntExtra("stock_type", 0);

        // A null map is replaced with an empty one so later lookups and putMap calls need no null
        // checks.
        extraParams = PageContentBundles.getMapFromBundle(getIntent().getExtras());

        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }

        fromPath = extraParams.get("path_from");

        initView();
        viewModel = new ViewModelProvider(this).get(SelectionListViewModel.class);
        // Observing with the activity as owner ties the callback to its lifecycle.
        viewModel.getConditions().observe(this, this::onConditionsChanged);
        ActivityInfo.endTraceActivity(getClass().getName());//AOP代码埋点
    }

    @Override
    public void onLoadMore() {

        // Paging starts only when the footer allows it and the list already has rows; offset is
        // advanced before getData, so the new LoadPlansCallback captures the new page's offset.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.LOADING);
            offset += pageSize;
            getData();
        }

    }

    @Override
    public void onRefresh() {

        // 未登录
        boolean forNovice = LoginStateUtil.isTokenEmpty();
        // With no login token, no request is made and the empty view is shown in place of the
        // list.
        if (forNovice) {
            iRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.loadMoreFooterView.setStatus(LoadMoreFooterView.LoadState.GONE);
            this.offset = 0;
            getData();

            // 条件为空时加载条件
            if (viewModel.getConditionData().isEmpty()) {
                // Condition data is requested after getData has already returned early on empty
                // data; the plan request happens later, when the conditions observer calls
                // onRefresh.
                viewModel.loadConditions();
            }
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());//AOP代码埋点
        super.onResume();
        // The first resume goes through the risk-dialog check; later resumes refresh, so changes
        // made on other screens show up on return.
        if (isFirst) {
            isFirst = false;
            estimateLogin();
        } else {
            onRefresh();
        }

        EventTracker2.logStart("TradeEntrance_evar", "选股详情页");
        EventTracker2.logStart("CollectEntrance_evar", "选股详情页");

        // The first argument reports whether the caller said saved plans exist.
        EventTrackingScreener.trackScreenerView(selectionCount > 0, fromPath);
        ActivityInfo.endResumeTrace(getClass().getName());//AOP代码埋点
    }

    public void estimateLogin() {
        // The stored flag defaults to false, so a first visit shows the dialog, and loading starts
        // only after it is acknowledged.
        boolean isLogin = SettingsStore.getBooleanPref(this, SELECT_DATAKEY, false);
        if (isLogin) {
            onRefresh();
        } else {
            showRiskWarning();
        }
    }

    public void showRiskWarning() {
        String title = ResourceUtils.getStringById(R.string.stockselection_dialog_warning_title);
        String desc = ResourceUtils.getStringById(R.string.stockselection_dialog_warning);
        DialogWidget dialog = new DialogWidget(StockSelectionListUI.this);
        dialog.addScrollableTitleView(title, desc, false);
        dialog.setRightButton(ResourceUtils.getStringById(R.string.dialog_tittle_know), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockSelectionListUI.class);//AOP代码埋点
                // The flag is committed before refreshing, so the dialog is not shown again on
                // later visits.
                SettingsStore.saveBooleanCommit(StockSelectionListUI.this, SELECT_DATAKEY, true);
                onRefresh();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();//AOP代码埋点
            }
        });
        dialog.show();
    }

    @Override
    public void onSelectionHomeItemClick(PlanBean planBean, ArrayList<PickIndexEntry> indexEntries) {
        openResultPage(planBean, indexEntries);
        EventTrackingScreener.trackStrategiesClick(Boolean.TRUE, planBean.getName());
    }

    /**
     * The result screen receives the stock type, the plan, its index entries and the same extra
     * params this screen was opened with.
     */
    private void openResultPage(PlanBean planBean, ArrayList<PickIndexEntry> indexEntries) {
        Intent intent = new Intent(this, SelectionResultUI.class);
        intent.putExtra("stock_type", this.stockType);
        intent.putExtra("PickIndexEntry", indexEntries);
        intent.putExtra("PlanBean", planBean);
        Bundle args = new Bundle();
        PageContentBundles.putMap(args, this.extraParams);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * 点击添加按钮
     */
    private void openIndexPage(String trackPageName) {
        StockSelectionIndexUI.startIndexUI(this, this.stockType, true, trackPageName, this.extraParams);
    }

    @Override
    public void onDeleteLastItem() {
        // After a delete, a list holding less than one page is reloaded from offset 0 so it can
        // fill back up from the server.
        if (getAdapter().getItemCount() < pageSize) {
            onRefresh();
        }
    }
}
