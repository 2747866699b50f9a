/*
 * Hosts the bond market page: the fragment inflates its layout, sets the title, and places a
 * BondFilterListFragment into list_ly, passing its own arguments on. parseArgs runs with the
 * arguments, records whether the page was opened from the account entry, and passes the fragment
 * to FontManager.changeAllQuoteFragment. start opens the page inside CommonActivity with a title
 * bar, and needShow defers to NoticeFilter.
 */
package com.dordevo.trade.bond.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.detail.BondModel;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.base.view.IView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;

import trade.binding.TsBondFilterFragmentBinding;

import app.network2.NoticeCondition;
import app.network2.NoticeFilter;

import base.presenter.Presenter;

/**
 * 债券行情
 */
@Route(path = "/bond/bondMarket")
@Redirect(androidType = "/bond/bondMarket", redirectType = "bondMarketList" + "\n" + "债券市场")
public class BondMarketFragment extends LazyFragment<Presenter<IView>> implements NoticeCondition {

    /**
     * Set by parseArgs to the entry label: account when opened from the account entry, market
     * otherwise.
     */
    private String sourceName;
    private TsBondFilterFragmentBinding binding;
    private BondModel bondModel;

    /**
     * View ids of the five filter item slots.
     */
    int[] filterItemIds = new int[]{//筛选项的位置id
            R.ViewIds.bond_market_filter_item_1, R.ViewIds.bond_market_filter_item_2,
            R.ViewIds.bond_market_filter_item_3, R.ViewIds.bond_market_filter_item_4,
            R.ViewIds.bond_market_filter_item_5
    };

    private void setupTitle() {
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            String titleText = getString(R.string.trans_bond_mkt);
            // A non-empty args_title argument wins; missing arguments, a missing key or an empty
            // value fall back to the trans_bond_mkt string.
            String argsText = getArguments() != null ?
                    getArguments().getString("args_title") : titleText;
            titleBar.setTitleText(!TextUtils.isEmpty(argsText) ? argsText : titleText);
        }
    }


    @Nullable
    @Override
    protected String getPageTitle() {
        return "债券-市场页";
    }

    /**
     * @param fromAccount 是否为账户入口进入债券市场
     */
    public static void start(Context context, boolean fromAccount) {
        Bundle args = new Bundle();
        // parseArgs reads this flag to choose sourceName.
        args.putBoolean("bond_source_is_account", fromAccount);
        new CommonActivity.ActivityBuilder()
                .setBundle(args)
                .setTitleBar(true)
                .setTargetClass(BondMarketFragment.class)
                .start3(context);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    protected void notifyVisible(boolean isShowToUser) {
        super.notifyVisible(isShowToUser);
    }

    @Override
    public boolean needShow() {
        return NoticeFilter.allowNotice(this);
    }

    private void loadFilterList() {
        setupTitle();
        // The list fragment gets false as its first argument, along with getNonNullArgs().
        Fragment listFragment = BondFilterListFragment.instance(false, getNonNullArgs());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.ViewIds.list_ly, listFragment, "tag_list_fragment");
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && getActivity() != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only requestCode 1003 with RESULT_OK and a true date_time extra closes the host
                // activity; every other result is ignored.
                boolean isCloseAll = data.getBooleanExtra("date_time", false);
                if (isCloseAll) {
                    getActivity().finish();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TsBondFilterFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child list is added only once the view exists, since list_ly lives in the inflated
        // layout.
        loadFilterList();
    }

    @Override
    public boolean parseArgs(final Context context, @NonNull final Bundle args) {
        // A missing flag defaults to false, which gives the market label.
        if (args.getBoolean("bond_source_is_account", false)) {
            sourceName = "账户";
        } else {
            sourceName = "市场";
        }
        bondModel = new BondModel();
        FontManager.changeAllQuoteFragment(this);
        return true;
    }

}
