/*
 * Hosts the market-level tabs of the IPO center: tab 0 opens IPOCenterFragment for Hong Kong
 * (10000), tab 1 opens it for the US (20000), and tab 2 opens IPOFollowFragment. The starting tab
 * follows the stock_type argument, and sub_tab_index is passed on to every child. An IPOViewModel
 * scoped to this fragment receives a click event when a tab is selected and publishes
 * new-available counts that show a dot on the Hong Kong or US tab. initTabSelection relies on
 * viewModel having been created in initTabLayout.
 */
package com.dordevo.ipo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.events.IpoPageTracker;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.NewAvailableStockBean;
import com.draledor.stock.ui.ipo.vm.IPOViewModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public class IPOCenterTabFragment extends TabBaseFragment {

    private int stockType;
    private int subTabIndex;

    private IPOViewModel viewModel;

    /**
     * Packs both values under the same keys parseArgs reads back.
     */
    public static Fragment newInstance(int stockType, int subTabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("sub_tab_index", subTabIndex);
        bundle.putInt("stock_type", stockType);
        Fragment fragment = new IPOCenterTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    /**
     * Position 0 gets Hong Kong; every other position, including the follow tab, gets 20000.
     */
    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = super.getFragmentArgs(position);
        bundle.putInt("sub_tab_index", subTabIndex);
        // 10000 为港股，20000 为美股
        bundle.putInt("stock_type", position == 0 ? 10000 : 20000);
        return bundle;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        if (position == 2) {
            return IPOFollowFragment.class;
        }
        return IPOCenterFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.home_quotes_market_without_A);
    }


    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        viewModel = new ViewModelProvider(this).get(IPOViewModel.class);
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position, adapter));
        // Selecting a tab hides its dot, since it is now in view, and sends a click event;
        // switching to tab 1 is also tracked.
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabDotVisible(false, position);
                loadTabData(position);

                if (position == 1) {
                    IpoPageTracker.viewUsIpoPage("新股中心-港股tab页切换tab到美股");
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabSelection();
    }

    /**
     * Tab 0 is loaded explicitly here, since selecting the page that is already current does not
     * raise onPageSelected.
     */
    private void initTabSelection() {

        int position = stockType == 10000 ? 0 : 1;
        viewPager.setCurrentItem(position);
        viewModel.getIpoNewAvailableLD().observe(getViewLifecycleOwner(), this::onNewAvailableChanged);

        if (getCurrentTabIndex() == 0) {
            loadTabData(0);
        }
    }

    private int getCurrentTabIndex() {
        return viewPager.getCurrentItem();
    }


    /**
     * Null counts count as zero; example: Hong Kong 2 and US 0 show a dot on tab 0 only, unless
     * tab 0 is the current tab.
     */
    private void onNewAvailableChanged(@NonNull NewAvailableStockBean item) {
        setTabDotVisible((item.getNewAvaliableCountHk() != null ? item.getNewAvaliableCountHk() : 0) > 0, 0);
        setTabDotVisible((item.getNewAvaliableCountUs() != null ? item.getNewAvaliableCountUs() : 0) > 0, 1);
    }

    private View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        LayoutInflater inflater = getLayoutInflater();
        View tabView;
        if (!Objects.nonNull(inflater)) {
            tabView = inflater.inflate(R.layout.smart_tab_item_ipo_center_layout, container, false);
        } else {
            tabView = XMLParseInstrumentation.inflate(inflater, R.layout.smart_tab_item_ipo_center_layout, container, false);
        }
        TextView label = tabView.findViewById(R.ViewIds.tv_tabItem);
        label.setText(getTabTitles()[position]);
        return tabView;
    }

    /**
     * The event flags say whether the Hong Kong or the US tab was chosen; on the follow tab both
     * are false.
     */
    private void loadTabData(int position) {
        if (viewModel == null) return;
        viewModel.notifyClickEvent(true, position == 0, position == 1);
    }


    /**
     * A dot is never shown on the current tab, but hiding works on any tab; a missing tab or dot
     * view leaves things unchanged.
     */
    private void setTabDotVisible(boolean visible, int tabIndex) {
        int currentTabIndex = getCurrentTabIndex();
        if (visible && currentTabIndex == tabIndex) {
            return;
        }
        View container = tabLayout.getTabAt(tabIndex);
        if (container == null) return;
        View dot = container.findViewById(R.ViewIds.vDot);
        if (dot == null) return;
        dot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Same keys and defaults as IPOCenterFragment: Hong Kong when stock_type is absent, -1 when
     * sub_tab_index is absent.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        stockType = args.getInt("stock_type", 10000);
        subTabIndex = args.getInt("sub_tab_index", -1);
        return super.parseArgs(context, args);
    }
}
