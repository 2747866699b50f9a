/*
 * Base fragment for an order-book depth view. It takes bid and ask price levels from a DeepVM
 * scoped to the host activity, pads them to a display length and pushes them into two
 * DetailDeepAdapter instances. onCreateView gets the view model and calls the subclass hooks in a
 * fixed order. After that, each LiveData update flows through applyTradeBean into
 * refreshDepthView. The inherited timer calls onTimingTick to request refreshes; it starts after
 * the first successful load, and hiding the fragment unsubscribes the model. EventBus registration
 * from onCreate until onDestroy lets a clearing event blank the book and trigger an immediate
 * refetch.
 */
package com.dordevo.quotes.ui.detail.deep;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.bean.StockTradeBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import app.view.BasicDataEvent;
import callback.ResultCallback;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Instrumented
public abstract class BaseDeepFragment extends LazyTimerFragment {
    /**
     * Both adapters are built by subclass hooks in onCreateView. refreshDepthView calls them
     * without null checks, so they must exist before the first update.
     */
    protected DetailDeepAdapter bidAdapter;
    protected DetailDeepAdapter askAdapter;


    /**
     * These views are optional and set by subclasses. refreshDepthView null-checks each one; while
     * loadingView is null, the empty-book state is never detected.
     */
    protected View bidEmptyView;
    protected View askEmptyView;
    protected LoadingStatusView loadingView;
    protected Bundle arguments;
    protected View rootView;

