/*
 * Shows the top components of a US ETF as a list that does not page, under a header with a holding
 * ratio line and a more button. initViews stores the stock from the arguments, and loadPage uses
 * it for the composition request, so the request needs initViews to have run first.
 * ComponentCallback then fills the list and ratioText and calls back into the three notifyParent
 * methods to set the parent's success, empty or failed state. The more button opens
 * UsEtfComponent10PageFragment in a new activity with the same arguments.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.BaseProportionFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.api.market.ApiLocator;

@Instrumented
public class UsEtfComponent10Fragment extends BaseProportionFragment {
    private StockBaseInfo stockBaseInfo;
    /**
     * Package-private so ComponentCallback can write the ratio line; it stays null until initViews
     * inflates the header.
     */
    TextView ratioText;

    void notifyParentLoaded() {
        // A parent of any type other than SingleComponentUsFragment would throw ClassCastException
        // at this cast; with no parent, the state change is dropped.
        SingleComponentUsFragment parentFragment = (SingleComponentUsFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.showSuccessState();
        }
    }

    void notifyParentEmpty() {
        SingleComponentUsFragment parentFragment = (SingleComponentUsFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.showEmptyState();
        }
    }

    void notifyParentFailed() {
        SingleComponentUsFragment parentFragment = (SingleComponentUsFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.showFailedState();
        }
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @SensorsDataInstrumented
    private void openRatioList(Bundle args, View view) {
        MethodInfo.onClickEventEnter(view, UsEtfComponent10Fragment.class);
        // The page fragment receives the same bundle, so it reads the same stock_base_info key.
        new CommonActivity.ActivityBuilder()
                .setTargetClass(UsEtfComponent10PageFragment.class)
                .setBundle(args)
                .setTitleBar(true)
                .start3(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void initViews(View mRoot) {
        super.initViews(mRoot);
        final Bundle args = getArguments();
        // The arguments must be set and carry stock_base_info: null arguments fail here, and a
        // missing entry leaves stockBaseInfo null for loadPage.
        stockBaseInfo = args.getParcelable("stock_base_info");

        final LayoutInflater inflater = getLayoutInflater();
        final View top;
        if (!Objects.nonNull(inflater)) {
            top = inflater.inflate(R.layout.head_us_etf_component, (ViewGroup) mRoot, false);
        } else {
            top = XMLParseInstrumentation.inflate(inflater, R.layout.head_us_etf_component, (ViewGroup) mRoot, false);
        }

        ratioText = top.findViewById(R.id.ratio);

        final View more = top.findViewById(R.id.more);
        // The lambda captures this args bundle and hands it to the page fragment on each tap.
        more.setOnClickListener(v -> openRatioList(args, v));
        // The header was inflated with attachToRoot false, so it is not added to mRoot;
        // inflateTopLayout passes it to the base class instead.
        inflateTopLayout(top);
    }

    @Override
    public boolean hasLoadMore() {
        // No load-more here: this tab shows only the single composition response, and the full
        // paged list lives in UsEtfComponent10PageFragment.
        return false;
    }

    @Override
    protected void loadPage() {
        ApiLocator.getFuturesApi()
                .getUsEtfComposition(stockBaseInfo.stockCode)
                .request(new ComponentCallback(this));
    }
}
