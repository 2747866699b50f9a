/*
 * Builds the IPO center page for one market, chosen by the stock_type argument (10000 Hong Kong,
 * 20000 US), as an app bar holding a banner and an entrance child fragment above a tabbed pager of
 * listing fragments. parseArgs sets stockType and isHkStock, which then pick the tab titles, tab
 * fragment classes, banner argument and marquee value. For Hong Kong, onViewCreated queries open
 * IPOs to choose the starting tab and asks the activity-shared view model for dashboard data,
 * whose observer adds counts and grey-market marks to the labels kept in tabViews. The
 * dynamicPlace container shows an account or permission switch view, driven by login state,
 * permissions and realtime notifications.
 */
package com.dordevo.ipo.fragment;

import app.ipo.ApiProvider;
import app.refresh.RefreshListener;
import router.ProviderHub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.exchange.SwitchView;
import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.hs_ads.helper.MarqueeHelper;
import com.dordevo.ipo.BannerTypeFragment;
import com.dordevo.ipo.TenderTableTabFragment;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipo.ui.widget.IPOSwitchView;
import com.dordevo.ipo.viewmodel.IPOCenterViewModel;
import com.dordevo.ipos.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.TabAppBarFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.LoginStateUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * 新股中心主页
 */
@Instrumented
public class IPOCenterFragment extends TabAppBarFragment {

    /**
     * Tab requested through the sub_tab_index argument; -1 means none, which lets the open-IPO
     * result choose the tab instead.
     */
    private int subTabIndex = -1;

    /**
     * Holds at most one switch view, because showSwitchView clears it before adding;
     * onPageScrolled shows it only at the last tab position.
     */
    private LinearLayout dynamicPlace;
    private boolean isHkStock;
    private int stockType;

    private IPOCenterViewModel viewModel;

    private BannerTypeFragment bannerFragment;
    private IPOEntranceFragment entranceFragment;

    /**
     * Last values parsed from the dashboard bean in updateTabTitles.
     */
    private int subscriptionCount;
    private boolean hasGreyMarket;

    /**
     * Labels of Hong Kong tabs 1 and 2 only, keyed by pager position and filled by createTabView,
     * so updateTabTitles can rewrite their text when dashboard data arrives.
     */
    private HashMap<Integer, TextView> tabViews = new HashMap<>();
    /**
     * Receives the open-IPO list requested by loadNewIpoStatus and selects the starting tab; it
     * returns early when owner.isLive() is false, so a late result does not touch the fragment.
     */
    private class NewStockListCallback extends ValueObserver<List<NewStockBean>> {
        final IPOCenterFragment owner;

        NewStockListCallback(IPOCenterFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(@NonNull List<NewStockBean> newStockList) {
            if (!owner.isLive()) {
                return;
            }
            // Example: with no requested tab and two open IPOs, tab 1 is selected; with an empty
            // list, tab 0. A requested tab wins whatever the list holds.
            if (owner.subTabIndex == -1) {
                if (!newStockList.isEmpty()) {
                    owner.selectTab5(1);
                } else {
                    owner.selectTab5(0);
                }
            } else {
                owner.selectTab5(owner.subTabIndex);
            }
        }

    }


    /**
     * The marquee value is 132 for Hong Kong market types and 134 otherwise; getView() must be
     * non-null, so this runs only while the view exists.
     */
    protected void showMarquee() {
        ViewGroup adPlace = getView().findViewById(R.ViewIds.adv_place);
        MarqueeHelper.showMarquee(activity, adPlace,
                StockCodeUtils.isHkMarket(stockType) ? 132 : 134, null, null);
    }

    /**
     * Pull-to-refresh reaches both app-bar children and the visible pager tab, then reloads the
     * marquee.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (bannerFragment != null) {
            bannerFragment.onPtrRefresh();
        }
        if (entranceFragment != null) {
            entranceFragment.onPtrRefresh();
        }
        refreshCurrentTab();
        showMarquee();
    }


    /**
     * A tab_index extra on the host activity's intent overrides the selection; removing it
     * afterwards stops later resumes from forcing the same tab again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = activity.getIntent();
        final int index = intent.getIntExtra("tab_index", -1);
        if (index >= 0) {
            selectTab5(index);
            activity.getIntent().removeExtra("tab_index");
        }
    }

    /**
     * On each visibility change the switch view is re-evaluated, the marquee reloaded, and Hong
     * Kong realtime monitoring registered with onRealtimeNotify as the callback.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        checkAccountSwitch();
        showMarquee();
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.qt_fragment_ipo_center;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return -1;
    }

    /**
     * Every tab gets the same argument, the stockType, whatever its position.
     */
    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("stockType", stockType);
        return bundle;
    }

    /**
     * Only 20000 uses the US tab classes; any other value falls back to the Hong Kong classes.
     */
    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {

        if (stockType == 20000) {
            return getUsFragmentClass(position);
        } else {
            return getHkFragmentClass(position);
        }
    }

