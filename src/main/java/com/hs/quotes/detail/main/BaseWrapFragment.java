package com.hs.quotes.detail.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dordevo.quotes.ui.detail.util.DetailGlobalVM;
import com.draledor.stock.bean.market.NewRemaindBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.BaseRotateFragment;
import com.draledor.stock.ui.market.SerializableMap;
import com.draledor.stock.ui.market.drawer.SearchFragment;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.main.vm.DetailFragmentVM;
import com.hs.quotes.detail.util.DetailUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stock detail page (WrapFragment, DetailTopFragment ... StockDetailFragment): takes the
 * stock from the arguments, inflates the detail layout, looks up the views the subclasses share and
 * creates the view models, then hands on to onViewsInitialized and observeVMData.
 */
public abstract class BaseWrapFragment extends BaseRotateFragment {
    /** The stock of this page, from the "stock_base_info" argument. */
    protected StockBaseInfo stockBaseInfo;
    /** The arguments this page was opened with; the tab pages are built from them. */
    protected Bundle initArgs = new Bundle();
    protected String stockCode = "";
    protected String stockName = "";
    /** The name shown for the stock once the quote has given one. */
    protected String displayName;
    protected int dataType;
    protected String zxContentId;
    /** Extra tracking fields from the "extra_data" argument. */
    protected Map<String, String> map;
    protected SearchFragment searchFragment;
    /** Tab position by the simple class name of the tab's page. */
    protected final Map<String, Integer> tabIndexMap = new HashMap<>();

    protected View mainView;
    protected DetailLayout detailLayout;
    protected DetailViewPager mViewPager;
    protected SmartTabLayout2 smartTabLayout;

    protected DetailFragmentVM fragmentVM;
    protected DetailGlobalVM globalVM;

    private boolean initFlag;
    private String hqType = "0";
    private boolean hasNotes;
    private boolean gestureEnabled = true;
    private boolean clickFromBottomBar;

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        initArgs = args;
        StockBaseInfo info = args.getParcelable("stock_base_info");
        if (info != null) {
            stockBaseInfo = info;
            stockCode = info.stockCode;
            dataType = info.dataType;
            stockName = info.stockName == null ? "" : info.stockName;
        }
        zxContentId = args.getString("ZxcontentId");
        initFlag = args.getBoolean("init_flag");
        hqType = args.getString("hq_type", "0");
        Serializable extra = args.getSerializable("extra_data");
        if (extra instanceof SerializableMap) {
            map = ((SerializableMap) extra).getMap();
        }
        return super.parseArgs(context, args);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_stock_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainView = view;
        detailLayout = view.findViewById(R.id.detail_layout);
        mViewPager = view.findViewById(R.id.vp_scroll);
        smartTabLayout = view.findViewById(R.id.smartTabLayout);
        globalVM = new ViewModelProvider(requireActivity()).get(DetailGlobalVM.class);
        globalVM.init(stockCode, stockName, dataType);
        fragmentVM = new ViewModelProvider(this).get(DetailFragmentVM.class);
        fragmentVM.init(stockCode, stockName, dataType);
        onViewsInitialized();
        observeVMData();
    }

    /** Runs once the shared views are looked up and the view models exist. */
    protected void onViewsInitialized() {
    }

    /** Subclasses observe the view models here; the view's lifecycle exists. */
    protected void observeVMData() {
    }

    public DetailGlobalVM getGlobalVM() {
        return globalVM;
    }

    public int getDataType() {
        return dataType;
    }

    protected String getHqType() {
        return hqType;
    }

    protected boolean isInitFlag() {
        return initFlag;
    }

    public void setSearchFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    protected boolean hasNotes() {
        return hasNotes;
    }

    protected void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    /** Queries the quote and the IPO status of the stock. */
    protected void fetchStockInfo() {
        globalVM.queryQuote();
        globalVM.refreshNewStock();
    }

    /**
     * With gestures on, a horizontal swipe in the page goes to the tabs; with them off, it switches
     * the stock (see setGestureEnabled in the gesture settings: true is tab-first).
     */
    protected void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
        detailLayout.setLabelFirst(enabled);
    }

    /**
     * A swipe over the title bar switches to the previous or next stock of the list the page was
     * opened with; a swipe in the page does so only while gestures are off.
     */
    protected void updatePagingState() {
        detailLayout.setSwitchListener(new DetailLayout.SwitchListener() {
            @Override
            public void onPrimarySwitch(boolean left) {
                switchStock(left);
            }

            @Override
            public void onSecondarySwitch(boolean left) {
                if (!gestureEnabled) {
                    switchStock(left);
                }
            }
        });
    }

    private void switchStock(boolean left) {
        FragmentActivity host = getActivity();
        if (host instanceof StockDetailActivity) {
            ((StockDetailActivity) host).updateData(left);
        }
    }

    /** Position of the shown channel whose name starts with name, or null. */
    @Nullable
    protected Integer getPositionByChannelName(@NonNull String name) {
        return null;
    }

    protected boolean isClickFromBottomBar() {
        return clickFromBottomBar;
    }

    protected void switchTab(String name) {
        switchTabByName(name, false);
    }

    /** Selects the channel's tab as a tab click does, so the tab's click listener runs. */
    protected void switchTabByName(String name, boolean fromBottomBar) {
        Integer position = getPositionByChannelName(name);
        if (position == null) {
            return;
        }
        clickFromBottomBar = fromBottomBar;
        View tab = smartTabLayout.getTabAt(position);
        if (tab != null) {
            tab.performClick();
        } else {
            mViewPager.setCurrentItem(position, false);
        }
        clickFromBottomBar = false;
    }

    /** Dots the information tab when the stock has unread news, notices or reports. */
    protected void setRemind(NewRemaindBean remind) {
        Class<? extends Fragment> info = DetailUtil.INSTANCE.getInformationClass(dataType);
        Integer index = tabIndexMap.get(info.getSimpleName());
        if (index != null && isLive()
                && (remind.getReport() == 1 || remind.getNotice() == 1 || remind.getNews() == 1)) {
            setTabPointVisible(index, true);
        }
    }

    protected void clearTabRedPoint(int position) {
        setTabPointVisible(position, false);
    }

    /** The code gives no source of an analysis dot; the analysis tab keeps its state. */
    protected void showAnalysisRedPoint() {
    }

    private void setTabPointVisible(int position, boolean visible) {
        View tab = smartTabLayout.getTabAt(position);
        View point = tab == null ? null : tab.findViewById(R.id.point_corner);
        if (point != null) {
            point.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected FrameLayout wrap(FragmentTransaction ft, int containerId, Fragment fragment, String tag) {
        FrameLayout layout = new FrameLayout(requireContext());
        layout.setId(containerId);
        ft.replace(containerId, fragment, tag);
        return layout;
    }
}
