/*
 * Shows a list of business rows for one stock, each with a name, an income and a rate. parseArgs
 * reads the stock from the fragment arguments, and onCreateView inflates the layout and starts
 * loadData. InitialLoadCallback.Zygc handles the first load, and refreshData routes the same
 * request through RefreshLoadCallback. renderList rebuilds the rows, and showState switches to the
 * no-data view with its progress bar and tip. Tapping the tip runs loadData again.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.ZYGCBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;
import app.api.market.QuoteService;

@Instrumented
public class ZygcFragment extends BaseFragment {

    /**
     * zygcLayout is made visible on each render, while itemContainer receives the inflated rows.
     */
    private LinearLayout zygcLayout, itemContainer;
    private TextView updateTimeText, currencyText;;
    /**
     * Package-visible so RefreshLoadCallback can show the headers after a successful refresh.
     */
    RelativeLayout timeLayout;
    LinearLayout nameLayout;
    View noDataView;

    private ProgressBar loadingBar;
    private TextView loadingTip;

    /**
     * Always shows the no-data view and hides the time and name headers. The progress bar is
     * visible or gone, and the tip text is set from tipRes. A disabled tip does not fire its retry
     * click.
     */
    void showState(boolean shouldShowProgress, boolean tipDisabled, int tipRes) {
        noDataView.setVisibility(View.VISIBLE);
        if (shouldShowProgress) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
        loadingTip.setText(tipRes);
        loadingTip.setEnabled(!tipDisabled);
        timeLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
    }


    private StockBaseInfo stockInfo;

    /**
     * Stores the stock under "stock_base_info", the key parseArgs reads it back from.
     */
    public static ZygcFragment newInstance(StockBaseInfo stockInfo) {
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", stockInfo);
        ZygcFragment fragment = new ZygcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dereferences stockInfo, so parseArgs must have run with a stock before this is called.
     */
    private void loadData() {
        QuoteService quoteService = ApiLocator.getFuturesApi();
        quoteService.getMainBusiness(stockInfo.stockCode, stockInfo.dataType)
                .request(new InitialLoadCallback.Zygc(this));
    }


    /**
     * Same request as loadData; only the callback differs, and it shows a failure in the tip
     * rather than through the initial-load path.
     */
    public void refreshData() {
        QuoteService quoteService = ApiLocator.getFuturesApi();
        quoteService.getMainBusiness(stockInfo.stockCode, stockInfo.dataType)
                .request(new RefreshLoadCallback(this));
    }

    public void initView(View view) {
        zygcLayout = (LinearLayout) view.findViewById(R.ViewIds.zygc);
        itemContainer = view.findViewById(R.ViewIds.layout);
        noDataView = view.findViewById(R.ViewIds.nodata);
        // The no-data view starts hidden and appears only through showState or a failed refresh.
        noDataView.setVisibility(View.GONE);
        updateTimeText = view.findViewById(R.ViewIds.update_time);
        currencyText = view.findViewById(R.ViewIds.money_type);
        timeLayout = view.findViewById(R.ViewIds.timeRoot);
        nameLayout = view.findViewById(R.ViewIds.nameRoot);
        loadingBar = view.findViewById(R.ViewIds.loading_progress_bar);
        loadingTip = view.findViewById(R.ViewIds.loading_tip);
        // The tip acts as a retry button for the initial load.
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ZygcFragment.class);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Returns early once the fragment has no activity. Otherwise it clears old rows first, so
     * repeated renders never duplicate them.
     */
    public void renderList(List<ZYGCBean> list) {
        if (getActivity() == null) {
            return;
        }
        itemContainer.removeAllViews();
        zygcLayout.setVisibility(View.VISIBLE);
        // A null or empty list leaves the container empty but still visible; time and currency are
        // taken from the first element only.
        if (null != list && list.size() > 0) {
            updateTimeText.setText(list.get(0).time);
            currencyText.setText(list.get(0).currency);

            for (int i = 0; i < list.size(); i++) {
                ZYGCBean bean = list.get(i);
                // Inflated against zygcLayout for layout parameters but not attached to it, then
                // added to itemContainer.
                View item = XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.item_zygc, zygcLayout, false);
                TextView zygcBusiness = item.findViewById(R.ViewIds.zygc_business);
                TextView zygcIncome = item.findViewById(R.ViewIds.zygc_income);
                TextView zygcRate = item.findViewById(R.ViewIds.zygc_rate);
                zygcBusiness.setText(bean.business);
                zygcIncome.setText(bean.income);
                // The rate is shown as given with a percent sign appended: a rate of 12.5 becomes
                // "12.5%".
                zygcRate.setText(bean.rate + "%");
                itemContainer.addView(item);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_zygc, container, false);
        initView(view);
        loadData();

        return view;
    }

    @Override
    public boolean parseArgs(Context activity, @NonNull @NotNull Bundle bundle) {
        // Reads the same key newInstance writes, before delegating to the base class.
        stockInfo = bundle.getParcelable("stock_base_info");
        return super.parseArgs(activity, bundle);
    }
}
