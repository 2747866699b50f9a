/*
 * Hosts two fixed tabs of bond accounts: position 0 shows BondAccountFragment with HKD arguments
 * and position 1 shows FundBondUSAccountHomeFragment with USD arguments. TabBaseFragment drives
 * the pager, while this class supplies titles, fragment classes and per-position arguments, and
 * restyles the tabs so the selected title is bold and the rest light. Page changes are pushed to
 * TradeTabEventVM, and jump events from the global TradeTabEventVM select a tab by market index.
 * Each visibility change reports a view event for the current currency.
 */
package com.dordevo.trade.bond.account;

import android.graphics.Typeface;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordevo.trade.R;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.tradetab.TradeTabEventVM;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.quotes.AppConfig;

import app.trade.fund.CurrencyTypes;

public class BondAccountTabFragment extends TabBaseFragment {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.trans_tab_fragment;
    }

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    /**
     * Gives the target fragment fresh arguments before delegating selection, so a pending account
     * tab value from this fragment's own arguments reaches it, then restyles the tab fonts.
     */
    @Override
    public void selectTab5(int position) {
        Fragment fragment = getFragment(position);
        if (fragment != null) {
            fragment.setArguments(getFragmentArgs(position));
        }
        super.selectTab5(position);
        updateTabFonts(position);
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle originArgs = getArguments();
        // Position 0 is HKD; every other position is USD.
        String currencyType = position == 0 ? "HKD" : "USD";
        Bundle outArgs = CurrencyTypes.buildArgs(1, currencyType);
        if (originArgs != null) {
            // The account tab value is forwarded once: it is copied into the outgoing bundle and
            // removed from this fragment's arguments, so later calls for any position no longer
            // carry it.
            String accountTab = originArgs.getString("args_key_bond_account_tab");
            if (!TextUtils.isEmpty(accountTab)) {
                outArgs.putString("args_key_bond_account_tab", accountTab);
                originArgs.remove("args_key_bond_account_tab");
            }
        }
        return outArgs;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // Only position 1 gets the US home fragment; all other positions use BondAccountFragment.
        if (position == 1) {
            return FundBondUSAccountHomeFragment.class;
        }
        return BondAccountFragment.class;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "债券账户";
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.trans_bonds);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        // Fixes the strip at 38dp tall and lets its width wrap the tabs instead of filling the
        // parent.
        tabLayout.getLayoutParams().height = UiUtil.dipToPxInt(38);
        tabLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        // Tabs come from createTabView, and updateTabFonts later restyles the text1 view in that
        // layout.
        tabLayout.setCustomTabView(((container, position, adapter) -> createTabView(inflater, container, position, adapter)));
        // On swipe or tap, publishes the new index through TradeTabEventVM and moves the bold font
        // to the selected tab.
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TradeTabEventVM.setPageCurrencyIndex(position);
                updateTabFonts(position);
            }
        });
        updateTabFonts(0);
    }

    private View createTabView(LayoutInflater inflater, ViewGroup container, int position,
                               PagerAdapter adapter) {
        LinearLayout layout = (LinearLayout)
                inflater.inflate(R.layout.trans_account_tab_item, container, false);
        TextView textView = layout.findViewById(android.R.id.text1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // 20dp horizontal margins; start and end are set too, so right-to-left layouts get the
        // same spacing.
        params.leftMargin = params.rightMargin = UiUtil.dipToPxInt(20);
        params.setMarginStart(params.leftMargin);
        params.setMarginEnd(params.rightMargin);
        textView.setLines(1);
        textView.setText(" " + getTabTitles()[position] + " ");
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.getLeftImage().setVisibility(View.GONE);
        }
        // Jump events are observed with the view lifecycle owner, so the observer goes away with
        // the view and is added again on the next onViewCreated.
        observeJumpEvents();
    }

    /**
     * 监听发送事件
     */
    private void observeJumpEvents() {
        Activity switchCurrencyActivity = getActivity();
        if (switchCurrencyActivity == null) {
            return;
        }
        // Each jump event selects the tab at its market index through selectTab5, which also
        // pushes fresh arguments to that tab's fragment.
        TradeTabEventVM.getGlobal().getJumpLiveData().observe(getViewLifecycleOwner(), new Observer<TradeTabEventVM.TabIndexPair>() {
            @Override
            public void onChanged(TradeTabEventVM.TabIndexPair jumpEvent) {
                selectTab5(jumpEvent.getMarketTabIndex());
            }
        });
    }

    private void updateTabFonts(int selectedIndex) {
        // Looks up each tab view by index, falling back to the layout's child at that index when
        // getTabAt returns null; tabs without a view or a text1 view are skipped.
        for (int i = 0; i < getTabTitles().length; i++) {
            View tabView = tabLayout.getTabAt(i);
            if (tabView == null) {
                tabView = tabLayout.getChildAt(i);
            }
            if (tabView == null) {
                continue;
            }
            CustomTextView textView = tabView.findViewById(android.R.id.text1);
            if (textView == null) {
                continue;
            }
            // The selected tab gets AppConfig's bold typeface, and all others get the light one.
            Typeface fontType = i == selectedIndex ? AppConfig.typefaceBold : AppConfig.typefaceLight;
            textView.setTextFontType(fontType);
        }
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        ViewGroup tabParent = (ViewGroup) tabLayout.getParent();
        tabParent.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));

        // Reports 1 for the first pager item (HKD) and 2 for any other item, for example item 1
        // gives 2.
        int currencyIndex = viewPager.getCurrentItem() == 0 ? 1 : 2;
        ConditionOrderTracker.instance.reportBondAccountView(currencyIndex);
    }
}
