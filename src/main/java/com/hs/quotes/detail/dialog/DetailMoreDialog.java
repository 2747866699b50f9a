/*
 * Bottom-anchored dialog showing a four-column grid of actions, two fixed buttons and a close
 * control. showItems loads the item list into the adapter and opens the dialog. onCreate inflates
 * the layout at full screen width, attaches the grid and wires the buttons. Grid clicks close the
 * dialog and call the item's own listener with its tag. The two fixed buttons report codes 3 and 1
 * to the listener given through setListener. Every click handler is wrapped in the enter, track
 * and end calls of the instrumentation helpers.
 */
package com.hs.quotes.detail.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.draledor.base.dialog.BaseDialog;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.bean.market.PopClickBean;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.ui.market.widget.StockDetailDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

/**
 * 更多弹窗
 */
@Instrumented
public class DetailMoreDialog extends BaseDialog {

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * dialog's context here. Each bound row shows the item's icon and title.
     */
    private HeaderFooterAdapter<PopClickBean> adapter=new HeaderFooterAdapter<PopClickBean>(getContext(), R.layout.item_stock_detail) {
        @Override
        protected void convert(ItemViewHolder holder, PopClickBean item) {
            holder.setImageRes(R.id.iv_icon, item.resID);
            holder.setText3(R.id.tv_title, item.tittle);
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DetailMoreDialog.class);
                    // Dismisses before calling the item listener, so the listener runs with the
                    // dialog closed and dataLoaded already reset. item.listener is not
                    // null-checked.
                    DetailMoreDialog.this.dismiss();
                    item.listener.onItemClick(item.tag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    };
    /**
     * Set from showItems and cleared on every dismiss.
     */
    private boolean dataLoaded;

    public DetailMoreDialog(@NonNull Context context) {
        super(context, R.style.widget_custom_dialog);
        // Tapping outside closes the dialog. The window is then pinned to the bottom with the
        // detail dialog animation style.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.stockDetailDialogWindowAnim);
    }

    /**
     * Receives the fixed button codes. It may stay null, in which case those buttons only close
     * the dialog.
     */
    private StockDetailDialog.ItemClickListener listener;

    public void setListener(StockDetailDialog.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the adapter data first and calls show() only when the dialog is not yet visible, so
     * repeat calls just refresh the grid.
     */
    public void showItems(List<PopClickBean> pcbl,boolean loadData) {
        if (adapter != null) {
            adapter.setData(pcbl);
        }
        this.dataLoaded=loadData;
        if (!isShowing()){
            show();
        }
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then the flag is reset.
        super.dismiss();
        this.dataLoaded=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // A non-null inflater goes through XMLParseInstrumentation.
        View view = !Objects.nonNull(layoutInflater) ? layoutInflater.inflate(R.layout.qt_detail_more_dialog, null)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_detail_more_dialog, null);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Forces the content width to the full display width in pixels, with the height wrapping
        // the content.
        addContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerView.setAdapter(adapter);

        View group=findViewById(R.id.group);
        View page_set=findViewById(R.id.page_set);


        // One rounded drawable with 8 dp corners is set as the background of both fixed buttons.
        GradientDrawable sbg = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_detail_more_dialog_bottom), UiUtil.dipToPxInt(8));
        group.setBackground(sbg);
        page_set.setBackground(sbg);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DetailMoreDialog.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Reports code 3 before dismissing, the reverse of the grid items, which dismiss first.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DetailMoreDialog.class);
                if (listener!=null){
                    listener.onItemClick(3);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Same as the handler above, but reports code 1.
        page_set.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DetailMoreDialog.class);
                if (listener!=null){
                    listener.onItemClick(1);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
