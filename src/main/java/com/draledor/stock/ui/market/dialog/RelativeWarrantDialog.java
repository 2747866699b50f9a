/*
 * Centred dialog listing related warrants handed in as a parcelable list under "DATA". initView
 * makes both the close and bottom views dismiss the dialog, gives the content panel a rounded
 * background, and builds a HeaderFooterAdapter whose convert fills each row with name and code,
 * last price, two change values and one shared rise/fall colour. A tap on a row or its content
 * view goes to openStockDetail, which copies the row's type, name and code into a new
 * StockBaseInfo and opens the quote detail page.
 */
package com.draledor.stock.ui.market.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.bean.market.HqBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.ui.widget.BaseCenterDialog;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import router.ProviderHub;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.ui.click.SingleClickListener;

public class RelativeWarrantDialog extends BaseCenterDialog {


    /**
     * Created in initView, so it is null until the view has been built.
     */
    protected HeaderFooterAdapter<HqBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.qt_dialog_relative_warrant;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams lp, int width, int height) {
        // The dialog takes 85% of the given width and the full height; e.g. width 1080 px gives
        // 1080 * 0.85 = 918.0, cast to 918.
        lp.width = (int) (width * 0.85);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Read once and handed to adapter.setData below, after the adapter and layout manager
        // exist.
        ArrayList<HqBean> data = getArguments().getParcelableArrayList("DATA");
        rootView.findViewById(ViewIds.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RelativeWarrantDialog.class);
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Tapping the bottom area dismisses the dialog the same way the close button does.
        rootView.findViewById(ViewIds.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RelativeWarrantDialog.class);
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        View content = rootView.findViewById(ViewIds.content);
        // The content panel's background is drawn in code: a solid rounded rectangle in the
        // foreground colour with a 4 dp corner radius.
        content.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_foreground), UiUtil.dipToPxInt(4)));
        HsRecyclerView recyclerView = rootView.findViewById(ViewIds.recyclerView);
        // convert runs each time a row is bound; it sets fresh click listeners every time, so a
        // recycled row always opens the bean it currently shows.
        adapter = new HeaderFooterAdapter<HqBean>(getActivity(), R.layout.qt_item_warrant_dialog) {
            @Override
            protected void convert(ItemViewHolder holder, final HqBean bean) {
                StockBaseInfoView stockBase = (StockBaseInfoView) holder.findView(ViewIds.stock_base);
                TextView lastPrice = (TextView) holder.findView(ViewIds.lastPrice);
                TextView highAndLow = (TextView) holder.findView(ViewIds.highAndLow);
                TextView highAndLowLimited = (TextView) holder.findView(ViewIds.highAndLowLimited);
                View content = holder.findView(ViewIds.content);

                stockBase.setStockBaseInfo(bean.getName(), bean.getSecurityCode(), bean.getDataType(), null);
                //最新报价
                lastPrice.setText(TextFormatUtils.fallbackIfEmpty(bean.getLastPrice(), "--"));
                //涨幅
                highAndLowLimited.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(bean.getHighAndLowLimited(), 2), "--"));
                //涨幅,格式化单位
                highAndLow.setText(TextFormatUtils.signedOrFallback(bean.getHighAndLow(), "--"));
                //配色
                int color = ColorUtils2.getTextColor(RelativeWarrantDialog.this.getActivity(), bean.getHighAndLow());
                lastPrice.setTextColor(color);
                highAndLowLimited.setTextColor(color);
                highAndLow.setTextColor(color);
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        openStockDetail(bean);
                    }
                });
                // The content view gets its own listener with the same action, so a tap on it
                // opens the detail page just as a tap on the row does.
                content.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        openStockDetail(bean);
                    }
                });
            }
        };
        // A vertical list with 15 dp spacing between items and edge spacing turned on.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration((new SpaceItemDecoration.Builder2()
                .setSpace(UiUtil.dipToPxInt(15)).setIncludeEdge(true)).build());
        // Data is set before the adapter is attached to the list.
        adapter.setData(data);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Only type, name and code are copied; every other StockBaseInfo field keeps its default.
     */
    private void openStockDetail(HqBean bean) {
        StockBaseInfo item = new StockBaseInfo();
        item.dataType = bean.getDataType();
        item.stockName = bean.getName();
        item.stockCode = bean.getSecurityCode();
        ProviderHub.openQuotesDetail(getActivity(), item);
    }
}
