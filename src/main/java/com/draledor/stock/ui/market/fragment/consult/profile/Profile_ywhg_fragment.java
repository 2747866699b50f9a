/*
 * Adds one clickable title row that opens a web page for the stock, but only when the first item
 * returned by getProfessionalOutlook has non-blank detail text. loadData runs when notifyVisible
 * reports visible and on pull-to-refresh, and a response that arrives while isLive() is false is
 * dropped. onVisibilityChanged schedules a delayed log task while the fragment is visible and
 * cancels it otherwise.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.market.YWHGBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;
import com.draledor.stock.ui.market.widget.ItemTittleView;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;
import callback.ResultObserver;
import handler.HandlerUtil;
import router.ProviderHub;
import stats.F10InfoLogTask;

public class Profile_ywhg_fragment extends VisibleRectFragment implements PtrRefresh{
    private LinearLayout container;
    private StockBaseInfo stockInfo;
    /**
     * Holds the log task, not a reload. It is created once and reused so that removeCallbacks
     * matches the instance that was posted.
     */
    private F10InfoLogTask refreshTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qt_fragment_profile_ywhg, container, false);
        stockInfo = getArguments().getParcelable("stock_base_info");
        // The field, not the container parameter, receives the inner layout that loadData fills.
        this.container = v.findViewById(R.id.layout);

        return v;
    }

    private void loadData(){
        ApiLocator.getFuturesApi().getProfessionalOutlook(stockInfo.stockCode)
          .subscribe(new ResultObserver<List<YWHGBean>>() {

              @Override
              public void onResult(@NonNull List<YWHGBean> data) {
                  // A late response does not touch the views once the fragment is no longer live.
                  if (!Profile_ywhg_fragment.this.isLive()) {
                      return;
                  }
                  // An empty list or a blank first detail leaves the container unchanged.
                  // Otherwise the container is cleared first, so repeated loads do not stack
                  // duplicate title rows.
                  if (data.size() > 0 && StringUtils2.isNonBlank(data.get(0).detail)){
                      container.removeAllViews();

                      ItemTittleView itemTittleView = new ItemTittleView(Profile_ywhg_fragment.this.activity);
                      itemTittleView.setTittle(ResourceUtils.getStringById(R.string.consult_business));
                      itemTittleView.setDividerHeight(UiUtil.dipToPxInt(5));
                      container.addView(itemTittleView);
                      itemTittleView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              StockDetailTracker.reportStockModuleClick(stockInfo,"资料-简况", "业务回顾与展望");
                              // The URL is the configured base followed by "/code/dataType", so
                              // code X with data type T opens base/X/T.
                              ProviderHub.openLiveUrl(Profile_ywhg_fragment.this.getActivity(), AppConfigBean.getH5Url().professROutlook + "/" + stockInfo.stockCode + "/" + stockInfo.dataType);
                          }
                      });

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

    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        if (refreshTask == null) {
            refreshTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-业务回顾与展望");
        }
        // The log task runs 3 seconds after the fragment becomes visible, unless hiding the
        // fragment removes it first.
        if (visibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    /**
     * Returns the current fragment's view when the host is a ScrollStockUI, and null otherwise.
     */
    @Override
    public View getScrollContainer() {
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
