/*
 * Shows a paged list of recent position changes, of the kind the API selects with "2", using the
 * paging state in ArkListFragment. loadData starts again from page 1 and hands the response to
 * CreateCabinRefreshCallback. onLoadMore moves to the next page and hands it to
 * CreateCabinLoadMoreCallback, which appends rows. Rows show the stock, last price, close, date
 * and signed number; tapping one opens the record detail page for that stock.
 */
package com.dordevo.ark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.CreateCleanCabinBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.finance.ConfigGate;
import base.presenter.Presenter;

import in.srain.cube.views.ptr.PtrRefresh;

@Instrumented
public class ArkCreateCabinFragment<P extends Presenter> extends ArkListFragment<CreateCleanCabinBean.Content, P> implements PtrRefresh {

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_ask_create_cabin_header;
    }

    @Override
    void onFilterChanged() {
        // Builds the analytics arguments from the filters: a period of 20 becomes "近20日", and an
        // empty tagFilter is sent as "全部"; the Type pair is "建仓".
        String[] info = new String[]{"from", "近" + period + "日"};
        String[] filters = new String[]{"para", TextUtils.isEmpty(tagFilter) ? "全部" : tagFilter};
        EventTracker2.logEventArgs("hq_arkTracking_PositionDynamic", "行情-ARK追踪模块-持仓动态", new String[]{"Type", "建仓"}, info, filters);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_ask_create_cabin_item;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, CreateCleanCabinBean.Content item) {

        StockBaseInfoView stockBase = holder.findView(R.id.stock_base);
        RiseFallTextView tv_create_new_price = holder.findView(R.id.tv_create_new_price);
        RiseFallTextView tv_create_price = holder.findView(R.id.tv_create_price);
        RiseFallTextView tv_create_time = holder.findView(R.id.tv_create_time);
        RiseFallTextView tv_create_number = holder.findView(R.id.tv_create_number);

        // Watchlist membership and the ConfigGate check on the data type decide two of the flags
        // passed to the stock header view.
        boolean isOpt = WatchList.isStockInAnyGroup(item.getStockCode(), item.getDataType());
        boolean onlyLevel2 = !ConfigGate.isAllowed(item.getDataType());

        stockBase.setStockBaseInfo(item.getStockName(), item.getStockCode(), item.getDataType(), "0", onlyLevel2, false, false, isOpt);

        tv_create_new_price.setText(TextFormatUtils.orDoubleDash(item.getLastPrice()));
        tv_create_new_price.setTextColorByRefer(item.getLastPrice());

        tv_create_new_price.setText(TextFormatUtils.orDoubleDash(item.getLastPrice()));
        tv_create_new_price.setTextColorByRefer(item.getLastPrice());

        tv_create_price.setText(TextFormatUtils.orDoubleDash(item.getClose()));
        // An unparseable date string becomes 0 milliseconds before formatting, and orDoubleDash
        // supplies "--" as the fallback.
        tv_create_time.setText(TextFormatUtils.orDoubleDash(DateUtil2.formatDateMillis(TextFormatUtils.parseLongOrZero(item.getDate()))));
        // Shown with a sign, with 2 passed to formatWithSign as the digit count.
        tv_create_number.setText(NumberFormatter.formatWithSign(item.getNum(), 2));

        View.OnClickListener l = v -> {
            openRecordDetail(item, v);
        };
        holder.getItemView().setOnClickListener(l);
        // The row and its horizontal scroll area share one listener, so a tap on either part opens
        // the detail.
        holder.setOnClickListener2(R.id.hsv_item, l);
    }

    @SensorsDataInstrumented
    private void openRecordDetail(CreateCleanCabinBean.Content item, View view) {
        MethodInfo.onClickEventEnter(view, ArkCreateCabinFragment.class);
        ArkStockBaseInfo stockBaseInfo = new ArkStockBaseInfo();
        stockBaseInfo.stockCode = item.getStockCode();
        stockBaseInfo.stockName = item.getStockName();
        stockBaseInfo.dataType = item.getDataType();
        stockBaseInfo.cusip = item.getCusip();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity));
        ArkRecordParticularFragment.start(getContext(), bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }



    @Override
    public void onLoadMore() {
        // The page number goes up before the call; if the call fails, CreateCabinLoadMoreCallback
        // takes it back down, so the next load more asks for the same page.
        startPage += 1;
        // Uses the same "2", period and tagFilter as loadData, so each appended page continues the
        // list that loadData started.
        APIKt.transEXtUrlApi().queryrecentPositionChange("2", period, tagFilter, startPage + "", pageSize11 + "").subscribeOnMainThread(new CreateCabinLoadMoreCallback(this));
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh is routed to the base class's onRefresh.
        onRefresh();
    }

    @Override
    protected void loadData() {
        startPage = 1;
        // Resetting to page 1 first means the next onLoadMore requests page 2.
        APIKt.transEXtUrlApi().queryrecentPositionChange("2", period, tagFilter, startPage + "", pageSize11 + "")
                .subscribeOnMainThread(new CreateCabinRefreshCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so "date" overrides any order field the base class set
        // during that call.
        orderField = "date";
    }
}
