/*
 * Hosts the shareholder and share-capital detail screen as a tabbed fragment opened inside
 * CommonActivity. start adds an investorTypeId to the caller's Bundle and launches the host with a
 * title bar. parseArgs reads the StockBaseInfo, and its dataType then picks both the tab titles
 * and each tab's fragment class. Every tab gets this fragment's own arguments, and
 * onActivityCreated opens the tab given by tab_index.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareHolderStockTabParticular extends TabBaseFragment {

    /**
     * Tab order used when dataType is 10000 or 20000. Index 3 is the change list that openMore
     * selects with tab_index 3.
     */
    static List<Class<? extends Fragment>> fragmentClasses = new ArrayList<Class<? extends Fragment>>();

    /**
     * Two-entry tab list used for any other dataType.
     */
    static List<Class<? extends Fragment>> mechanismFragmentClasses = new ArrayList<Class<? extends Fragment>>();

    static {
        // The static block fills both lists once, when the class loads.
        fragmentClasses.add(ShareHolderDistributedParticularFragment.class);
        fragmentClasses.add(ShareHolderExecutivesParticularFragment.class);
        fragmentClasses.add(ShareHolderMechanismParticularFragment.class);
        fragmentClasses.add(ShareHolderStockChangePatricularFragment.class);

        mechanismFragmentClasses.add(ShareHolderDistributedParticularFragment.class);
        mechanismFragmentClasses.add(ShareHolderMechanismParticularFragment.class);
    }

    private StockBaseInfo stockBaseInfo;

    /**
     * Opens the screen with an empty investorTypeId.
     */
    public static void start(Context context, Bundle bundle) {
        start(context, bundle, "");
    }

    /**
     * Puts investorTypeId into the passed Bundle itself before handing it to the builder, so the
     * caller's Bundle is changed as well.
     */
    public static void start(Context context, Bundle bundle, String investorTypeId) {
        bundle.putString("investorTypeId", investorTypeId);
        new CommonActivity.ActivityBuilder().setTargetClass(ShareHolderStockTabParticular.class)
                .setTitleBar(true).setBundle(bundle).start(context);
    }


    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // For dataType 10000 or 20000 the class comes from fragmentClasses; otherwise it comes
        // from mechanismFragmentClasses. The index is position modulo fragmentClasses.size(),
        // which is 4, so for example position 1 picks ShareHolderMechanismParticularFragment from
        // the shorter list.
        return Arrays.asList(10000, 20000).contains(stockBaseInfo.dataType) ?
                fragmentClasses.get(position % fragmentClasses.size()) :
                mechanismFragmentClasses.get(position % fragmentClasses.size());
    }

    @Override
    protected String[] getTabTitles() {
        // The title array is chosen by dataType: one array for 10000, one for 20000 and a third
        // for every other value.
        if (Integer.valueOf(10000).equals(stockBaseInfo.dataType)) {
            return getResources().getStringArray(R.array.qt_market_shareholder_stock_hk);
        } else if (Integer.valueOf(20000).equals(stockBaseInfo.dataType)) {
            return getResources().getStringArray(R.array.qt_market_shareholder_stock);
        } else {
            return getResources().getStringArray(R.array.qt_market_shareholder_stock_etf);
        }
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // Every tab gets the same arguments Bundle, so each tab fragment reads the same
        // stock_base_info.
        return getArguments();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_shareholder_capital));
        }
        // Opens the tab named by tab_index, which defaults to the first tab when the key is
        // absent.
        viewPager.setCurrentItem(getArguments().getInt("tab_index", 0));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // FontManager is applied only when the attaching context is an Activity.
        if (context instanceof Activity) {
            FontManager.changeAllQuoteActivity((Activity) context);
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        // Reads getArguments() rather than the args parameter.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, args);
    }
}
