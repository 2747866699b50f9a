/*
 * Shared base for crypto order-book fragments. It caches bid and ask level lists, gets them from a
 * CryptoStallVM shared through the activity, and renders them into buy and sell adapters that
 * subclasses supply. Data from the view model's LiveData, from cached lists and from clearing
 * events all goes through setAllData. setAllData picks the lists, replaces nulls and calls
 * updateStallView, which pads or trims both sides to one row count before handing them to the
 * adapters. The chosen level lives in stallLevel and in preferences under stallPrefKey, and
 * allowUpdate gates the live-data, cached and clearing paths.
 */
package com.hs.quotes.detail.stall.crypto;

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
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean;
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean;
import com.hs.quotes.detail.stall.quote.CryptoStallVM;
import com.hs.quotes.detail.stall.quote.QuoteCryptoStallAdapter;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.QuoteBeanMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.log.Logger;
import app.view.BasicDataEvent;
import callback.ResultCallback;

@Instrumented
public abstract class BaseCryptoFragment extends LazyTimerFragment {

    /**
     * Counts non-null elements only, so [a, null, b] gives 2; a null or empty collection gives 0.
     */
    public static <T> int getRealSize(Collection<T> l) {
        if (CollectionUtils2.isEmptyCollection(l)) return 0;
        int size = 0;
        for (T data : l) {
            if (data != null) {
                size += 1;
            }
        }
        return size;
    }
    /**
     * True for null, for empty, or for a list holding only nulls such as [null, null]. A single
     * non-null element makes it false.
     */
    public static <T> boolean isDeepEmpty(Collection<T> l) {
        if (l == null) return true;
        if (!l.isEmpty()) {
            for (T data : l) {
                if (data != null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        viewModel.registerListener();
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        // Runs only on the switch to not visible. The level is re-derived from the market category
        // and the saved preference, and onChange runs only if it differs from stallLevel.
        if (!isVisibleToUser) {
            int marketCategory = StockCodeUtils.marketCategory(dataType);
            // Categories not matched below leave level empty, which triggers onChange("") unless
            // stallLevel is already empty.
            String level = "";//默认
            switch (marketCategory) {
                case 10000: {
                    // A missing preference yields "10"; a stored blank value leaves level empty.
                    String saved = PreferenceStore.getDefault().getString(stallPrefKey, "10");
                    if (TextFormatUtils.isNonBlank(saved)){
                        level = saved;
                    }
                    break;
                }
                case 20000:
                    level = "1";//写死
                    break;
                case 30000: {
                    String saved = PreferenceStore.getDefault().getString(stallPrefKey, "10");
                    if (TextFormatUtils.isNonBlank(saved)){
                        level = saved;
                    }
                    // Only 1 or 5 levels are kept for this category: a saved "10", "20" or "40"
                    // becomes "5".
                    switch (level) {
                        case "1":
                        case "5":
                            break;
                        default:
                            level = "5";//除1档和5档外均按5档
                            break;
                    }
                    break;
                }
            }
            if (!TextUtils.equals(level,stallLevel)) {
                onChange(level);
            }
        }
    }

    @Override
    protected abstract int getLayoutRes();

    @Override
    public void onTimingTick() {
        viewModel.refreshStall();
    }

    protected void setupViews(){}
    protected LoadingStatusView loadingView;
    protected QuoteCryptoStallAdapter buyAdapter, sellAdapter;
    protected View headerLeft, headerRight;
    /**
     * Current bid and ask rows. setAllData replaces these references with the bean's own lists
     * rather than copying into them.
     */
    protected List<StallDetailBean> bidLevels = new ArrayList<>(), askLevels = new ArrayList<>();
    /**
     * Scratch list reused by fillLevels; its contents are replaced on every call.
     */
    private List<StallDetailBean> tempLevels = new ArrayList<>();
    protected String preClosePrice;

    protected double entrustMax;

    protected Bundle args;
    protected int dataType;
    protected String stockCode;
    protected StockBaseInfo stockInfo;
    /**
     * Level count kept as text and parsed in updateStallView, where unparsable text gives 0.
     */
    protected String stallLevel = "10";//默认
    protected String stallPrefKey = "crypto_defaultStallChecked";

    protected View rootView;
    protected CryptoStallVM viewModel;
    /**
     * When false, live data, cached dispatches and clearing events leave the displayed book
     * unchanged.
     */
    protected boolean allowUpdate = true;

    /**
     * Re-renders the cached lists and pre-close price through setAllData.
     */
    protected void dispatchCachedData() {
        if (!allowUpdate) return;
        StallBean bean = new StallBean();
        bean.setBidLevelList(bidLevels);
        bean.setAskLevelList(askLevels);
        bean.setPreClosePrice(preClosePrice);
        setAllData(bean);
    }

    /**
     * Replaces the bid or ask cache contents in place. A null list is ignored, so that side keeps
     * its previous rows.
     */
    protected void setLevels(boolean isBuy, List<StallDetailBean> list) {
        if (list == null) return;
        if (isBuy) {
            if (bidLevels == null) {
                bidLevels = new ArrayList<>();
            }
            bidLevels.clear();
            bidLevels.addAll(list);
        } else {
            if (askLevels == null) {
                askLevels = new ArrayList<>();
            }
            askLevels.clear();
            askLevels.addAll(list);
        }
    }

    protected void updateStallView() {
        int stallCount = TextFormatUtils.parseIntOrZero(stallLevel);
        boolean empty = false;
        if (loadingView != null) {
            // The book counts as empty only when neither side holds a non-null row. It then shows
            // the empty text, hides both headers and forces five placeholder rows. Without a
            // loadingView this branch is skipped and the count follows the data.
            if (isDeepEmpty(bidLevels) && isDeepEmpty(askLevels)) {
                empty = true;
                stallCount = 5;//空盘五档
                //空盘的时候，更新提示文案
                loadingView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_deep_empty));
                if (headerLeft != null)
                    headerLeft.setVisibility(View.GONE);
                if (headerRight != null)
                    headerRight.setVisibility(View.GONE);
            } else {
                loadingView.success();
                if (headerLeft != null)
                    headerLeft.setVisibility(View.VISIBLE);
                if (headerRight != null)
                    headerRight.setVisibility(View.VISIBLE);
            }
        }
        // Example: stallLevel "10" with 7 real bids and 12 asks gives maxSize 12 and count min(12,
        // 10) = 10. Bids are then padded with 3 nulls and asks are cut to their first 10.
        int bidSize = getRealSize(bidLevels);
        int askSize = getRealSize(askLevels);
        int maxSize = Math.max(bidSize, askSize);
        int count = Math.min(maxSize, stallCount);
        if (empty) count = 5;
        // fillLevels returns the shared tempLevels, which the sell-side call below clears and
        // refills.
        buyAdapter.setStallData(fillLevels(bidLevels, count),
                preClosePrice, entrustMax,
                stallCount, maxSize);
        sellAdapter.setStallData(fillLevels(askLevels, count),
                preClosePrice, entrustMax,
                stallCount, maxSize);
    }

    /**
     * Returns exactly minCount entries, padding with nulls or truncating. Sizes here come from
     * list.size(), so nulls already in the list count as rows, unlike in getRealSize.
     */
    private List<StallDetailBean> fillLevels(List<StallDetailBean> list, int minCount) {
        tempLevels.clear();
        // A null list yields minCount nulls.
        if (list == null) {
            for (int i = 0; i < minCount; i++) {
                tempLevels.add(null);
            }
            return tempLevels;
        }
        if (list.size() < minCount) {
            tempLevels.addAll(list);
            for (int i = 0; i < minCount - list.size(); i++) {
                tempLevels.add(null);
            }
            return tempLevels;
        } else {
            for (int i = 0; i < minCount; i++) {
                tempLevels.add(list.get(i));
            }
            return tempLevels;
        }
    }

    public BaseCryptoFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for clearing events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable@Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        rootView = !Objects.nonNull(inflater) ? inflater.inflate(layoutRes, container, false)
                : XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
        // Scoped to the activity, so fragments of the same activity share one CryptoStallVM and
        // its data.
        viewModel = new ViewModelProvider(activity).get(CryptoStallVM.class);
        // Subclass setup runs once the view model exists and before its LiveData is observed.
        initData();
        viewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<StallBean>() {
            @Override
            public void onChanged(StallBean allData) {
                if (!allowUpdate) return;
                // entrustMax is updated only from live-data beans; other paths keep the last
                // value.
                entrustMax = allData.getEntrustMax();
                setAllData(allData);
            }
        });
        viewModel.setCallback(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isRateLimitError) {
                // A rate-limit result stops the inherited timer, so onTimingTick refreshes no
                // longer follow from it.
                if (isRateLimitError) {
                    timer.stop();
                }
            }
        });
        // setupViews runs after the adapters exist, because subclasses look up views in rootView
        // there.
        buyAdapter=getBuyAdapter();
        sellAdapter=getSellAdapter();
        setupViews();
        return rootView;
    }

    protected abstract QuoteCryptoStallAdapter getBuyAdapter();

    protected abstract QuoteCryptoStallAdapter getSellAdapter();

    protected abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent t) {
        // Only clearing notices that match this fragment's dataType and stockCode are acted on.
        boolean isClear = QuoteBeanMapper.isCleared(t.getType(), dataType, stockCode);
        Logger.debug("ClearingNotice", "[清盘通知] BaseCryptoFragment | type=" + t.getType()
                + " | stockType=" + dataType + " | code=" + stockCode + " | matched=" + isClear);
        if (isClear && allowUpdate) {
            // An empty book with the previous pre-close price makes updateStallView show the empty
            // state with five placeholder rows. clearStall then lets subclasses reset their own
            // state, and onTimingTick requests fresh data at once.
            StallBean allData = new StallBean();
            allData.setAskLevelList(new ArrayList<>());
            allData.setBidLevelList(new ArrayList<>());
            allData.setPreClosePrice(preClosePrice);
            setAllData(allData);
            clearStall();
            onTimingTick();
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        this.args = args;
        // The "stock_base_info" parcelable is dereferenced immediately, so args must contain it.
        stockInfo = args.getParcelable("stock_base_info");
        dataType = stockInfo.dataType;
        stockCode = stockInfo.stockCode;
        return super.parseArgs(context, args);
    }

    /**
     * Picks the row source by market-time type. A blank type, or "1" (the normal state), uses the
     * bean's own lists. Any other value, including unparsable text that parses to 0, uses the
     * nested PHqdata lists, or empty lists and a blank pre-close price when PHqdata is null.
     */
    protected void setAllData(StallBean bean) {
        if (TextFormatUtils.isNonBlank(bean.getMktTmType())) {
            int mktTmType = TextFormatUtils.parseIntOrZero(bean.getMktTmType());
            //是否为正常盘态
            if (mktTmType == 1) {
                bidLevels = bean.getBidLevelList();
                askLevels = bean.getAskLevelList();
                preClosePrice = bean.getPreClosePrice();
            } else {
                if (bean.getPHqdata() != null) {
                    bidLevels = bean.getPHqdata().getBidLevelList();
                    askLevels = bean.getPHqdata().getAskLevelList();
                    preClosePrice = bean.getPHqdata().getPreClosePrice();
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
        // Null lists from the bean become empty lists, so the cache is never null afterwards.
        if (bidLevels == null) {
            bidLevels = new ArrayList<>();
        }
        if (askLevels == null) {
            askLevels = new ArrayList<>();
        }
        updateStallView();
    }

    /**
     * Hook called from notifyVisible with the re-derived level; the base does nothing.
     */
    protected void onChange(String level) {

    }

    /**
     * Called after a clearing event has emptied the displayed book.
     */
    protected abstract void clearStall();
}
