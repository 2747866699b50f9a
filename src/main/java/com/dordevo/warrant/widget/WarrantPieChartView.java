package com.dordevo.warrant.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.RotatablePieChartView;

import java.util.Arrays;

/**
 * The turnover pie of the warrant pages: three slices in percent (warrants, CBBCs, the rest of the
 * market), in the colours of their chart lines; setIndex turns the chosen slice to the front.
 */
public class WarrantPieChartView extends RotatablePieChartView {

    public WarrantPieChartView(Context context) {
        super(context);
    }

    public WarrantPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(Float[] ratios) {
        setData(Arrays.asList(ResourceUtils.getColor(R.color.warrant_trade), ResourceUtils.getColor(R.color.niuxiong_trade),
                ResourceUtils.getColor(R.color.total_trade)), Arrays.asList(ratios), 100f);
    }
}
