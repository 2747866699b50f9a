/*
 * Builds a tab pager of financial report periods from the static reportBean. getTabTitles reads
 * each period's localized name and type, and stores the types in reportTypes. createFragments
 * depends on those types, so it returns null unless getTabTitles ran first. Each tab gets a copy
 * of this fragment's arguments plus its report type; "ALL" opens AllFragment and every other type
 * opens SingleFragment. Choosing tab 0 hides the host ZiChanUI's mTb view, and any other tab shows
 * it.
 */
package com.draledor.stock.ui.market.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean;
import com.hs.kmp.biz.quote.biz.financial.bean.PeriodEntity;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.fragment.capital.AllFragment;
import com.draledor.stock.ui.market.fragment.capital.SingleFragment;

import java.util.List;

public class ZichanFragment extends NoScrollTabBaseFragment {
    /**
     * Static and shared by every instance; it must be set before the tabs are built.
     */
    public static FinanceSheetBean reportBean;
    public static String reportTypeKey = "REPORT_TYPE";
    String [] reportTypes = null;
    public boolean initialized;

    @Override
    protected String[] getTabTitles() {
        if (reportBean != null && reportBean.getPeriodEntity() != null) {
            List<PeriodEntity> periodEntity = reportBean.getPeriodEntity();

            // Titles and types share indexes, so tab i matches reportTypes[i].
            String[] titles = new String[periodEntity.size()];
            reportTypes = new String[periodEntity.size()];

            for (int index = 0; index < titles.length; index++) {
                titles[index] = periodEntity.get(index).getLocalizedName();
                reportTypes[index] = periodEntity.get(index).getType();
            }

            return titles;
        }

        return null;
    }

    @Override
    protected SparseArray<Fragment> createFragments() {
        //tab填充
        SparseArray<Fragment> mFragments = null;

        if (reportTypes != null) {
            mFragments = new SparseArray<>(2);


            Bundle args = getArguments();

            for (int i = 0; i < reportTypes.length; i++) {
                String type = reportTypes[i];
                // Each tab clones the arguments, so adding the report type does not change the
                // shared bundle.
                Bundle tabArgs = (Bundle) args.clone();
                tabArgs.putString(reportTypeKey, type);
                // Tab order follows the period list, so the "ALL" tab is not always at index 0.
                switch (type){
                    case "ALL":{
                        Fragment fragment = new AllFragment();
                        fragment.setArguments(tabArgs);
                        mFragments.append(i, fragment);
                    }
                    break;
                    default:{
                        Fragment fragment = new SingleFragment();
                        fragment.setArguments(tabArgs);
                        mFragments.append(i, fragment);
                    }
                }

            }
        }
        return mFragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_item_auto;
    }

    @Override
    public void onTabSelected(int position) {
        ZiChanUI activity = (ZiChanUI) getActivity();
        if (position == 0) {
            activity.mTb.setVisibility(View.GONE);
        } else {
            activity.mTb.setVisibility(View.VISIBLE);
        }
    }


}
