/*
 * Caches one OptionChainViewManager per OptionStyle and forwards option-chain calls to the manager
 * for the requested style, building it on first use. Stock code and the sortable, loadEnabled and
 * showSelection flags are held here and pushed onto the target manager each time getOrCreateView
 * runs, so the plain setters take effect on the next call that goes through it. sortIndex and
 * orderBy are handed over only when a line is refreshed. pauseAll, resumeAll and
 * updateDisplayFlags touch only managers already in the cache.
 */
package com.draledor.stock.ui.market.optionchain.util;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;
import app.optionchain.OptionChainDoubleAdapter;
import app.optionchain.OptionChainRowItem;
import app.optionchain.OptionChainSingleAdapter;
import app.optionchain.OptionChainViewManager;

import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.dordevo.common.utils.PreferenceStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptionChainManager {

    private OptionChainViewManager.DataProvider eventListener;
    private FragmentActivity activity;
    private OptionChainViewManager.ItemSelectListener viewListener; // 期权链行点击事件
    private OptionChainViewManager.ScrollCallbackMarker dialogListener;
    /**
     * Read once at construction from the default preference store, with true passed as the
     * default. Applied only to the T-style manager, and only when it is first built.
     */
    private boolean firstClickGuide = PreferenceStore.getDefault().getBoolean("isFirstClickGuide", true);
    private boolean firstDoubleClickGuide = PreferenceStore.getDefault().getBoolean("isFirstDoubleClickGuide", true);
    private boolean sortable = false;
    private boolean loadEnabled = true;
    private boolean showSelection = false;
    private int sortIndex = 0;
    private String orderBy = ""; // 排序字段
    private String stockCode;
    /**
     * Filled lazily by getOrCreateView. Each style is built once and reused, so a manager's state
     * survives switching to another style and back.
     */
    private final Map<OptionStyle, OptionChainViewManager> styleToViewMap = new HashMap<>(); // 所有视图管理类的缓存

    public OptionChainManager(FragmentActivity activity, OptionChainViewManager.ItemSelectListener viewListener,
                              OptionChainViewManager.ScrollCallbackMarker dialogListener, OptionChainViewManager.DataProvider eventListener) {
        this.activity = activity;
        this.eventListener = eventListener;
        this.viewListener = viewListener;
        this.dialogListener = dialogListener;
    }

    /**
     * Redraws one row's floating price through the style's manager. It passes the current
     * sortIndex and orderBy so the row matches the active sort.
     */
    public void refreshLine(ItemViewHolder viewHolder, OptionStyle optionStyle, BaseLineListBean optionChainItem) {
        getOrCreateView(optionStyle).updateItemFloatPrice(viewHolder, optionChainItem, sortIndex, orderBy);
    }

    public int getColumnCount(OptionStyle optionStyle) {
        return getOrCreateView(optionStyle).getItemLayoutRes();
    }

    public String getTitle(OptionStyle optionStyle) {
        return getOrCreateView(optionStyle).getSelectedCodes();
    }

    /**
     * Looks up the cached manager and builds it only on a miss. Callbacks are wired once at
     * creation, while the stock code and the three flags are re-applied on every call. A returned
     * manager therefore always matches this object's current fields.
     */
    public OptionChainViewManager getOrCreateView(OptionStyle optionStyle) {
        OptionChainViewManager view = styleToViewMap.get(optionStyle);
        if (view == null) {
            // 实例化对应的视图管理类
            switch (optionStyle) {
                case OPTION_STYLE_T:
                    view = new OptionChainRowItem(new OptionChainBuilder(false), activity, eventListener);
                    // Only the T style receives the two guide flags read from preferences.
                    view.setHighlighted(firstClickGuide);
                    view.setHideEmptyItems(firstDoubleClickGuide);
                    break;
                case OPTION_STYLE_DOUBLE:
                    // Only the double style passes true to its OptionChainBuilder; the other
                    // styles pass false.
                    view = new OptionChainDoubleAdapter(new OptionChainBuilder(true), activity, eventListener);
                    break;
                case OPTION_STYLE_RISE:
                    // Rise and fall share the single adapter class and differ only by this
                    // boolean: true for rise, false for fall.
                    view = new OptionChainSingleAdapter(new OptionChainBuilder(false), activity, true, eventListener);
                    break;
                case OPTION_STYLE_FALL:
                    view = new OptionChainSingleAdapter(new OptionChainBuilder(false), activity, false, eventListener);
                    break;
                default:
                    break;
            }
            // 设置视图管理类需要的回调
            view.setExtraCallback(dialogListener);
            view.setItemSelectListener(viewListener);
            styleToViewMap.put(optionStyle, view);
        }
        // These run on every lookup, including cache hits. A later setSortable, setShowSelection
        // or setStockCode reaches an existing manager the next time any method here fetches it.
        view.setSourcePage(stockCode);
        view.setMultiClickEnabled(sortable);
        view.setDoubleClickEnabled(loadEnabled);
        view.setWideLayout(showSelection);
        return view;
    }

    public Set<String> getCheckedCodes(OptionStyle optionStyle) {
        return getOrCreateView(optionStyle).getVisibleSecurityCodes();
    }

    public void renderInto(ViewGroup viewGroup, OptionStyle optionStyle) {
        OptionChainViewManager optionChainAdapter = getOrCreateView(optionStyle);
        optionChainAdapter.setupHeader(viewGroup);
    }


    public boolean hasData(OptionStyle optionStyle) {
        OptionChainViewManager optionChainAdapter = getOrCreateView(optionStyle);
        return optionChainAdapter.isEnabled();
    }

    public void setData(List<OptionChainItem> data, OptionStyle optionStyle) {
        OptionChainViewManager optionChainAdapter = getOrCreateView(optionStyle);
        optionChainAdapter.setData(data);
    }

    /**
     * Passes pagerIndex and filterType to the target style's request parameters, creating that
     * style's manager first if needed.
     */
    public void scrollTo(int pagerIndex, int filterType, OptionStyle toStyle) {
        getOrCreateView(toStyle).updateRequestParams(pagerIndex, filterType);
    }

    /**
     * Walks only the managers already cached, so styles never requested are untouched. Each one is
     * refreshed, then its selected codes are cleared.
     */
    public void pauseAll() {
        Collection<OptionChainViewManager> values = styleToViewMap.values();
        for (OptionChainViewManager viewManager : values) {
            viewManager.refreshAdapter();
            viewManager.clearSelectedCodes();
        }
    }

    public void resumeAll() {
        Collection<OptionChainViewManager> values = styleToViewMap.values();
        for (OptionChainViewManager viewManager : values) {
            viewManager.resetScrollState();
        }
    }

    /**
     * The first two values go into static fields of OptionChainViewManager, shared by every
     * instance, not just those cached here. loadEnabled is the inverse of showChart. For example,
     * showChart true turns double click off at once on each cached manager, and on any built later
     * through getOrCreateView.
     */
    public void updateDisplayFlags(boolean showChart, boolean enableClick) {
        OptionChainViewManager.sEnabled = showChart;
        OptionChainViewManager.sActive = enableClick;
        loadEnabled = !showChart;
        Collection<OptionChainViewManager> values = styleToViewMap.values();
        for (OptionChainViewManager viewManager : values) {
            viewManager.setDoubleClickEnabled(loadEnabled);
        }
    }

    /**
     * Only stored here; it reaches a manager as the multi-click flag on the next getOrCreateView
     * call.
     */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setExpanded(OptionStyle optionStyle, boolean expanded) {
        getOrCreateView(optionStyle).setShowPosition(expanded);
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void attachRecyclerView(RecyclerView recyclerView, boolean fromprices, OptionStyle optionStyle) {
        getOrCreateView(optionStyle).attachRecyclerView(recyclerView, fromprices);
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
