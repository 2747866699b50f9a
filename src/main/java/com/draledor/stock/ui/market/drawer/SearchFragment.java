/*
 * Drawer panel that keeps a watchlist, the search history and live search results as child
 * fragments in one container and shows one at a time. switchTab hides whichever child tabIndex
 * marks as visible, then shows or adds the requested one. The search box drives the switching:
 * focus or empty text shows history, typed text shows results and passes on the keyword, and
 * cancel goes back to the watchlist. Stocks picked from history or results, or posted as a
 * ListEntry event, go through dispatchStock, which runs the detail entry and permission checks
 * before handing the stock to the host's StockSelectListener. The fragment is registered on the
 * default EventBus from onAttach to onDetach.
 */
package com.draledor.stock.ui.market.drawer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.model.ListEntry;
import app.model.OpenSearchEvent;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.ext.StringExtKt;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.Detail;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.dordevo.router.provider.watchlist.IWatchlistProvider;
import com.dordevo.search.base.SearchHistoryStore;
import com.dordevo.search.base.StockSearchFragment;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.SearchEditText;
import com.draledor.stock.ui.market.detail.widget.SingleSearchEditText;
import com.draledor.stock.ui.search.OnStockSelectedListener;
import com.draledor.stock.ui.search.SearchHistoryHqFragment;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import router.ProviderHub;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class SearchFragment extends LazyFragment {
    public int tabIndex = 0;
    /**
     * Created only in onCreateView when a watchlist provider exists, so it stays null otherwise.
     */
    private SearchHistoryHqFragment historyFragment;
    private SingleStockSearchFragment stockSearchFragment;
    private StockSelectListener stockSelectListener;
    /**
     * Null until onCreateView runs, which is why clearSearchInput and the OpenSearchEvent handler
     * check it.
     */
    protected SingleSearchEditText searchEditText;
    private BaseFragment watchlistFragment;


    private void clearSearchInput() {
        if (searchEditText != null) {
            searchEditText.cancel();
            searchEditText.hideImage();
        }
    }

    /**
     * Must run after onCreateView has created historyFragment and stockSearchFragment, because it
     * dereferences both.
     */
    private void bindListeners() {
        historyFragment.setStockSelectListener(new com.dordevo.search.base.StockSelectListener() {
            @Override
            public void onStockSelected(StockBaseInfo stockBaseInfo) {
                // History is recorded only when dispatchStock returns true, so a stock blocked by
                // an interceptor or with no listener set is not saved.
                if (!dispatchStock(stockBaseInfo, false)) {
                    return;
                }
                // The same pick goes to three history stores; the last one takes a "name(key)"
                // string built from the name and the formatted code and data type pair.
                SearchHistoryStore.addToSearchHistory(stockBaseInfo.stockCode, stockBaseInfo.dataType, stockBaseInfo.stockName, activity);
                SearchHistory.uploadHistory(stockBaseInfo.stockName);
                SearchHistory.addSearchHistory(String.format("%s(%s)", stockBaseInfo.stockName, StringExtKt.formatHashKeyPair(stockBaseInfo.stockCode, stockBaseInfo.dataType)));
            }
        });
        historyFragment.setOtherSelectListener(new OnStockSelectedListener() {
            @Override
            public void onStockSelected(StockBaseInfo stockBaseInfo) {
                // Other selections open bond details directly, skip dispatchStock's checks, and
                // are always recorded in history.
                ProviderHub.openBondDetails(activity, stockBaseInfo);
                SearchHistoryStore.addToSearchHistory(stockBaseInfo.stockCode, stockBaseInfo.dataType, stockBaseInfo.stockName, activity);
                SearchHistory.uploadHistory(stockBaseInfo.stockName);
                SearchHistory.addSearchHistory(String.format("%s(%s)", stockBaseInfo.stockName, StringExtKt.formatHashKeyPair(stockBaseInfo.stockCode, stockBaseInfo.dataType)));
            }
        });
        stockSearchFragment.registerListener(new Function1<com.dordevo.search.base.SearchFragment.Listener, Unit>() {
            @Override
            public Unit invoke(com.dordevo.search.base.SearchFragment.Listener listener) {
                listener.clickStock(new Function1<StockBaseInfo, Unit>() {
                    @Override
                    public Unit invoke(StockBaseInfo stockBaseInfo) {
                        // The boolean result is ignored, and picks from the results list are not
                        // added to history here.
                        dispatchStock(stockBaseInfo, false);
                        return null;
                    }
                });
                listener.clickOptionChain(new Function1<StockBaseInfo, Unit>() {
                    @Override
                    public Unit invoke(StockBaseInfo stockBaseInfo) {
                        // The same path as a normal click, but with the option-chain flag set so
                        // the host can open the option chain.
                        dispatchStock(stockBaseInfo, true);
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * Returns false if either Detail interceptor handles the data type, which stops the listener
     * from being called, or if no listener is set. It returns true only after the listener has
     * received the stock.
     */
    private boolean dispatchStock(StockBaseInfo stockInfo, boolean isOptionChain) {
        if (Detail.interceptEntry(activity, stockInfo.dataType)) {
            return false;
        }
        if (Detail.permissionIntercept(activity, stockInfo.dataType, stockInfo.stockCode)) {
            return false;
        }
        if (stockSelectListener != null) {
            stockSelectListener.onSelect(stockInfo, isOptionChain);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Clears the search box whenever the drawer becomes invisible, so it opens again without
        // the old query.
        clearSearchInput();
    }

    public void setStockSelectListener(StockSelectListener stockSelectListener) {
        this.stockSelectListener = stockSelectListener;
    }

    // tabIndex: 0 = nothing shown yet, 1 = watchlist, 2 = search history, 3 = search results
    public void switchTab(BaseFragment fragment, int index) {
        // Does nothing once this fragment or its host activity is no longer live, to avoid
        // fragment transactions on a torn-down screen.
        if (!isLive() || !((BaseActivity) activity).isLive()) {
            return;
        }
        // Focusing the box and then clearing it both ask for tab 2, so the second call returns
        // here with no transaction.
        if (index == tabIndex) {
            return;
        }
        // Flushes earlier commits so isAdded() reflects them. Without this, a quick second switch
        // could add the same child twice.
        getChildFragmentManager().executePendingTransactions();
        // On the first switch nothing is visible yet, so there is nothing to hide.
        if (tabIndex == 0) {
            if (fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().add(R.ViewIds.contentContainer, fragment).commitAllowingStateLoss();
            }
        } else if (tabIndex == 1) {
            if (fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(watchlistFragment).show(fragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().hide(watchlistFragment).add(R.ViewIds.contentContainer, fragment).commitAllowingStateLoss();
            }
        } else if (tabIndex == 2) {
            if (fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(historyFragment).show(fragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().hide(historyFragment).add(R.ViewIds.contentContainer, fragment).commitAllowingStateLoss();
            }
        } else if (tabIndex == 3) {
            if (fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(stockSearchFragment).show(fragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().hide(stockSearchFragment).add(R.ViewIds.contentContainer, fragment).commitAllowingStateLoss();
            }
        }

        // Updated only after the transaction is queued, so the next call hides the fragment shown
        // here.
        tabIndex = index;
    }

    public BaseFragment getWatchlistFragment() {
        return watchlistFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_search_hq, container, false);
        initAdapterBottom(rootView);
        Bundle arguments = getArguments();
        // Requires a non-null arguments bundle. The stock read here is only used later as the code
        // in the focus tracking event.
        final StockBaseInfo stockInfo = arguments.getParcelable("stock_base_info");
        searchEditText = rootView.findViewById(R.ViewIds.search_edit_text);
        ArrayList<StockBaseInfo> stockPath = DetailExtKt.getDetailList(arguments);
        IWatchlistProvider provider = ProviderHub.getWatchlistProvider();
        if (provider != null) {
            // With no detail list in the arguments the side-slip watchlist is used, otherwise the
            // drawer stock fragment; either gets the full arguments bundle.
            if (CollectionUtils2.isEmptyCollection(stockPath)) {
                watchlistFragment = provider.getSideSlipWatchlistFragment();
            } else {
                watchlistFragment = provider.getDrawerStockFragment();
            }
            watchlistFragment.setArguments(arguments);
            historyFragment = new SearchHistoryHqFragment();
            Bundle args = StockSearchFragment.config(50, false, false);
            stockSearchFragment = new SingleStockSearchFragment();
            stockSearchFragment.setArguments(args);
            switchTab(watchlistFragment, 1);
        }
        int orientation = getResources().getConfiguration().orientation;
        // Orientation is read once when the view is built, so the tracking label keeps this value
        // until the view is recreated.
        final boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    switchTab(historyFragment, 2);
                } else {
                    // The isVisible check avoids calling switchTab on every keystroke, but the
                    // keyword is still forwarded each time.
                    if (!stockSearchFragment.isVisible()) {
                        switchTab(stockSearchFragment, 3);
                    }
                    stockSearchFragment.onKeywordChanged(s.toString());
                }
            }
        });
        searchEditText.setOnSearchFocusChangedListener(new SearchEditText.SearchFocusListener() {
            @Override
            public void onFocusChanged(boolean focused) {
                if (focused) {
                    switchTab(historyFragment, 2);
                    EventTracker2.logEventArgs("HQ_Details_sidelist_click", "侧边栏菜单点击",
                            new String[]{"para", "搜索"},
                            new String[]{"code", stockInfo.stockCode},
                            new String[]{"value", isLandscape ? "横屏" : "竖屏"});
                }
            }
        });
        searchEditText.setOnCancelListener(new SearchEditText.CancelListener() {
            @Override
            public void onCancel() {
                switchTab(watchlistFragment, 1);
            }
        });
        // Listeners are bound only when the children were created above.
        if (provider != null) {
            bindListeners();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // Only handle entries posted for the orientation this screen is currently in
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ListEntry entry) {
        // Only a resumed instance reacts, so a fragment that is not in the foreground ignores
        // posted entries.
        if (isResumed() && entry.position == getActivity().getRequestedOrientation()) {
            dispatchStock(new StockBaseInfo(entry.title, entry.subtitle, entry.count), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(OpenSearchEvent searchEvent) {
        // The event can arrive after onAttach but before onCreateView has set the box, hence the
        // null check.
        if (searchEditText != null) {
            searchEditText.focus();
        }
    }

    /**
     * Implemented by the host to receive the chosen stock, plus whether the option chain was
     * requested rather than the plain detail page.
     */
    public interface StockSelectListener {
        void onSelect(StockBaseInfo stockInfo, boolean isOptionChain);
    }
}