    /**
     * Positions match the four Hong Kong titles in getTabTitles; any position outside 0 to 3
     * yields null.
     */
    private Class<? extends Fragment> getHkFragmentClass(int position) {
        switch (position) {
            case 0:
                return TenderTableTabFragment.class;
            case 1:
                return SubscriberFragment.class;
            case 2:
                return IPOWaitingListFragment.class;
            case 3:
                return IPOListedFragment.class;
            default:
                return null;
        }
    }

    /**
     * Positions match the three US titles in getTabTitles; any position outside 0 to 2 yields
     * null.
     */
    private Class<? extends Fragment> getUsFragmentClass(int position) {
        switch (position) {
            case 0:
                return UsSubscriberFragment.class;
            case 1:
                return UsIPOWaitingListFragment.class;
            case 2:
                return IPOListedFragment.class;
            default:
                return null;
        }
    }

    /**
     * Title order must stay in step with the fragment class switches and with updateTabTitles,
     * which rewrites indices 1 and 2; other stock types get null.
     */
    @Override
    protected String[] getTabTitles() {
        switch (stockType) {
            case 10000:
                return new String[]{
                        getString(R.string.has_tenderTable),
                        getString(R.string.ipo_tab_new_stocks),
                        getString(R.string.ipo_waiting_list),
                        getString(R.string.ipo_listed)
                };
            case 20000:
                return new String[]{
                        getString(R.string.txt_offering),
                        getString(R.string.ipo_waiting_list),
                        getString(R.string.ipo_listed)
                };
            default:
                return null;
        }
    }


