/*
 * A chart marker for PickerEntry points. It shows the first entry's remark, its name, and its code
 * rounded to two places in three text views. It is drawn on the chart half opposite the touched
 * point, level with the chart top.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.elroto.PointF2;
import com.dordevo.ipo.bean.PickerEntry;
import com.dordevo.ipos.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

// 融资融券MarkView
public class MarginMarkerView extends MarkerView<PickerEntry> {

    private TextView dateText, multipleText, quotaText;
    private Context context;

    public MarginMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        dateText = findViewById(R.id.date);
        multipleText = findViewById(R.id.multiple);
        quotaText = findViewById(R.id.quota);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // Setting posY to -posY moves the marker's top to the chart's top edge, whatever height
        // was touched.
        PointF2 mOffset = getOffset();
        mOffset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();
        // If x=200 on a 1000 px chart with a 300 px marker and 36dp taken as 100 px, the offset is
        // 400, so the marker spans 600 to 900.
        if (posX < chartView.getWidth() / 2) {
            mOffset.posX = chartView.getWidth() - width - posX - UiUtil.dipToPxInt(36);
        } else {
            mOffset.posX = -posX + UiUtil.dipToPxInt(36);
        }
        return mOffset;
    }

    @Override
    public void refreshContent(ArrayList<PickerEntry> values) {
        // Only the first entry is read, so the list must hold at least one value.
        PickerEntry entryData = values.get(0);
        dateText.setText(entryData.getRemark());
        multipleText.setText(entryData.getName());
        quotaText.setText(StringUtils2.formatStringRounded(entryData.getCode(), 2));
        super.refreshContent(values);
    }
}
