/*
 * Draws a segmented ring from the first data set: each entry's share of the total becomes an arc,
 * arcs are laid end to end from the set's rotation with a gap after each, and a theme-coloured
 * circle is painted over the middle before the centre text.
 */
package com.dordevo.stock.staragency.server;

import android.graphics.Canvas;

import com.dordevo.stock.staragency.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2;

import app.chart.dataset.LabelDataSet;
import app.quotes.ThemeMode;

import java.util.List;

public class RingSegmentChart<T extends LabelDataSet,V extends ChartEntry> extends PieChartRenderer2{

    int gap = (int)UiUtil.dipToPxFloat(1.5f);

    @Override
    protected void drawSlices(Canvas c) {
        // Nothing is drawn for a zero total, so no ratio divides by zero.
        if(data.total == 0){
            return;
        }
        LabelDataSet dataSet = (LabelDataSet)data.getItems().get(0);
        List<ChartEntry2> list = dataSet.getEntries();

        float angle = dataSet.getRotation();
        for (int i = 0; i < list.size(); i++) {
            ChartEntry2 entry = list.get(i);
            float ratio = StringUtils2.parseFloatOrZero(entry.getY()) / data.total;
            // With a gap of 3 and two entries of 30 and 70, the sweep budget is 354, giving arcs
            // of 106.2 and 247.8 that close the circle with the two gaps.
            float sweep = ratio * getSweepAngle();
            drawSlice(c, angle, sweep, i);
            angle += gap + sweep;
            if(entry.isDisplay()){
                // angle already includes this slice and its gap, so subtracting half the sweep
                // gives the slice middle plus one gap.
                float x = Math.abs(dataSet.getRotation()) + angle - (sweep / 2.0f);
                drawSliceValue(c, dataSet,x, i,ratio);
            }
        }
        if(ThemeMode.isLightTheme()) {
            holePaint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        }else{
            holePaint.setColor(ResourceUtils.getColor(R.color.hs_foreground_night));
        }
        c.drawCircle(centerX,centerY,dataSet.getOffsetX(),holePaint);
        drawCenterText(dataSet);
    }

    // Full circle minus one gap per slice when there is more than one slice.
    protected  int getSweepAngle(){
        LabelDataSet dataSet = (LabelDataSet)data.getItems().get(0);
        List<ChartEntry2> list = dataSet.getEntries();
        return list.size() > 1 ? (360 - (list.size() * gap)) : 360;
    }
}