    /**
     * Child fragments are looked up by tag first, so instances restored after a recreation are
     * reused rather than added twice; new ones are created only when the lookup misses.
     */
    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        dynamicPlace = view.findViewById(R.ViewIds.dynamic_place);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (bannerFragment == null) {
            bannerFragment = (BannerTypeFragment) fragmentManager.findFragmentByTag("ipo_banner");
        }
        if (bannerFragment == null) {
            // Banner argument is 57 for Hong Kong and 113 otherwise.
            bannerFragment = BannerTypeFragment.newInstance(isHkStock ? 57 : 113);
        }
        if (entranceFragment == null) {
            entranceFragment = (IPOEntranceFragment) fragmentManager.findFragmentByTag("ipo_entrance");
        }
        if (entranceFragment == null) {
            entranceFragment = IPOEntranceFragment.newInstance(stockType);
        }
        // Only fragments not yet attached are added; commitAllowingStateLoss lets the commit go
        // ahead even after state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!bannerFragment.isAdded()) {
            transaction.add(R.ViewIds.appBarContent, bannerFragment, "ipo_banner");
        }
        if (!entranceFragment.isAdded()) {
            transaction.add(R.ViewIds.appBarContent, entranceFragment, "ipo_entrance");
        }
        transaction.commitAllowingStateLoss();

        // Visibility follows the reported position: with four Hong Kong tabs, positions 0 to 2
        // hide dynamicPlace and position 3 shows it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == getTabTitles().length - 1) {
                    dynamicPlace.setVisibility(View.VISIBLE);
                } else {
                    dynamicPlace.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        // Computed once and captured by the tab view lambda.
        boolean hkStock = stockType == 10000;

        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(hkStock, container, position, adapter));
    }

    /**
     * Inflates one label per pager position from the title array; for Hong Kong it records the
     * labels at positions 1 and 2 so dashboard data can extend them later.
     */
    private View createTabView(boolean hkStock, ViewGroup container, int position, PagerAdapter adapter) {
        LayoutInflater inflater = getLayoutInflater();
        View tabView = (LinearLayout) (!Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.broker_tab_item_layout, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.broker_tab_item_layout, container, false));
        TextView label = tabView.findViewById(R.ViewIds.tv_tab);
        label.setText(getTabTitles()[position]);
        if (hkStock && (position == 1 || position == 2)) {
            tabViews.put(position, label);
        }
        return tabView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so other fragments of that activity share it;
        // observing with the view lifecycle owner ties updates to this view's lifetime.
        this.viewModel = new ViewModelProvider(activity).get(IPOCenterViewModel.class);
        viewModel.getData().observe(getViewLifecycleOwner(), this::updateTabTitles);

        // Hong Kong picks the starting tab asynchronously from the open-IPO result; US selects
        // subTabIndex directly, which may be -1 when no tab was requested.
        if (isHkStock) {
            loadNewIpoStatus();
            viewModel.requestIpoDashboard();
        } else {
            selectTab5(subTabIndex);
        }
    }

    /**
     * Example: subscription "3" and a grey market value of "1.5" turn tab 1 into its title
     * followed by "(3)" and tab 2 into its title with the grey label in brackets; a null bean
     * restores the plain titles.
     */
    private void updateTabTitles(IPODashbroadBean bean) {
        if (!isLive() || !isAdded()) return;
        for (Integer key : tabViews.keySet()) {
            TextView view = tabViews.get(key);
            if (view == null) {
                continue;
            }
            if (bean != null) {
                subscriptionCount = TextFormatUtils.parseIntOrZero(bean.getSubscription());
                hasGreyMarket = TextFormatUtils.parseFloatOrZero(bean.getGreyMarket()) > 0f;
                if (key == 1 && subscriptionCount > 0) {
                    view.setText(getTabTitles()[1] + "(" + subscriptionCount + ")");
                } else if (key == 2 && hasGreyMarket) {
                    view.setText(getTabTitles()[2] + "(" + ResourceUtils.getStringById(R.string.ipo_grey) + ")");
                } else {
                    view.setText(getTabTitles()[key]);
                }
            } else {
                view.setText(getTabTitles()[key]);
            }
        }
    }

    /**
     * A missing stock_type means the Hong Kong market and a missing sub_tab_index means no
     * requested tab.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // 10000 为港股，20000 为美股
        stockType = args.getInt("stock_type", 10000);
        subTabIndex = args.getInt("sub_tab_index", -1);
        isHkStock = stockType == 10000;
        return super.parseArgs(context, args);
    }

    /**
     * Refresh goes only to the current tab and only if it implements RefreshListener; before the
     * pager exists nothing happens.
     */
    public void refreshCurrentTab() {
        if (viewPager != null) {
            Fragment fragment = getFragment(viewPager.getCurrentItem());
            if (fragment instanceof RefreshListener) {
                ((RefreshListener) fragment).onRefresh();
            }
        }
    }

    /**
     * 查询可认购新股，有则进入认购页，否则进入第一个标签页
     */
    private void loadNewIpoStatus() {
        // The callback picks tab 1 when the list has entries, or the requested tab when one was
        // given.
        ApiProvider.getFinanceApi().queryNewIpoOpenV2(stockType, false).subscribeOnMainThread(new NewStockListCallback(this));
    }

    /**
     * Switch views exist only for Hong Kong: with no login token the account view is shown,
     * otherwise the permission-based choice in updateSwitchState runs.
     */
    private void checkAccountSwitch() {
        if (stockType == 10000) {
            if (LoginStateUtil.isTokenEmpty()) {
                showSwitchView(SwitchView.ACCOUNT);
            } else {
                updateSwitchState();
            }
        }
    }

    /**
     * With realtime quotes available the switch view is cleared; otherwise the login and
     * permission check runs again. Returns null as the Unit value the Kotlin callback type
     * requires.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData data) {
        if (!QuotesConfig.INSTANCE.isNoRealtime()) {
            if (dynamicPlace.getChildCount() > 0) {
                dynamicPlace.removeAllViews();
            }
        } else {
            checkAccountSwitch();
        }
        return null;
    }


    /**
     * Three cases: no permission shows HK_UPDATE, permission without realtime shows BMP, and
     * permission with realtime clears the container.
     */
    private void updateSwitchState() {
        PermissionChecker permissionChecker = PermissionChecker.INSTANCE;
        if (!permissionChecker.hasAnyPermission()) {
            showSwitchView(SwitchView.HK_UPDATE);
        } else if (QuotesConfig.INSTANCE.isNoRealtime() && permissionChecker.hasAnyPermission()) {
            showSwitchView(SwitchView.BMP);
        } else {
            if (dynamicPlace.getChildCount() > 0) {
                dynamicPlace.removeAllViews();
            }
        }
    }

    /**
     * HK_UPDATE opens the configured account quote info page only when no login is needed and the
     * URL is non-blank, otherwise nothing happens; every other type opens the trade home.
     */
    private void handleSwitchAction(String type) {
        if (TextUtils.equals(type, SwitchView.HK_UPDATE)) {
            if (!LoginStateUtil.needLogin() && TextFormatUtils.isNonBlank(AppConfigBean.getH5Url().accountHqInfo)) {
                ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().accountHqInfo);
            }
        } else {
            ProviderHub.openTradeHome(getActivity());
        }
    }

    /**
     * Clearing first keeps a single switch view; type is captured for the open-account action.
     * Cancel refreshes the last tab when it is an IPOListedFragment and removes the view, success
     * shows a dialog, failure a toast.
     */
    private void showSwitchView(final String type) {
        dynamicPlace.removeAllViews();
        SwitchView switchView = new IPOSwitchView(activity);
        switchView.getTextView().setSelected(true);
        switchView.setType(type);
        switchView.setOnOpenAccountListener(() -> handleSwitchAction(type));

        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitchSuccess(String type) {
                UiUtil.showDialogWithTitle(getActivity(), type, getString(R.string.know));
            }

            @Override
            public void onSwitchCancel() {
                Fragment fragment = getFragment(getTabTitles().length - 1);
                if (fragment instanceof IPOListedFragment) {
                    ((IPOListedFragment) fragment).onRefresh();
                }
                dynamicPlace.removeAllViews();
            }

            @Override
            public void onSwitchFailed(String error) {
                ToastUtil.showShortText(error);
            }
        });
        dynamicPlace.addView(switchView);
    }
}
