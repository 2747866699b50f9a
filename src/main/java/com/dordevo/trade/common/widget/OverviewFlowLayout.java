/*
 * Flow layout of account-type labels. setLables1 removes every child, then inflates one
 * accountoverview_type_item TextView per code in the list. Each label gets a string and a dot
 * drawable chosen by exact, case-sensitive match against a fixed chain of codes. A code that
 * matches none keeps the layout's own text and the point_acount_k drawable. A null or empty list
 * leaves the layout empty.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.layout.FlowLayoutBase;

import java.util.List;
import java.util.Objects;

@Instrumented
public class OverviewFlowLayout extends FlowLayoutBase {

    public OverviewFlowLayout(Context context) {
        this(context, null);
    }

    public OverviewFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverviewFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call rebuilds all labels from scratch, so calling it again with the same list still
     * recreates every child.
     */
    public void setLables1(List<String> labels) {

        // Clearing runs before the empty check, so passing null or an empty list empties the view.
        removeAllViews();

        if (labels == null || labels.size() <= 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < labels.size(); i++) {
            TextView labelTv = (TextView) (!Objects.nonNull(inflater)
                    ? inflater.inflate(R.layout.accountoverview_type_item, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.accountoverview_type_item, null));
            // Default drawable for any code no branch matches; the "K" branch sets the same
            // drawable again.
            Drawable drawable = getResources().getDrawable(R.drawable.point_acount_k);
            // Example: for ["P", "CRYPTO"] the loop adds two labels, first cm_stock_label_us with
            // point_acount_p, then trade_app_1_28 with point_acount_crypto.
            if (labels.get(i).equals("K")) {
                labelTv.setText(ResourceUtils.getStringById(R.string.cm_stock_label_hk));
                drawable = getResources().getDrawable(R.drawable.point_acount_k);
            } else if (labels.get(i).equals("P")){
                labelTv.setText(ResourceUtils.getStringById(R.string.cm_stock_label_us));
                drawable = getResources().getDrawable(R.drawable.point_acount_p);
            }else if (labels.get(i).equals("A")){
                labelTv.setText(ResourceUtils.getStringById(R.string.cm_stock_label_cn));
                drawable = getResources().getDrawable(R.drawable.point_acount_a);
            }else if (labels.get(i).equals("AQM")){
                labelTv.setText(ResourceUtils.getStringById(R.string.aqm_aiadviser_title));
                drawable = getResources().getDrawable(R.drawable.point_acount_aqm);
            }else if (labels.get(i).equals("HKFUND")){
                labelTv.setText(ResourceUtils.getStringById(R.string.hkfund));
                drawable = getResources().getDrawable(R.drawable.point_acount_hkfund);
            }else if (labels.get(i).equals("USFUND")){
                labelTv.setText(ResourceUtils.getStringById(R.string.usfund));
                drawable = getResources().getDrawable(R.drawable.point_acount_usfund);
            }else if (labels.get(i).equals("HKBOND")){
                // From here the branches pass the resource id straight to setText, while earlier
                // ones resolve it through ResourceUtils.getStringById; both end up showing a
                // string resource.
                labelTv.setText(R.string.hkbond);
                drawable = getResources().getDrawable(R.drawable.point_acount_hkbond);
            } else if (labels.get(i).equals("USBOND")) {
                labelTv.setText(R.string.usbond);
                drawable = getResources().getDrawable(R.drawable.point_acount_usbond);
            } else if (labels.get(i).equals("FUTURES")) {
                labelTv.setText(R.string.ts_futures);
                drawable = getResources().getDrawable(R.drawable.point_acount_futures);
            } else if (labels.get(i).equals("CRYPTO")) {
                labelTv.setText(R.string.trade_app_1_28);
                drawable = getResources().getDrawable(R.drawable.point_acount_crypto);
            }
            // setCompoundDrawablesRelative draws with the drawable's existing bounds, so each dot
            // is given a 6 dp square first.
            drawable.setBounds(0, 0, UiUtil.dipToPxInt(6), UiUtil.dipToPxInt(6));
            // The start position places the dot before the text, which is on the right in
            // right-to-left layouts.
            labelTv.setCompoundDrawablesRelative(drawable,null,null,null);
            // Children are added in list order, so the flow shows the codes in the order given.
            addView(labelTv);
        }
    }
}
