/*
 * Shows a dialog listing the strings passed under the "Dividend" argument, one per row, with a
 * button that closes it. getLayoutId names the layout, and initView fills the list inside that
 * layout from the dialog's arguments.
 */
package com.draledor.stock.ui.market.chart;

import android.view.View;
import android.widget.TextView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.draledor.stock.ui.widget.BaseCenterDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class DividendDialog extends BaseCenterDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dividend;
    }

    @Override
    protected void initView(View contentView) {
        RecyclerView recycle = contentView.findViewById(R.id.recycle);
        // getArguments() is used without a check, so the dialog must be given an arguments bundle
        // before its view is built. The list stored under "Dividend" goes to the adapter as is.
        ArrayList<String> divParam = getArguments().getStringArrayList("Dividend");
        HeaderFooterAdapter<String> adapter = new HeaderFooterAdapter<String>(getActivity(), divParam, R.layout.item_dividend) {
            @Override
            protected void convert(ItemViewHolder holder, String divItemData) {
                // Each item_dividend row puts its string straight into tv, with no formatting.
                TextView tv = holder.findView(R.id.tv);
                tv.setText(divItemData);
            }
        };

        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(adapter);
        contentView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The tracking calls bracket the dismissal: the enter call runs first and the end
                // call last. The click event is recorded after the dialog has been dismissed.
                MethodInfo.onClickEventEnter(view, DividendDialog.class);
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