    protected StockBaseInfo stockInfo;
    protected int stockType;
    protected String stockCode;
    protected String preClosePrice;
    /**
     * Taken from each LiveData bean before applyTradeBean runs, so the adapters always get the
     * value from the same update.
     */
    protected double entrustMax;
    /**
     * applyTradeBean replaces these by reference and never leaves them null. setLevels refills
     * them in place.
     */
    protected List<BuySellEntity> bidLevels = new ArrayList<>();
    protected List<BuySellEntity> askLevels = new ArrayList<>();
    /**
     * A single buffer that every padLevels call clears and refills.
     */
    private List<BuySellEntity> paddedLevels = new ArrayList<>();
    /**
     * The currently selected depth, as a string. refreshDepthView parses it to limit the number of
     * rows, and notifyVisible compares the preferred depth against it.
     */
    protected String depthCount = "10";
    protected String defaultDepth = "1";
    /**
     * The preference key that notifyVisible reads to find the stored depth choice.
     */
    protected String defaultStallKey = "deep_defaultStallChecked";
    protected DeepVM viewModel;
    /**
     * Read from the "hq_type" argument, defaulting to "0". applyTradeBean dereferences it, so
     * parseArgs must run before the first update.
     */
    private String hqType;

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Hiding the fragment drops all model subscriptions; timer ticks then refresh through
        // onTimingTick.
        viewModel.unsubscribeAll();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Runs only when visible is false. It works out a preferred depth from the market category
        // and calls onChange only if that depth differs from depthCount.
        if (!visible) {
            String tmp = "";
            // Category 10000 uses the stored choice (default "10"), 20000 is fixed at "1", and
            // 30000 allows only "1" or "5". Any other category leaves tmp as "", which calls
            // onChange("") unless depthCount is already "".
            switch (CodeConverter.getMarketCategory(stockType)) {
                case 10000:
                    // 得到默认的深度选择
                    tmp = PreferenceStore.getDefault().getString(defaultStallKey, "10");
                    if (!TextFormatUtils.isNonBlank(tmp)) {
                        tmp = "";
                    }
                    break;
                case 20000:
                    tmp = "1";
                    break;
                case 30000:
                    // 得到默认的深度选择
                    tmp = PreferenceStore.getDefault().getString(defaultStallKey, "10");
                    if (!TextFormatUtils.isNonBlank(tmp)) {
                        tmp = "";
                    }
                    // Anything other than "1" becomes "5". For example, a stored "10" gives "5",
                    // and with depthCount "10" onChange("5") is called.
                    switch (tmp) {
                        case "1":
                            tmp = "1";
                            break;
                        case "5":
                            tmp = "5";
                            break;
                        default:
                            tmp = "5";
                            break;
                    }
                    break;
            }

            if (!TextUtils.equals(tmp, depthCount)) {
                onChange(tmp);
            }
        }
    }

    @Override
    public void onTimingTick() {
        // Each timer tick asks the model for new data; results come back through the LiveData
        // observer.
        viewModel.refresh();
    }

    /**
     * Empty hook that subclasses override to apply a new depth value.
     */
    protected void onChange(String s) {

    }


    /**
     * 主要用于个别买卖档没有收到值的补全呈现
     */
    private List<BuySellEntity> padLevels(List<BuySellEntity> list, int constant) {
        // Always returns exactly constant entries. For example, 3 levels with constant 5 give the
        // 3 levels plus 2 nulls, and 7 levels with constant 5 keep only the first 5.
        paddedLevels.clear();
        if (list == null) {
            for (int i = 0; i < constant; i++) {
                paddedLevels.add(null);
            }
            return paddedLevels;
        }

        if (list.size() < constant) {
            paddedLevels.addAll(list);
            for (int i = 0; i < constant - list.size(); i++) {
                paddedLevels.add(null);
            }
        } else {
            for (int i = 0; i < constant; i++) {
                paddedLevels.add(list.get(i));
            }
        }
        return paddedLevels;
    }

    private void applyTradeBean(StockTradeBean bean) {
        // With hqType "0" and a non-blank market-time type, a type of 1 uses the top-level lists.
        // Any other value uses the nested pHqdata lists, or an empty book with a blank pre-close
        // price when pHqdata is absent.
        if (hqType.equals("0") && TextFormatUtils.isNonBlank(bean.getMktTmType())) {

            if (TextFormatUtils.parseIntOrZero(bean.getMktTmType()) == 1) {
                bidLevels = bean.getBidLevelList();
                askLevels = bean.getAskLevelList();
                preClosePrice = bean.getPreClosePrice();
            } else {
                if (bean.getpHqdata() != null) {
                    bidLevels = bean.getpHqdata().getBidLevelList();
                    askLevels = bean.getpHqdata().getAskLevelList();
                    preClosePrice = bean.getpHqdata().getPreClosePrice();
                } else {
                    bidLevels = new ArrayList<>();
                    askLevels = new ArrayList<>();
                    preClosePrice = "";
                }
            }

        } else {
            bidLevels = bean.getBidLevelList();
            askLevels = bean.getAskLevelList();
            preClosePrice = bean.getPreClosePrice();
        }

        // Null lists from the bean become empty lists, so refreshDepthView and getRealSize always
        // get non-null collections.
        if (bidLevels == null) {
            bidLevels = new ArrayList<>();
        }
        if (askLevels == null) {
            askLevels = new ArrayList<>();
        }
        refreshDepthView();
    }

    /**
     * Counts only non-null entries, because padded lists contain null placeholders; for example,
     * [a, null, b] gives 2.
     */
    public static <T> int getRealSize(Collection<T> list) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return 0;
        } else {
            int size = 0;
            for (Object o : list) {
                if (o != null) {
                    size++;
                }
            }
            return size;
        }
    }

    /**
     * Also true for a list that holds only nulls, such as [null, null], so a fully padded side
     * counts as empty.
     */
    public static <T> boolean isDeepEmpty(Collection<T> list) {
        if (list == null || list.isEmpty()) return true;
        for (Object o : list) {
            if (o != null) return false;
        }
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so clearing events reach the fragment for
        // its whole lifetime, including while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        arguments = args;
        // The "stock_base_info" parcelable must be present; without it, stockInfo is null and the
        // next line throws.
        stockInfo = args.getParcelable("stock_base_info");
        stockType = stockInfo.dataType;
        stockCode = stockInfo.stockCode;
        hqType = args.getString("hq_type", "0");
        return super.parseArgs(context, args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutRes();
        rootView = !Objects.nonNull(inflater) ? inflater.inflate(layout, container, false) : XMLParseInstrumentation.inflate(inflater, layout, container, false);
        // Scoped to the host activity, so every fragment of that activity that asks for DeepVM
        // gets the same instance.
        viewModel = new ViewModelProvider(activity).get(DeepVM.class);
        // Subclasses bind here, before the observer, the callback and the adapters are set up.
        bindViewModel();

        // Observing with the view lifecycle means no value is delivered until the view is started,
        // so the adapters created below already exist at the first applyTradeBean.
        viewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<StockTradeBean>() {
            @Override
            public void onChanged(StockTradeBean bean) {
                entrustMax = bean.getEntrustMax();
                applyTradeBean(bean);
            }
        });
        viewModel.setCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                // A successful load starts the refresh timer when it is stopped; a running timer
                // keeps its one loop.
                if (data && timer.isStopped()) {
                    timer.start();
                }
            }
        });
        bidAdapter = createBidAdapter();
        askAdapter = createAskAdapter();

        // setupAdapters runs only after both adapters exist; onViewsReady comes last, once
        // everything is wired.
        setupAdapters();
        onViewsReady();
        return rootView;
    }

    protected abstract void bindViewModel();

    @Override
    protected abstract int getLayoutRes();

    protected abstract void setupAdapters();

    protected void onViewsReady() {

    }

    /**
     * Must return a non-null adapter, because refreshDepthView calls updateData on it unchecked.
     */
    protected abstract DetailDeepAdapter createBidAdapter();

    protected abstract DetailDeepAdapter createAskAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        boolean matched = QuoteBeanMapper.isCleared(event.getType(), stockType, stockCode);
        Logger.debug("ClearingNotice", "[清盘通知] BaseDeepFragment | type="
                + event.getType() + " | stockType=" + stockType + " | code=" + stockCode + " | matched=" + matched);
        if (matched) {
            StockTradeBean bean = new StockTradeBean();
            bean.setAskLevelList(new ArrayList<>());
            bean.setBidLevelList(new ArrayList<>());
            bean.setPreClosePrice(preClosePrice);
            applyTradeBean(bean);
            resetDeepData();
            onTimingTick();
        }
    }

    protected abstract void resetDeepData();

    /**
     * Rebuilds a bean from the current fields and reruns applyTradeBean, which redraws the book
     * after setLevels has changed it.
     */
    protected void refreshFromLevels() {
        StockTradeBean bean = new StockTradeBean();
        bean.setBidLevelList(bidLevels);
        bean.setAskLevelList(askLevels);
        bean.setPreClosePrice(preClosePrice);
        applyTradeBean(bean);
    }

    protected void setLevels(boolean isBid, List<BuySellEntity> levelList) {
        // A null list is ignored and leaves the side unchanged. Nothing is redrawn here; call
        // refreshFromLevels afterwards.
        if (levelList == null) {
            return;
        }
        if (isBid) {
            if (bidLevels == null) {
                bidLevels = new ArrayList<>();
            }
            bidLevels.clear();
            bidLevels.addAll(levelList);
        } else {
            if (askLevels == null) {
                askLevels = new ArrayList<>();
            }
            askLevels.clear();
            askLevels.addAll(levelList);
        }
    }

    protected void refreshDepthView() {
        int count = TextFormatUtils.parseIntOrZero(depthCount);
        boolean empty = false;
        if (loadingView != null) {
            // When both sides are empty, the empty text is shown, both empty views are hidden and
            // five placeholder rows are forced.
            if (isDeepEmpty(bidLevels) && isDeepEmpty(askLevels)) {
                empty = true;
                loadingView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_deep_empty));
                if (bidEmptyView != null) {
                    bidEmptyView.setVisibility(View.GONE);
                }
                if (askEmptyView != null) {
                    askEmptyView.setVisibility(View.GONE);
                }
                count = 5;
            } else {
                loadingView.success();
                if (bidEmptyView != null) {
                    bidEmptyView.setVisibility(View.VISIBLE);
                }
                if (askEmptyView != null) {
                    askEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The row count is the larger of the two non-null counts, capped by depthCount. For
        // example, with depthCount "10", 7 bids and 4 asks, each side gets 7 rows and the asks are
        // padded with 3 nulls; with depthCount "5", both sides get 5 rows.
        int bidCount = getRealSize(bidLevels);
        int askCount = getRealSize(askLevels);
        int max = Math.max(bidCount, askCount);
        int constant = Math.min(max, count);
        int i = empty ? 5 : constant;
        bidAdapter.updateData(padLevels(bidLevels, i), preClosePrice, entrustMax, count, max);
        askAdapter.updateData(padLevels(askLevels, i), preClosePrice, entrustMax, count, max);
    }
}
