/*
 * Shows local stock search results in a list; each row opens its security and offers a button to
 * add it to or remove it from the watchlist. A host passes keywords to onKeywordChanged, which
 * starts SearchStockPresenter.search. onSearchResult then drops results for other keywords,
 * filters out bond-flagged rows and data type 20005 rows when asked, posts the first hit on
 * EventBus and loads the adapter. Settings travel in the arguments bundle built by config and are
 * read in createPresenter and initViews. EventBus is registered in initViews and unregistered in
 * onDestroyView, and EmptyTag events rerun the search for the shown keyword.
 */
package com.dordevo.search.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.kmp.biz.ext.StringExtKt;
import com.dordevo.search.base.interfaces.SearchMergedView;
import com.dordevo.search.base.viewmodel.SearchViewModel;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.ViewHelper;
import com.draledor.stock.bean.StockGroup;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.OptionsChainBean;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import adapter.ItemViewHolder;
import app.api2.StockHqApi;
import app.bus.event.EmptyTag;
import app.bus.event.KeyValueLabel;
import hr.ResultCallback;
import com.dordevo.stock.core.WatchList;
import router.ProviderHub;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.draledor.controls.LoadingStatusView;

public class StockSearchFragment extends RecyclerFragment<StockBean, SearchStockPresenter> implements SearchStockView, SearchKeywordListener {
    private boolean showLabel; //是否显示条目上面的label
    /**
     * When true, convertItem marks the keyword inside each row's name and code.
     */
    protected boolean highLight;
    /**
     * Handler on the creating thread's looper, used to defer a search when the presenter is not
     * yet available.
     */
    private Handler handler = new Handler();
    /**
     * Keyword of the results now shown; set only in onSearchResult, or cleared by an empty
     * keyword.
     */
    protected String keyword;
    /**
     * Keyword most recently asked for; onSearchResult ignores groups with any other name.
     */
    private String requestedKeyword;
    private View topLayout;
    /**
     * Row whose add button was last pressed; onFavoriteChanged reads it on success.
     */
    protected StockBean selectedBean;

    protected int mode; //0表示正常模式，1表示不显示添加按钮
    /**
     * When true, rows with data type 20005 are left out of results.
     */
    private boolean hideOptionCompose;
    /**
     * When true, rows MarketIconMapper.isBond flags are left out of results; unlike
     * hideOptionCompose, it is kept only in this field.
     */
    private boolean hideFutures;
    private StockSelectListener stockSelectListener;
    private SearchViewModel searchViewModel;

    /**
     * 配置参数信息
     */
    public static Bundle config(int stockCountLimit, boolean showLabel, boolean highLight) {
        // The keys written here are the ones createPresenter and initViews read back.
        Bundle args = new Bundle();
        args.putInt("stock_count_limit", stockCountLimit);
        args.putBoolean("show_label", showLabel);
        args.putBoolean("high_light", highLight);
        return args;
    }

