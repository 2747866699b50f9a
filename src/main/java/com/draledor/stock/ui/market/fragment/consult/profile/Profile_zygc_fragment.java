/*
 * Lists business rows from getMainBusiness, each showing a business name, an income and a rate
 * with a percent sign. A header shows the time and currency of the first item, and a "more" view
 * opens ProfileUI for the stock. loadData runs when notifyVisible reports visible and on
 * pull-to-refresh. A non-empty result is drawn by showBusinessList and shows the root, time and
 * name rows, while an empty result hides the whole root view. onVisibilityChanged schedules a
 * delayed log task while the fragment is visible and cancels it otherwise.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.stock.bean.market.ZYGCBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ProfileUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import handler.HandlerUtil;
import stats.F10InfoLogTask;

public class Profile_zygc_fragment extends VisibleRectFragment implements PtrRefresh {
    private LinearLayout businessContainer;
    private StockBaseInfo stockInfo;
    private TextView updateTimeView;
    private TextView moneyTypeView;
    private View moreView;
    /**
     * Kept so that loadData can show or hide the whole fragment view.
     */
    private View rootView;
    private RelativeLayout timeRoot;
    private LinearLayout nameRoot;
    private F10InfoLogTask refreshTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qt_fragment_profile_zygc, container, false);
        stockInfo = getArguments().getParcelable("stock_base_info");
        businessContainer = rootView.findViewById(R.id.layout);
        updateTimeView = rootView.findViewById(R.id.update_time);
        moneyTypeView = rootView.findViewById(R.id.money_type);
        timeRoot = rootView.findViewById(R.id.timeRoot);
        nameRoot = rootView.findViewById(R.id.nameRoot);
        moreView = rootView.findViewById(R.id.more);
        // Logs the click and opens ProfileUI for the same stock, passing 0 as its third argument.
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockDetailTracker.reportStockModuleClick(stockInfo,"资料-简况", "主营构成");
                ProfileUI.start(Profile_zygc_fragment.this.activity, stockInfo, 0);
            }
        });
        return rootView;
    }

    private void loadData(){
        ApiLocator.getFuturesApi().getMainBusiness(stockInfo.stockCode, stockInfo.dataType).subscribe(new ValueObserver<List<ZYGCBean>>() {
            @Override
            public void onResult(@NonNull List<ZYGCBean> data) {
                // An empty list hides the entire root view, including the "more" view, and a later
                // non-empty result shows it again.
                if (data.size() > 0){
                    showBusinessList(data);
                    rootView.setVisibility(View.VISIBLE);
                    timeRoot.setVisibility(View.VISIBLE);
                    nameRoot.setVisibility(View.VISIBLE);
                }else {
                    rootView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void notifyVisible(boolean visibleToUser) {
        super.notifyVisible(visibleToUser);
        if (visibleToUser) {
            loadData();
        }
    }

    @Override
    public void onPtrRefresh() {
        loadData();
    }

    /**
     * Rebuilds all rows from scratch on each call and does nothing if the fragment has no
     * activity. Old rows are removed before the null or empty check, so such input leaves the
     * container empty. The header time and currency come from the first element only.
     */
    public void showBusinessList(List<ZYGCBean> data){
        if (getActivity() == null) {
            return;
        }
        businessContainer.removeAllViews();
        if (data == null || data.size() <= 0){
            return;
        }
        updateTimeView.setText(data.get(0).time);
        moneyTypeView.setText(data.get(0).currency);
        for (int i = 0; i < data.size(); i ++) {
            ZYGCBean bean = data.get(i);
            // Each row is inflated with the container as its parent but not attached, so it gets
            // matching layout params, and then it is added in list order.
            View view = getLayoutInflater().inflate(R.layout.item_zygc, businessContainer, false);
            TextView business = view.findViewById(R.id.zygc_business);
            TextView ccount = view.findViewById(R.id.zygc_income);
            TextView percentage = view.findViewById(R.id.zygc_rate);

            business.setText(bean.business);
            ccount.setText(bean.income);
            // The rate gets a percent sign appended, so a rate of 12.5 shows as "12.5%".
            percentage.setText(bean.rate + "%");
            businessContainer.addView(view);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        // The log task is created once and reused, so that removeCallbacks cancels the instance
        // that was posted.
        if (refreshTask == null) {
            refreshTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-主营构成");
        }
        // Posted 3 seconds ahead and removed if the fragment is hidden first, so the log task runs
        // only after 3 seconds of visibility.
        if (visibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    @Override
    public View getScrollContainer() {
        // Returns the current fragment's view when the host is a ScrollStockUI, and null under any
        // other activity.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll_profile};
    }
}
