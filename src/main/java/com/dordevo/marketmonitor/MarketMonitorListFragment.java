/*
 * Shows a paged list of market-monitor alerts for one market and one tab, where the tab decides
 * what is watched: the whole market, a watchlist group, a sector or an index. onAttach reads the
 * Bundle built by config, restores the MonitorTarget saved in UserSettings (or builds a default
 * one) and registers with EventBus; onStop saves the target back and onDetach unregisters.
 * onCreateView builds a header with a switch button whose destination depends on the tab, and for
 * the index tab also loads the index choices. Each visibility change calls showTypeAndRefresh,
 * which hands the target to MarketMonitorWindow and reloads the first page. Scrolling loads
 * further pages keyed by the last row's id, and EventBus pushes add new rows at the top.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.marketmonitor.bean.MonitorIndexBean;
import com.dordevo.marketmonitor.bean.MonitorListBean;
import com.dordevo.marketmonitor.event.MonitorTarget;
import com.dordevo.marketmonitor.util.MarketMonitorExtKt;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.market.PageContentBundles;

import user.settings.UserSettings;
import app.quotes.QuotesPermission;
import app.tracking.market.MarketMonitorTracker;
import app.api.monitor.MarketMonitorApis;
import base.presenter.Presenter;
import adapter.ItemViewHolder;
import router.ProviderHub;
import theme.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketMonitorListFragment<P extends Presenter> extends RecyclerFragment<MonitorListBean, P> {
    /**
     * Replaced by the "marketType" argument in initTarget; it is part of the settings key and
     * selects the HK-only permission checks.
     */
    private String marketType = "HK";
    /**
     * Tab id, read from "tab_id"; 0 to 3 select market, watchlist, sector and index, and it is
     * also part of the settings key.
     */
    private int tabId = 0;
    /**
     * Null until onAttach runs initTarget, so initViews, onCreateView and every refresh path
     * depend on attach having happened first.
     */
    private MonitorTarget monitorTarget;
    /**
     * One formatter and one Date are reused for every row bound in convertItem instead of
     * allocating per row.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private Date date = new Date();
    private TextView typeNameView;
    private ImageView typeSwitchView;
    private TextView switchTextView;
    /**
     * Index choices for the index tab, filled only by the queryCommonIndexes result in
     * onCreateView; the switch button does nothing while this is empty.
     */
    private ArrayList<MonitorIndexBean> indexList = new ArrayList<>();
    /**
     * Set when no saved target exists or a saved index code is not found in StockDao; the index
     * query consumes it once to pick the first returned index.
     */
    private boolean targetDefault = false;


    /**
     * Binds one alert row: time from createTime, name, change name, data1 as price and data2 as
     * amount, coloured by side type, with a click that opens the stock's quote page.
     */
    @Override
    protected void convertItem(final ItemViewHolder holder, final MonitorListBean bean) {
        date.setTime(bean.getCreateTime());
        // A blank data2 hides the amount view entirely so the row does not keep an empty slot.
        if(StringUtils2.isNonBlank(bean.getData2())){
            holder.setViewVisibility(R.id.amount, View.VISIBLE);
        }else{
            holder.setViewVisibility(R.id.amount, View.GONE);
        }
        holder.setText(R.id.time, timeFormat.format(date));
        holder.setText(R.id.name, bean.getName());
        holder.setText(R.id.type, bean.getChangeName());
        holder.setText(R.id.price, bean.getData1());
        holder.setText(R.id.amount, bean.getData2());
        // rase_color is used for side type 1 and fill_color for side type 2; with the red-up theme
        // side 1 is red and side 2 green, otherwise the colours swap. Any other side type uses the
        // primary text colour.
        int rase_color, fill_color;
        if (ThemeUtils.isRedUp()) {
            rase_color = ResourceUtils.getColor(R.color.hs_red);
            fill_color = ResourceUtils.getColor(R.color.hs_green);
        } else {
            fill_color = ResourceUtils.getColor(R.color.hs_red);
            rase_color = ResourceUtils.getColor(R.color.hs_green);
        }
        if (bean.getSideType() == 1) {
            holder.setTextColor2(R.id.type, rase_color);
            holder.setTextColor2(R.id.price, rase_color);
            holder.setTextColor2(R.id.amount, rase_color);
        } else if (bean.getSideType() == 2) {
            holder.setTextColor2(R.id.type, fill_color);
            holder.setTextColor2(R.id.price, fill_color);
            holder.setTextColor2(R.id.amount, fill_color);
        } else {
            holder.setTextColor2(R.id.type, ResourceUtils.getColor(R.color.hs_text_primary));
            holder.setTextColor2(R.id.price, ResourceUtils.getColor(R.color.hs_text_primary));
            holder.setTextColor2(R.id.amount, ResourceUtils.getColor(R.color.hs_text_primary));
        }

        // The click builds a StockBaseInfo from the row; a dataType that is not a number becomes 0
        // through parseIntOrZero. The tracking call receives the market name, stock code, tab
        // label from getType and change name.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockBaseInfo info = new StockBaseInfo();
                info.dataType = StringUtils2.parseIntOrZero(bean.getDataType());
                info.stockName = bean.getName();
                info.stockCode = bean.getSecurityCode();
                ProviderHub.openQuotesDetail(AppGlobals.getCurrentActivity2(), info, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
                MarketMonitorTracker.INSTANCE.trackStockClick(MarketMonitorExtKt.getMarketName(marketType), bean.getSecurityCode(), getType(), bean.getChangeName());
            }
        });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_market_monitor_list;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    /**
     * Does nothing on the watchlist tab (id 1), so watchlist alerts stay visible even when the HK
     * permission check fails; other tabs hide the list and show the unsupported message.
     */
    public void showUnsupportedState() {
        if(monitorTarget.getId() == 1) {
            return ;
        }
        recyclerView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.empty(ResourceUtils.getStringById(R.string.txt_market_monitor_bmp));
    }

    /**
     * Same watchlist-tab guard as showUnsupportedState, so only tabs that can be hidden are shown
     * again.
     */
    public void showDataState() {
        if(monitorTarget.getId() == 1) {
            return ;
        }
        recyclerView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    /**
     * Wires the load-more footer to onLoadMore, then builds the header: the type row is hidden for
     * the market tab (id 0), and tabs 1 to 3 get their own switch label. Both the icon and the
     * label share switchClickListener.
     */
    @Override
    protected void initViews(View parent) {
        super.initViews(parent);
        loadMoreContainer = parent.findViewById(R.id.loadMoreRecycler);
        loadMoreContainer.setRecyclerLayoutManager(recyclerView.getLayoutManager());
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                MarketMonitorListFragment.this.onLoadMore();
            }
        });

        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated against the parent for layout params but not attached; inflateTopLayout places
        // it.
        View header = layoutInflater.inflate(R.layout.market_monitor_header, (ViewGroup) parent, false);
        LinearLayout llType = header.findViewById(R.id.ll_type);
        typeNameView = header.findViewById(R.id.type_name);
        typeSwitchView = header.findViewById(R.id.type_switch);
        switchTextView = header.findViewById(R.id.txt_switch);
        typeNameView.setText(monitorTarget.getTypeName());
        llType.setVisibility(View.VISIBLE);
        switch (monitorTarget.getId()) {
            case 0:
                llType.setVisibility(View.GONE);
                break;
            case 1:
                switchTextView.setText(ResourceUtils.getStringById(R.string.txt_switch_watchlists));
                break;
            case 2:
                switchTextView.setText(ResourceUtils.getStringById(R.string.txt_switch_sectors));
                break;
            case 3:
                switchTextView.setText(ResourceUtils.getStringById(R.string.txt_switch_index));
                break;
        }
        typeSwitchView.setOnClickListener(switchClickListener);
        switchTextView.setOnClickListener(switchClickListener);

        inflateTopLayout(header);
        // Checked once at setup, then again from the realtime callback: when realtime becomes
        // enabled the list is shown again, otherwise the permission check reruns.
        refreshHkPermission();
        PermissionsKt.monitorHKRealTime(this, new Function1<RealtimeNotifyData, Unit>() {
            @Override
            public Unit invoke(RealtimeNotifyData realtimeNotifyData) {
        if (QuotesPermission.instance.isRealtimeEnabled()) {
            showDataState();
        } else {
            refreshHkPermission();
        }
                // The Kotlin Function1 expects a Unit result; null is returned in its place.
                return null;
            }
        });
    }

    /**
     * For the index tab, fetches the common indexes with a code chosen by market type: "HK" gives
     * 10001, "US" gives 20001 and any other market 30001.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(getLayoutRes(), container, false);
        initViews(parent);
        if (monitorTarget.getId() == 3) {
            int indeValue = monitorTarget.getMarketType().equals("HK") ? 10001 : monitorTarget.getMarketType().equals("US") ? 20001 : 30001;
            MarketMonitorApis.getIndexApi().queryCommonIndexes(indeValue).subscribe(new ValueObserver<List<MonitorIndexBean>>() {

                @Override
                public void onResult(@NonNull List<MonitorIndexBean> value) {
                    // An empty result leaves indexList as it was. A non-empty one replaces it, and
                    // if targetDefault is set the first index becomes the target; clearing the
                    // flag first makes this happen only once.
                    if (value.size() > 0) {
                        indexList.clear();
                        indexList.addAll(value);
                        if (targetDefault) {
                            targetDefault = false;
                            MonitorIndexBean bean = value.get(0);
                            monitorTarget.setTypeCode(bean.getSecurityCode());
                            monitorTarget.setName(bean.getName());
                            monitorTarget.setNameEn(bean.getNameEn());
                            monitorTarget.setNameTd(bean.getNameTd());
                            showTypeAndRefresh();
                        }
                    }
                }
            });
        }
        return parent;
    }


    /**
     * initTarget runs here so monitorTarget exists before onCreateView and initViews read it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initTarget();
    }

    /**
     * Turns a tab id into the type sent to the monitor API: tab 1 gives 4, tab 2 gives 2, tab 3
     * gives 1 and anything else 0. Type 4 also makes onRefresh and onLoadMore use queryOptionList
     * instead of queryMonitorList.
     */
    private int mapTabToType(int tabId) {
        switch (tabId) {
            // watchlist
            case 1:
                return 4;
            // sector
            case 2:
                return 2;
            // index
            case 3:
                return 1;
            default:
                return 0;       // market
        }
    }

    /**
     * Restores the target for this market and tab, or builds a default, then registers for
     * EventBus events.
     */
    private void initTarget() {
        Bundle args = getArguments();
        if (args != null) {
            marketType = args.getString("marketType", "HK");
            tabId = args.getInt("tab_id", 0);
        }
        // The key joins the prefix, market and tab: market "US" with tab 2 reads
        // "monitor_listUS2", the same key onStop writes. A missing value parses from "" and ends
        // in the default branch below.
        monitorTarget = JsonParseUtil.parseObject(
                UserSettings.getInstance().getValue("monitor_list" + marketType + tabId, ""),
                MonitorTarget.class
        );

        if (monitorTarget == null) {
            targetDefault = true;
            monitorTarget = new MonitorTarget();
            monitorTarget.setMarketType(marketType);
            monitorTarget.setId(tabId);
            monitorTarget.setType(mapTabToType(tabId));
            initDefaultTarget(tabId);
        } else {
            // A saved watchlist target is checked against the current groups. While scanning, the
            // last group whose system index is "0" is kept as a fallback; if the saved group id is
            // not found, the target moves to that fallback. A null group list counts as found, so
            // nothing changes.
            if (monitorTarget.getType() == 4) {
                List<UserGroupBean> infos = WatchList.getAllGroups();
                UserGroupBean target = null;
                boolean exist = infos == null;
                if (!exist) {
                    for (UserGroupBean info : infos) {
                        if (StringUtils2.isEqualNonBlank(info.getSystemGroupIndex(), "0")) {
                            target = info;
                        }
                        if (info.getId().equals(monitorTarget.getTypeCode())) {
                            exist = true;
                            break;
                        }
                    }
                }
                if (!exist && target != null) {
                    monitorTarget.setTypeCode(target.getId());
                    monitorTarget.setName(target.getGroupName());
                }
            }
            // The watchlist tab refreshes the group name from the current list, since the group
            // may have been renamed after it was saved.
            if (monitorTarget.getId() == 1) {
                List<UserGroupBean> infos = WatchList.getAllGroups();
                if (infos == null) infos = new ArrayList<>();
                for (UserGroupBean info : infos) {
                    if (info.getId().equals(monitorTarget.getTypeCode())) {
                        monitorTarget.setName(info.getGroupName());
                        break;
                    }
                }
            } else if (monitorTarget.getId() == 2) {
                // The sector names are loaded from StockDao on a new thread; a code that is not
                // found yields the names of a fresh, empty StockBean.
                RxUtils.runOnNewThread(() -> StockDao.findByCode(monitorTarget.getTypeCode()), s -> {
                    if (s == null) {
                        s = new StockBean();
                    }
                    monitorTarget.setName(s.getStockCnName());
                    monitorTarget.setNameEn(s.getStockEnName());
                    monitorTarget.setNameTd(s.getStockFtName());
                });
            } else if (monitorTarget.getId() == 3) {
                // A saved index that StockDao no longer knows marks the target for reset, so the
                // index query in onCreateView picks its first index.
                RxUtils.runOnNewThread(() -> StockDao.findByCode(monitorTarget.getTypeCode()), s -> {
                    if (s == null) {
                        targetDefault = true;
                    }
                });
            }
        }
        // Paired with the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    /**
     * Fills in a new target's code and name; the market and index tabs add nothing here, and the
     * index tab gets its code later from the index query.
     */
    private void initDefaultTarget(int tabId) {
        switch (tabId) {
            // market
            case 0:
                break;
            // watchlist
            case 1:
                // Picks the first group whose system index equals the code marketCodeToType gives
                // for this market; with no match the type code stays unset.
                String indexVaule = MarketMonitorManager.getInstance().marketCodeToType(marketType);
                List<UserGroupBean> infos = WatchList.getAllGroups();
                if (infos == null) infos = new ArrayList<>();
                for (UserGroupBean info : infos) {
                    if (StringUtils2.isEqualNonBlank(info.getSystemGroupIndex(), indexVaule)) {
                        String typeCode = info.getId();
                        String typeName = info.getGroupName();
                        monitorTarget.setTypeCode(typeCode);
                        monitorTarget.setName(typeName);
                        break;
                    }
                }
                break;
            // sector
            case 2:
                // Each market has a fixed sector code ("HB1017.HK", "UB1081" or "CB1032"); the
                // names are looked up asynchronously, and a missing stock leaves the name empty.
                String typeCode = monitorTarget.getMarketType().equals("HK") ? "HB1017.HK" :
                        monitorTarget.getMarketType().equals("US") ? "UB1081" : "CB1032";
                monitorTarget.setTypeCode(typeCode);
                RxUtils.runOnNewThread(() -> StockDao.findByCode(monitorTarget.getTypeCode()), s -> {
                    if (s != null) {
                        monitorTarget.setName(s.getStockCnName());
                        monitorTarget.setNameEn(s.getStockEnName());
                        monitorTarget.setNameTd(s.getStockFtName());
                    } else {
                        monitorTarget.setName("");
                    }
                });
                break;
            // index
            case 3:
                break;
            default:
                break;
        }
    }

    /**
     * Label of the current tab, passed to event tracking; ids other than 1 to 3 get the market
     * label.
     */
    private String getType() {
        switch (monitorTarget.getId()) {
            case 1:
                return "自选";
            case 2:
                return "板块";
            case 3:
                return "指数";
            default:
                return "市场";
        }
    }

    /**
     * Stops the window's watching only when the floating window is not showing, so an open window
     * keeps receiving updates after the tab is hidden.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        if (!MarketMonitorWindow.getInstance().isShowing()) {
            MarketMonitorWindow.getInstance().unwatchStare();
        }
    }

    /**
     * Every visibility change triggers showTypeAndRefresh, which returns at once unless the
     * fragment is visible.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        showTypeAndRefresh();
    }

    /**
     * Updates the header name, logs the navigation event, gives the window this target and reloads
     * the first page. It runs only while visible, so hidden tabs do not query.
     */
    private void showTypeAndRefresh() {
        if (!isVisibleToUser()) {
            return;
        }
        String[] trackArgs = {"para", getType()};
        typeNameView.setText(monitorTarget.getTypeName());
        EventTracker2.logEventArgs("Monitor_Nav", "智能盯盘导航栏点击量", new String[][]{trackArgs});
        MarketMonitorWindow.getInstance().setTarget(monitorTarget);
        onRefresh();
    }

    /**
     * Opens the picker for the current tab: groups for the watchlist tab, blocks for the sector
     * tab, and indexes for the index tab, which is ignored until indexList has loaded. Each case
     * logs its own tracking event.
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (monitorTarget == null) {
                return;
            }
            switch (monitorTarget.getId()) {
                case 1:
                    OtherGroupsAndIndexUI.start(getActivity(), monitorTarget);
                    EventTracker2.logPair("Monitor_Watchlists_Change", "智能盯盘-自选-切换按钮");
                    break;
                case 2:
                    OtherBlockUI.start(getActivity(), monitorTarget);
                    EventTracker2.logPair("Monitor_Plate_Change", "智能盯盘-板块-切换按钮");
                    break;
                case 3:
                    if (indexList.size() == 0) {
                        return;
                    }
                    OtherGroupsAndIndexUI.start(getActivity(), monitorTarget, indexList);
                    EventTracker2.logPair("Monitor_Index_Change", "智能盯盘-指数-切换按钮");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only for HK: when the config reports no realtime and the user holds any quote permission,
     * the list is replaced by the unsupported message.
     */
    private void refreshHkPermission() {
        if (marketType.equals("HK")) {
            if (QuotesConfig.instance.isNoRealtime() && PermissionChecker.INSTANCE.hasAnyPermission()) {
                showUnsupportedState();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread for every posted MonitorTarget; only the fragment with the same
     * market and tab id takes it. The fields are copied into the existing object so the instance
     * already given to the window stays the one in use. The window stops watching before it
     * receives the updated target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorTargetChanged(MonitorTarget target) {
        if (monitorTarget.getMarketType().equals(target.getMarketType()) && monitorTarget.getId() == target.getId()) {
            monitorTarget.setTypeCode(target.getTypeCode());
            monitorTarget.setName(target.getName());
            monitorTarget.setNameEn(target.getNameEn());
            monitorTarget.setNameTd(target.getNameTd());
            monitorTarget.setType(target.getType());
            typeNameView.setText(monitorTarget.getTypeName());
            MarketMonitorWindow.getInstance().unwatchStare();
            MarketMonitorWindow.getInstance().setTarget(monitorTarget);
        }
    }

    /**
     * A batch is accepted when its first item's market and type id match this target, e.g. an HK
     * batch with type id 2 for the HK sector tab. On an empty list the status view is swapped for
     * the list and loading more is re-enabled. New rows go to position 0 so the newest appear
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePush(List<MonitorListBean> lists) {
        if (lists == null || lists.isEmpty() || !monitorTarget.getMarketType().equals(lists.get(0).getMarketType()) ||
                monitorTarget.getId() != lists.get(0).getTypeId()) {
            return;
        }
        if (adapter.getData().isEmpty()) {
            statusView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadMoreContainer.loadMoreFinish(false, true);
        }
        adapter.getData().addAll(0, lists);
        adapter.notifyDataSetChanged();
    }

    /**
     * The cursor is the id of the last row shown. Watchlist targets (type 4) page by group code
     * through queryOptionList, others through queryMonitorList with market, type and code; both
     * share the same result and error handling.
     */
    @Override
    public void onLoadMore() {
        if (monitorTarget.getType() == 4)
            MarketMonitorApis.getStareChangeApi().queryOptionList(monitorTarget.getTypeCode(),
                    adapter.getData().get(adapter.getData().size() - 1).getId(), pageSize)
                    .subscribe(new ValueObserver<List<MonitorListBean>>() {
                        @Override
                        public void onFailed(String code, String message) {
                            super.onFailed(code, message);
                            showLoadMoreError(code, message);
                        }

                        @Override
                        public void onResult(List<MonitorListBean> values) {
                            appendLoadMoreResult(values);
                        }
                    });
        else
            MarketMonitorApis.getStareChangeApi().queryMonitorList(monitorTarget.getMarketType(), monitorTarget.getType(),
                    monitorTarget.getTypeCode(), adapter.getData().get(adapter.getData().size() - 1).getId(),
                    pageSize).subscribe(new ValueObserver<List<MonitorListBean>>() {
                @Override
                public void onFailed(String code, String message) {
                    super.onFailed(code, message);
                    showLoadMoreError(code, message);
                }

                @Override
                public void onResult(List<MonitorListBean> values) {
                    appendLoadMoreResult(values);
                }
            });
    }

    /**
     * Only the message reaches the footer; code is not passed on.
     */
    private void showLoadMoreError(String code, String message) {
        loadMoreContainer.loadMoreError(0, message);
    }

    /**
     * A null result ends paging. Otherwise rows are appended and paging continues only after a
     * full page: with pageSize 20, 20 rows keep loading more, 12 or 0 rows end it.
     */
    private void appendLoadMoreResult(List<MonitorListBean> values) {
        if (values == null) {
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }

        adapter.addData(values);
        if (values.size() >= pageSize) {
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    /**
     * The loading state is shown only when nothing is on screen, so a refresh over existing rows
     * keeps them visible. A null cursor asks for the first page.
     */
    @Override
    public void onRefresh() {
        if (adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.loading(ResourceUtils.getStringById(R.string.loading));
        }
        if (monitorTarget.getType() == 4) {
            MarketMonitorApis.getStareChangeApi().queryOptionList(monitorTarget.getTypeCode(),
                    null, pageSize).subscribe(new ValueObserver<List<MonitorListBean>>() {
                @Override
                public void onFailed(String code, String message) {
                    super.onFailed(code, message);
                    updateEmptyState();
                }

                @Override
                public void onResult(List<MonitorListBean> values) {
                    applyRefreshResult(values);
                }
            });
        } else {
            MarketMonitorApis.getStareChangeApi().queryMonitorList(monitorTarget.getMarketType(), monitorTarget.getType(),
                    monitorTarget.getTypeCode(), null, pageSize).subscribe(new ValueObserver<List<MonitorListBean>>() {
                @Override
                public void onFailed(String code, String message) {
                    super.onFailed(code, message);
                    updateEmptyState();
                }

                @Override
                public void onResult(List<MonitorListBean> values) {
                    applyRefreshResult(values);
                }
            });
        }
    }

    /**
     * After a failed refresh an empty list shows the failed state, while rows already loaded stay
     * visible; in both cases loading more stays enabled.
     */
    private void updateEmptyState() {
        if (adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            loadMoreContainer.loadMoreFinish(false, true);
            statusView.setVisibility(View.VISIBLE);
            statusView.failed();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadMoreContainer.loadMoreFinish(false, true);
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * The HK permission check is skipped for watchlist targets (type 4), matching the watchlist
     * guard in showUnsupportedState. A null or empty result clears the list and shows the no-data
     * message. Otherwise the page replaces the data, and fewer than pageSize rows end paging.
     */
    private void applyRefreshResult(List<MonitorListBean> values) {
        if(marketType.equals("HK")) {
            if(QuotesConfig.instance.isNoRealtime() && PermissionChecker.INSTANCE.hasAnyPermission() && monitorTarget.getType() != 4) {
                showUnsupportedState();
                return;
            }
        }
        if (values == null || values.isEmpty()) {
            adapter.setData(new ArrayList<>());
            recyclerView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.empty(ResourceUtils.getStringById(R.string.txt_market_monitor_no_data));
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            statusView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(values);
            if (values.size() < pageSize) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * Saves the target as JSON under the key initTarget reads, so the next attach restores the
     * same watchlist, sector or index.
     */
    @Override
    public void onStop() {
        super.onStop();
        UserSettings.getInstance().putValue("monitor_list" + marketType + tabId, JSON.toJSONString(monitorTarget));
    }

    /**
     * Builds the arguments initTarget reads; the keys "marketType" and "tab_id" must match there.
     */
    public static Bundle config(String marketType, int tab_id) {
        Bundle args = new Bundle();
        args.putString("marketType", marketType);
        args.putInt("tab_id", tab_id);
        return args;
    }
}
