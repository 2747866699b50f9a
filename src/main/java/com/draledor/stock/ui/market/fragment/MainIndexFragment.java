/*
 * Hosts one tab per financial report type for a main index, each tab a MainIndexDetailFragment
 * given the stock info and its report type. getTabTitles fills reportTypes as a side effect and
 * createFragments reads it, so the titles must be requested before the fragments are built. For
 * data types outside the two branches handled, the titles are null and reportTypes stays null. The
 * activity-scoped MainIndexDetailVM is set up with the code and data type and queried once the
 * view exists. Selecting a tab shows or hides the hosting activity's mTb.
 */
package com.draledor.stock.ui.market.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dordevo.quotes.R;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainIndexFragment extends NoScrollTabBaseFragment {
    private StockBaseInfo stockInfo;
    private MainIndexDetailVM detailViewModel;
    private MainIndexUi mainIndexUi;

    /**
     * Runs parallel to the tab titles: index 0 is ALL, paired with the All title added in
     * getTabTitles.
     */
    String[] reportTypes = null;

    public boolean selected;

    @Override
    protected SparseArray<Fragment> createFragments() {

        SparseArray<Fragment> fragments = new SparseArray<>(reportTypes.length);

        for (int i = 0; i < reportTypes.length; i++) {
            Fragment fragment = new MainIndexDetailFragment();
            Bundle bundle = new Bundle();

            // Only the first tab is flagged isAll.
            if (i == 0) {
                bundle.putBoolean("isAll", true);
            } else {
                bundle.putBoolean("isAll", false);
            }

            bundle.putParcelable("stock_base_info", stockInfo);
            bundle.putString("report_type", reportTypes[i]);

            fragment.setArguments(bundle);
            fragments.append(i, fragment);
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_item_auto;
    }

    @Override
    protected String[] getTabTitles() {
        if (stockInfo.dataType == 10000 || stockInfo.dataType == 30000) {
            // 港交所类型
            List<String> strings = new ArrayList<>(Arrays.asList(getResources()
                    .getStringArray(
                            R.array.finance_report_hk)));

            // All is put first so that tab 0 matches reportTypes[0].
            strings.add(0, getString(R.string.txt_all));

            String[] titles = new String[strings.size()];
            strings.toArray(titles);

            reportTypes = new String[5];
            reportTypes[0] = "ALL";
            reportTypes[1] = "596001";
            reportTypes[2] = "596003";
            reportTypes[3] = "596002";
            reportTypes[4] = "596007";
            return titles;
        } else if (stockInfo.dataType == 20000 || stockInfo.dataType == 20009) {
            //美股交易所类型
            List<String> strings = new ArrayList<>(Arrays.asList(getResources()
                    .getStringArray(
                            R.array.finance_report_us)));

            strings.add(0, getString(R.string.txt_all));

            String[] titles = new String[strings.size()];
            strings.toArray(titles);


            reportTypes = new String[5];
            reportTypes[0] = "ALL";
            reportTypes[1] = "596001";
            reportTypes[2] = "596003";
            reportTypes[3] = "596002";
            reportTypes[4] = "596007";

            return titles;
        }

        // Other data types get no titles and leave reportTypes null.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Read before super.onCreateView, so getTabTitles and createFragments can use it if the
        // base class calls them there.
        stockInfo = getArguments().getParcelable("stock_base_info");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so it is shared by everything in the same activity that asks for
        // MainIndexDetailVM. initLogic must come before the query, which receives this fragment.
        detailViewModel = new ViewModelProvider(getActivity()).get(MainIndexDetailVM.class);
        detailViewModel.initLogic(stockInfo.stockCode, String.valueOf(stockInfo.dataType));
        detailViewModel.queryMainIndexDetail(this);
    }

    @Override
    public void onTabSelected(int position) {

        // The hosting activity must be a MainIndexUi. mTb is hidden on the All tab and shown on
        // every other tab.
        mainIndexUi = (MainIndexUi) getActivity();
        if (position == 0) {
            mainIndexUi.mTb.setVisibility(View.GONE);
        } else {
            mainIndexUi.mTb.setVisibility(View.VISIBLE);
        }
    }
}
