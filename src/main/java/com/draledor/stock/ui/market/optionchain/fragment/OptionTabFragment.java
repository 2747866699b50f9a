/*
 * Hosts the option analysis pager, whose pages are OptionChainFragment, OptionPositionFragment,
 * VolatilityFragment and OptionChangeFragment, or just the chain title when the "is_land" argument
 * is set. Callers push stock data through setters, and getFragmentArgs packs those values into
 * each page's Bundle together with this fragment's own arguments. parseArgs reads those arguments
 * and may choose the starting tab. A recursive lifecycle callback hands the shared
 * OptionChainFilter to any OptionChainFragment as it attaches, and the page listener uses the
 * selected tab for analytics, the activity's tips icon and a volatility skew refresh.
 */
package com.draledor.stock.ui.market.optionchain.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dordevo.quotes.R;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.OptionChainActivity;
import com.draledor.stock.ui.market.optionchain.OptionChainFragment;
import com.draledor.stock.ui.market.optionchain.changed.OptionChangeFragment;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo;

import org.jetbrains.annotations.NotNull;

public class OptionTabFragment extends TabBaseFragment {

    private String stockCode;

    private String stockName;

    private double preClosePrice;

    private OptionChainFilter optionChainHelper;

    private OptionChangeInfo optionChangeInfo;

    /**
     * Holds the page to open first, and once the pager is running, the selected page;
     * pageChangeListener keeps it current.
     */
    private int currentTab = 0;
    private FragmentManager childFragmentManager;

    private int dataType;

    /**
     * Filled from the "is_land" argument; when true only one tab title is offered and the tab
     * strip is hidden.
     */
    private boolean singleTab = false;


    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOptionChainHelper(OptionChainFilter optionChainHelper) {
        this.optionChainHelper = optionChainHelper;
    }

    /**
     * Stored for pages created later and, if the pager already has an adapter, pushed straight to
     * the volatility page at position 2; the instanceof check also covers that page not existing
     * yet.
     */
    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
        if (viewPager != null && viewPager.getAdapter() != null) {
            //设置波动率昨收
            if (getFragment(2) instanceof VolatilityFragment) {
                VolatilityFragment volatilityFragment = (VolatilityFragment) getFragment(2);
                if (volatilityFragment != null) {
                    volatilityFragment.setPreClosePrice(preClosePrice);
                }
            }
        }
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("stock_code", stockCode);
        bundle.putInt("data_type", dataType);
        bundle.putDouble("pre_close_price", preClosePrice);
        bundle.putString("stock_name", stockName);
        // Tells each page whether an OptionChangeInfo arrived with the arguments: "1" if it did,
        // "2" if not.
        bundle.putString("param_from", optionChangeInfo != null ? "1" : "2");
        Bundle arguments = getArguments();
        // This fragment's own arguments are merged last, so any matching key there overrides the
        // values set above.
        if (arguments != null) {
            bundle.putAll(arguments);
        }
        return bundle;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        switch (position) {
            case 0:
                return OptionChainFragment.class;
            case 1:
                return OptionPositionFragment.class;
            case 2:
                return VolatilityFragment.class;
            case 3:
                return OptionChangeFragment.class;
            default:
                // Only positions 0 to 3 exist; any other index throws.
                throw new IllegalArgumentException("position 不合法");
        }
    }

    @Override
    protected String[] getTabTitles() {
        if (singleTab) {
            return new String[]{getString(R.string.qt_option_chain)};
        }
        return new String[]{
                getString(R.string.qt_option_chain),
                getString(R.string.qt_vol_open_int),
                getString(R.string.qt_volatility),
                getString(R.string.qt_option_change_title)
        };
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        childFragmentManager = getChildFragmentManager();
        // Registered recursively, so the helper also reaches an OptionChainFragment nested below a
        // direct child; the matching unregister happens in onDestroy.
        childFragmentManager.registerFragmentLifecycleCallbacks(childLifecycleCallbacks, true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Opens the starting tab chosen through setCurrentTab or parseArgs.
        viewPager.setCurrentItem(currentTab);
        tabLayout.setVisibility(singleTab ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the tab strip is hidden and, on an HsViewPager, swiping between pages is
        // turned off; portrait restores both.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        tabLayout.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        if (viewPager instanceof HsViewPager) {
            ((HsViewPager) viewPager).setPagingEnable(!isLandscape);
        }
    }

    private final FragmentManager.FragmentLifecycleCallbacks childLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(@NonNull @NotNull FragmentManager fm, @NonNull @NotNull Fragment f, @NonNull @NotNull Context context) {
            super.onFragmentAttached(fm, f, context);
            // Injecting on attach gives the chain page its helper before its view is created,
            // including when the page is recreated by the fragment manager.
            if (f instanceof OptionChainFragment) {
                ((OptionChainFragment) f).setRouteHelper(optionChainHelper);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (childFragmentManager != null) {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(childLifecycleCallbacks);
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        optionChangeInfo = args.getParcelable("option_change_info");
        singleTab = args.getBoolean("is_land");
        if (optionChangeInfo != null) {
            // The change count is used directly as the starting tab index, so a count of 3 opens
            // the OptionChangeFragment page.
            setCurrentTab(optionChangeInfo.getChangeCount());
        }
        return super.parseArgs(context, args);
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Tracking the selection lets the scroll-idle check below look up the page now
            // showing.
            currentTab = position;
            String param = "";
            if (position == 0) {
                param = "期权链";
            } else if (position == 1) {
                param = "成交持仓";
            } else if (position == 2) {
                param = "波动率";
            } else if (position == 3) {
                param = "期权异动";
                // Page 3 logs one extra event before the click event shared by all tabs.
                EventTracker2.logEventArgs("uoa_click", "期权异动tab点击数");
            }
            EventTracker2.logEventArgs("Option_Analysis_Clicks", "期权分析tab点击数", new String[][]{
                    {"para", param}
            });

            Activity activitys = getActivity();
            if (activitys instanceof OptionChainActivity) {
                // The activity's tips icon is visible only while page 3 is selected.
                ImageView ivTips = ((OptionChainActivity) activitys).ivTips;
                if (ivTips != null) {
                    //期权异动tab右侧显示title问号
                    ivTips.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The skew is refreshed only after scrolling settles, and only when the current page
            // is the volatility page.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                Fragment current = getFragment(currentTab);
                if (current instanceof VolatilityFragment) {
                    ((VolatilityFragment) current).refreshSkew();
                }
            }
        }
    };
}
