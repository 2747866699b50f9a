/*
 * Hosts two OwnETFListFragmentNew children for one stock in the R.id.fragment container: the all
 * tab (type_etf 0) and the recent-change tab (type_etf 1). On each view creation,
 * initChildFragment first reattaches any list children the fragment manager already holds. Only if
 * there are none does it add the tab saved under "type_etf" in UserSettings. switchTab, called by
 * the children's tab clicks, creates a missing child when first needed and swaps by hiding the
 * current one, so each keeps its state. The starting tab and every switch log a tab event carrying
 * the stock's dataType and code.
 */
package com.draledor.stock.ui.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;

import user.settings.UserSettings;

@Instrumented
public class OwnETFTabFragmentNew extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {
    private StockBaseInfo stockBaseInfo;
    private OwnETFListFragmentNew portfolioFragment;
    private OwnETFListFragmentNew nearFragment;
    private Fragment currentFragment;

    private NestAppBarLayout appBarLayout;

    private void initChildFragment(){

        int type = UserSettings.getInstance().getInt("type_etf", 0);
        trackTabClick(type);

        // Any list child with arguments counts as restored, and then no new child is added, even
        // if every restored child is hidden. The tab event above is logged either way.
        boolean restored = false;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof OwnETFListFragmentNew && child.getArguments() != null) {
                restored = true;
                if (child.getArguments().getInt("type_etf", 0) == 1) {
                    nearFragment = (OwnETFListFragmentNew) child;
                } else {
                    portfolioFragment = (OwnETFListFragmentNew) child;
                }
                if (!child.isHidden()) {
                    currentFragment = child;
                }
            }
        }
        if (restored) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (type == 0) {
            portfolioFragment = new OwnETFListFragmentNew();
            Bundle portfolioArgs = new Bundle();
            portfolioArgs.putParcelable("stock_base_info", this.stockBaseInfo);
            portfolioArgs.putInt("type_etf", 0);
            portfolioFragment.setArguments(portfolioArgs);
            transaction.add(R.id.fragment, portfolioFragment).commit();
            currentFragment = portfolioFragment;
        } else {
            nearFragment = new OwnETFListFragmentNew();
            Bundle portfolioArgs = new Bundle();
            portfolioArgs.putParcelable("stock_base_info", this.stockBaseInfo);
            portfolioArgs.putInt("type_etf", 1);
            nearFragment.setArguments(portfolioArgs);
            transaction.add(R.id.fragment, nearFragment).commit();
            currentFragment = nearFragment;
        }
    }

    /**
     * Type 1 logs the recent-change label and any other value logs the all label. The event
     * carries the para, datatype and code pairs.
     */
    private void  trackTabClick(int type) {
        String tab;

        if (type == 1) {
            tab = "近期变动";
        } else {
            tab = "全部";
        }

        String[] para = new String[]{"para", tab};
        String[] datatype = new String[]{"datatype", TextFormatUtils.toStringOrEmpty(stockBaseInfo.dataType)};
        String[] code = new String[]{"code", stockBaseInfo.stockCode};

        EventTracker2.logEventArgs("HQ_Details_F10_ETFclick", "个股详情页-F10-所属ETF", para, datatype, code);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        // Both start events are logged on every call, whatever isVisible holds.
        super.notifyVisible(isVisible);
        EventTracker2.logStart("Tradeelement_evar", "资料-所属ETF");
        EventTracker2.logStart("Collectelement_evar", "资料-所属ETF");
    }

    /**
     * OwnETFListFragmentNew calls this after saving the chosen tab in UserSettings. The target is
     * created with its stock and type arguments if it does not exist yet.
     */
    public void switchTab(int tabIndex) {
        trackTabClick(tabIndex);

        Fragment targetFragment;

        if (tabIndex == 0) {
            if (portfolioFragment == null) {
                portfolioFragment = new OwnETFListFragmentNew();
                Bundle portfolioArgs = new Bundle();
                portfolioArgs.putParcelable("stock_base_info", this.stockBaseInfo);
                portfolioArgs.putInt("type_etf", 0);
                portfolioFragment.setArguments(portfolioArgs);
            }
            targetFragment = portfolioFragment;
        } else {

            if (nearFragment == null) {
                nearFragment = new OwnETFListFragmentNew();
                Bundle portfolioArgs = new Bundle();
                portfolioArgs.putParcelable("stock_base_info", this.stockBaseInfo);
                portfolioArgs.putInt("type_etf", 1);
                nearFragment.setArguments(portfolioArgs);
            }
            targetFragment = nearFragment;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Runs pending commits, such as the first add in initChildFragment, so that isAdded
        // reflects them and the same child is not added twice.
        getChildFragmentManager().executePendingTransactions();
        // A child that is already added is shown again, and a new one is added. Nothing is
        // committed while currentFragment is null, yet the target still becomes current.
        if  (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.fragment, targetFragment).commit();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(targetFragment).commit();
            }
        }

        currentFragment = targetFragment;

    }

    @Override
    public View getScrollableView() {

        // Delegates to the shown list so the scroll helper follows its loading view or recycler;
        // with no list child it returns the appBarLayout field.
        if (currentFragment instanceof OwnETFListFragmentNew) {
            return ((OwnETFListFragmentNew) currentFragment).getScrollableView();
        }

        return appBarLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qt_fragment_own_etf_tab, container, false);
        this.stockBaseInfo = getArguments().getParcelable("stock_base_info");

        // Runs on every view creation; whether to restore or add is decided inside
        // initChildFragment, after stockBaseInfo is set for its tab event and child arguments.
        initChildFragment();
        return view;
    }
}
