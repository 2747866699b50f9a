/*
 * Hosts the concentration ranking tabs. Every tab uses ConcentrationDetailFragment and receives
 * its own index under "POSITION", and the "POSITION" argument of this fragment picks the starting
 * tab. When the header widget exists, a tip is queried; if the tip returns data, a question icon
 * appears on the right that opens the rule dialog through RuleClickListener.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.TabAppBarFragment;

import app.invest.InvestTipProvider;

public class ConcentrationTabFragment extends TabAppBarFragment {
    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        // The ad tip is requested only when there is a header widget, because showAdBanner writes
        // to it.
        if (headerWidget != null) {
            headerWidget.setTitle(ResourceUtils.getStringById(R.string.qt_concentration_top_change));
            subscribeAdBanner();
        }

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, so the first tab is selected by default.
            selectTab5(args.getInt("POSITION"));
        }
    }

    private void subscribeAdBanner() {
        InvestTipProvider.getInstance().queryTip(91, adImgesDataBean -> showAdBanner(adImgesDataBean));
    }

    private void showAdBanner(ADImgesBean.DataBean bannerData) {
        // A null result means no tip, so the header keeps no right icon and no click listener.
        if (bannerData == null) {
            return;
        }

        headerWidget.setRightImage(R.drawable.warrant_question);
        headerWidget.setOnRightClickListener(new RuleClickListener(this, bannerData));
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.qt_tabs_concentration);
    }

    @Override
    protected boolean usePtrRefresh() {
        // Pull-to-refresh is turned off here; each detail tab handles its own refresh.
        return false;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return 0;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return ConcentrationDetailFragment.class;
    }

    @Override
    @Nullable
    protected String getPageTitle() {
        return "集中度变动排行";
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle b = new Bundle();
        b.putInt("POSITION", position);
        return b;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle params) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, params);
    }
}