    public static StockSearchFragment newInstance(int stockCountLimit, boolean showLabel, boolean highLight) {
        StockSearchFragment fragment = new StockSearchFragment();
        Bundle args = config(stockCountLimit, showLabel, highLight);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No label and no highlight; mode falls back to 0 because it is absent from the bundle.
     */
    public static StockSearchFragment newInstance(int stockCountLimit) {
        return newInstance(stockCountLimit, false, false);
    }

    public static StockSearchFragment newInstance(int stockCountLimit, int mode) {
        StockSearchFragment fragment = new StockSearchFragment();
        Bundle args = config(stockCountLimit, false, false);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public static StockSearchFragment newInstance(int stockCountLimit, int mode, boolean highLight) {
        StockSearchFragment fragment = new StockSearchFragment();
        // highLight is passed as false here and then overwritten with the caller's value below.
        Bundle args = config(stockCountLimit, false, false);
        args.putInt("mode", mode);
        args.putBoolean("high_light", highLight);
        fragment.setArguments(args);
        return fragment;
    }

    protected void deleteStock(StockBean bean) {
        // On success the adapter is rebound only while the fragment is live, and convertItem then
        // shows the add icon again.
        WatchList.deleteStockCode("1", bean.getWindCode(), bean.getDataType(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isLive()) {
                    ToastUtil.showShortText(getString(R.string.deleteSuccess));
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                ToastUtil.showShortText(errorMessage);

            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Empty hook that subclasses can override; a row click calls it after openStockDetail.
     */
    protected void onItemSelected(int position, StockBean stockBean) {
    }

    /**
     * Empty hook that subclasses can override; convertItem calls it for each row when mode is not
     * 1.
     */
    protected void onItemBound(ItemViewHolder holder, StockBean stockBean) {

    }

    @Override
    protected SearchStockPresenter createPresenter() {
        // Assumes arguments were set through a factory method; mode defaults to 0.
        int stockCountLimit = getArguments().getInt("stock_count_limit");
        int mode = getArguments().getInt("mode", 0);
        return new SearchStockPresenter(stockCountLimit, mode);
    }

    protected void openStockDetail(StockBean stockBean, String windCode) {
        // An options-chain row opens the chain; otherwise a set StockSelectListener takes the
        // stock, and only without one does the fragment navigate itself.
        StockBaseInfo stockBaseInfo = new StockBaseInfo(stockBean.getStockName(), stockBean.getWindCode(), stockBean.getDataType());
        if (stockBean instanceof OptionsChainBean) {
            onOptionChainClick(stockBaseInfo);
        } else {
            if (stockSelectListener != null) {
                stockSelectListener.onStockSelected(stockBaseInfo);
            } else {
                // 债券详情
                if (stockBean.getDataType() == 50000) {
                    ProviderHub.openBondDetails(activity, stockBaseInfo);
                } else {
                    ProviderHub.openQuotesDetail(activity, stockBaseInfo, PageContentBundles.toBundle("search", searchViewModel.getSearchFrom()));
                }
            }
        }
        // Every click, options rows included, is also stored in SearchHistory as "name(code)",
        // saved locally through SearchHistoryStore, recorded with the quote API and the stock DAO,
        // and tracked.
        SearchHistory.uploadHistory(keyword);
        SearchHistory.addSearchHistory(String.format("%s(%s)", stockBean.getStockName(), StringExtKt.formatHashKeyPair(stockBean.getWindCode(), stockBean.getDataType())));

        SearchHistoryStore.addToSearchHistory(windCode, stockBean.getDataType(), stockBean.getStockName(), activity);

        StockHqApi.recordStockAdd(windCode, String.valueOf(stockBean.getDataType()), null, null);
        StockDao.reportSearch(stockBean);
        SearchHistoryTracker.trackHistorySearch(activity, stockBean.getStockName(), stockBean.getWindCode());
        GrowingEventSearchUtil.INSTANCE.reportSearchResultClickWithStock(this.keyword, "股票", stockBean.getWindCode(), stockBean.getStockName());
    }

    /**
     * Empty hook that subclasses can override; it runs after each press of the watchlist button.
     */
    protected void onItemAfterClick(StockBean stockBean) {
    }

    protected void applyItemTextStyle(StockBean item, TextView textView) {
        // Options-chain rows show an options label in small secondary text in place of the code.
        if (item instanceof OptionsChainBean) {
            textView.setText(ResourceUtils.getStringById(R.string.qt_options));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
    }


    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    public void setStockSelectListener(StockSelectListener stockSelectListener) {
        this.stockSelectListener = stockSelectListener;
    }


    public void setHideFutures(boolean hideFutures) {
        this.hideFutures = hideFutures;
    }

    public void setHideOptionCompose(boolean hideOptionCompose) {
        // Also written into the arguments, because initViews resets the field from the arguments
        // with a default of false.
        this.hideOptionCompose = hideOptionCompose;
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putBoolean("hide_option_compose", hideOptionCompose);
    }

    /**
     * 键盘内容改变
     */
    @Override
    public void onKeywordChanged(String keyword) {
        // Saved first so that results for any earlier keyword are dropped in onSearchResult.
        requestedKeyword = keyword;

        // The same keyword as the one shown only rebinds the rows, for example to refresh
        // watchlist icons, without searching again.
        if (this.keyword != null && this.keyword.equals(keyword)) {
            adapter.notifyDataSetChanged();
            return;
        }

        // Without a presenter yet, the search is posted to run on a later turn of the looper.
        if (getPresenter3() != null) {
            getPresenter3().search(keyword);
        } else {
            handler.post(() -> {
                searchKeyword(keyword);
            });

        }

        // An empty keyword clears the list at once; the presenter's search for it emits nothing.
        if (TextUtils.isEmpty(keyword)) {
            if (adapter != null) {
                adapter.clearData();
            }

            this.keyword = null;
        }

        // The loading state appears only when no keyword is shown yet, such as on the first search
        // after a clear, not when results are being replaced.
        if (TextUtils.isEmpty(this.keyword)) {
            if (statusView != null) {
                statusView.loading();
            }

        }
    }

    private void searchKeyword(String keyword) {
        getPresenter3().search(keyword);
    }


    /**
     * 收藏
     */
    @Override
    public void onFavoriteChanged(boolean success) {
        // Skipped once the fragment is no longer live, so the toast and the stock fragment are not
        // shown.
        if (!isLive()) {
            return;
        }
        if (success) {
            ToastUtil.showShortText(getString(R.string.addSuccess));
            // After a successful add, shows the stock fragment for the row whose button was
            // pressed.
            ProviderHub.getQuotesProvider().showStockFragment(getFragmentManager(), selectedBean.getWindCode(), selectedBean.getDataType(), selectedBean.getStockName());
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getItemLayoutRes() {
        return R.layout.listitem_search_stock;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, StockBean item) {
        // A null item leaves the row unbound.
        if (item == null) {
            return;
        }
        ImageView label = (ImageView) holder.findView(R.id.label);
        label.setImageResource(MarketIconMapper.getMarketIcon(item.getDataType(), item.getMarketType()));
        CharSequence stockName = item.getStockName();
        // The code is stripped of its market suffix, then formatted together with the data type.
        CharSequence stockCode = StringExtKt.formatHashKeyPair(StockCodeUtils.stripSuffixByMarket(item.getDataType(), item.getWindCode()).toString(), item.getDataType());
        // The name highlights the keyword's first occurrence and the code its last, in the theme's
        // accent color.
        if (highLight) {
            int color = ThemeUtils.getAttrColor(activity, R.attr.colorAccent);
            stockName = SpanTextUtils.highlightFirst(color, stockName, keyword);
            stockCode = SpanTextUtils.highlightLast(color, stockCode, keyword);
        }
        holder.setText3(R.id.search_stock_code, stockCode);
        holder.setText3(R.id.search_stock_name, stockName);
        applyItemTextStyle(item, (TextView) holder.findView(R.id.search_stock_code));

        final String windCode = item.getWindCode();
        // A click opens the stock and records history first, then calls the onItemSelected hook,
        // then tracks the click.
        holder.getItemView().setOnClickListener(v -> {
            openStockDetail(item, windCode);
            onItemSelected(holder.getPosition(), item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Mode 1 skips the whole watchlist button setup; createItemView has already hidden it.
        if (mode != 1) {
            onItemBound(holder, item);
            // 显示收藏按钮
            holder.setViewVisibility(R.id.search, View.VISIBLE);
            holder.setViewVisibility(R.id.search_image, View.VISIBLE);

            View searchButton = holder.findView(R.id.search);
            // The tag encodes the button's action: null means the stock is in the watchlist and a
            // press deletes it, non-null means a press adds it.
            if (ProviderHub.getWatchlistCoreProvider().isInWatchlist(windCode, item.getDataType())) {
                holder.setImageRes(R.id.search_image, R.drawable.icon_delete_stock);
                searchButton.setTag(null);
            } else {
                searchButton.setTag(new Object());
                holder.setImageRes(R.id.search_image, R.drawable.icon_add_stock);
            }

            searchButton.setOnClickListener(v -> {
                //添加删除自选埋点
                if (searchButton.getTag() == null) {
                    deleteStock(item);
                    GrowingEventSearchUtil.reportAddToWatchlistByBean(item, "0");

                } else {
                    selectedBean = item;
                    // Bond-flagged rows go through the path that requires login before adding.
                    if (MarketIconMapper.isBond(item.getDataType())) {
                        getPresenter3().addOptionalStockWithLogin(activity, windCode, item.getStockName(), item.getDataType());
                    } else {
                        getPresenter3().addOptionalStock(activity, windCode, item.getStockName(), item.getDataType());
                    }
                    GrowingEventSearchUtil.reportAddToWatchlistByBean(item, "1");
                }
                onItemAfterClick(item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
            // Options-chain rows have no watchlist button.
            if (item instanceof OptionsChainBean) {
                searchButton.setVisibility(View.GONE);
            } else {
                searchButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void createItemView(View itemView, int viewType) {
        super.createItemView(itemView, viewType);
        // Hidden when the row view is created, and convertItem never makes it visible again in
        // mode 1.
        if (mode == 1) {
            View searchView = itemView.findViewById(R.id.search);
            searchView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        // Settings are read here rather than in onCreate, so setters that write the arguments must
        // run before the view is built.
        mode = getArguments().getInt("mode", 0);
        hideOptionCompose = getArguments().getBoolean("hide_option_compose", false);
        highLight = getArguments().getBoolean("high_light");
        showLabel = getArguments().getBoolean("show_label");
        if (showLabel) {
            LayoutInflater inflater = getLayoutInflater();
            View labelView = inflater.inflate(R.layout.search_stock_label, (ViewGroup) rootView, false);
            labelView.findViewById(R.id.iv_moreStock).setOnClickListener(v -> {
                //股票标签点击
                onMoreStockClicked(v);
            });
            // The label header is added above the list and hidden after its first layout;
            // onSearchResult shows it once results have been laid out.
            topLayout = inflateTopLayout(labelView);

            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    topLayout.setVisibility(View.GONE);
                }
            });
        }
        // Paired with the unregister in onDestroyView; onStockDataUpdate receives events only
        // while the view exists.
        EventBus.getDefault().register(this);

        if (showLabel) {
            // With a label header the status view is disabled.
            statusView.setEnabled(false);
        }

        if (mode == 1) {
            // Mode 1 starts in the success state instead of loading.
            statusView.success();
        }

        statusView.setLoadingVerticalGravity(LoadingStatusView.LOADING_VERTICAL_TOP);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the activity, so sibling fragments share it; openStockDetail reads the search
        // origin from it.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void onOptionChainClick(StockBaseInfo stockBaseInfo) {
        Bundle bundle = new Bundle();
        // Tells the opened stock page that it was reached from search and should show the option
        // chain.
        bundle.putBoolean("option_chain_from_search", true);
        ProviderHub.openStock(activity, stockBaseInfo, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume refreshes watchlist icons after changes made on other screens.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockDataUpdate(EmptyTag event) {
        // Ignored when not live or before the presenter exists, and an empty shown keyword
        // triggers no search.
        if (!isLive() || getPresenter3() == null) {
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            getPresenter3().search(keyword);
        }
    }

    @SensorsDataInstrumented
    private void onMoreStockClicked(View v) {
        // Asks a merged search parent to switch to the stock tab; other parents are left alone.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SearchMergedView) {
            ((SearchMergedView) parentFragment).switchTab("tag_search_stock");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchResult(StockGroup stockGroup) {
        // A group whose name differs from the last requested keyword is stale and ignored.
        if (requestedKeyword != null && !requestedKeyword.equals(stockGroup.name)) {
            return;
        }
        if (isLive()) {
            List<StockBean> stockBeans = new ArrayList<>();
            for (StockBean bean : stockGroup.stocks) {
                // Filters come from setHideFutures and setHideOptionCompose, so the shown count
                // can fall below the presenter's limit.
                if (hideFutures && MarketIconMapper.isBond(bean.getDataType())) {
                    continue;
                }
                if (hideOptionCompose && bean.getDataType() == 20005) {
                    continue;
                }
                stockBeans.add(bean);
            }
            // The shown keyword changes only when results arrive, which is why highlighting and
            // history use it.
            keyword = stockGroup.name;
            // Posts the first hit together with the keyword, or a label of three empty strings
            // when nothing is left after filtering.
            if (stockBeans.size() > 0) {
                KeyValueLabel keyValueLabel = new KeyValueLabel(stockBeans.get(0).getStockName(), String.valueOf(stockBeans.get(0).getDataType()), stockBeans.get(0).getWindCode());
                keyValueLabel.setExtra(keyword);
                EventBus.getDefault().post(keyValueLabel);
            }else {
                EventBus.getDefault().post(new KeyValueLabel("", "", ""));
            }
            onDataLoaded(stockBeans);
            // Jumps back to the top so a new search does not keep the old scroll position.
            recyclerView.scrollToPosition(0);
            boolean showResultEmptyStatus = stockBeans.isEmpty();
            if (showLabel) {
                // An empty result hides both the status view and the header; otherwise the header
                // appears after the list's next layout.
                if (showResultEmptyStatus) {
                    statusView.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                } else {
                    ViewHelper.addOneShotLayoutListener(recyclerView, () -> {
                        showTopLayout();
                    });
                }
                // 数量达到上限时显示查看更多
                boolean seeMoreAvailable = stockBeans.size() >= (getPresenter3().getStockCountLimit());
                topLayout.findViewById(R.id.iv_moreStock).setVisibility(seeMoreAvailable ? View.VISIBLE : View.INVISIBLE);
            }

            Fragment parentFragment = getParentFragment();
            // Tells a merged search parent whether the stock tab has results.
            if (parentFragment instanceof SearchMergedView) {
                ((SearchMergedView) parentFragment).notifyChildFragmentChanged("tag_search_stock", showResultEmptyStatus);
            }
        }
    }
}
