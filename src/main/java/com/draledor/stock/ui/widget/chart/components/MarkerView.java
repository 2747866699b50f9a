package com.draledor.stock.ui.widget.chart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.draledor.stock.ui.widget.chart.view.LineView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.elroto.PointF2;

/**
 * Info box of the chart renderers: a layout drawn by hand onto the chart canvas at a point, shifted
 * by an offset and kept inside the chart view.
 *
 * @param <T> entry type shown
 */
public class MarkerView<T> extends RelativeLayout {
    private WeakReference<LineView> chartViewRef;
    private PointF2 offset = new PointF2();
    /** Reused by getOffsetForDrawingAtPoint. */
    private final PointF2 drawOffset = new PointF2();

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View view = LayoutInflater.from(context).inflate(layoutResource, this);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Draws the box with its top left at (posX, posY) plus the drawing offset. */
    public void draw(Canvas canvas, float posX, float posY) {
        PointF2 off = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + off.posX, posY + off.posY);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    public LineView getChartView() {
        return chartViewRef == null ? null : chartViewRef.get();
    }

    public void setChartView(LineView chartView) {
        chartViewRef = new WeakReference<>(chartView);
    }

    public PointF2 getOffset() {
        return offset;
    }

    public void setOffset(PointF2 offset) {
        this.offset = offset == null ? new PointF2() : offset;
    }

    public void setOffset(float x, float y) {
        offset.posX = x;
        offset.posY = y;
    }

    /** The offset, moved so that the box stays inside the chart view (left and top edges without one). */
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        drawOffset.posX = offset.posX;
        drawOffset.posY = offset.posY;
        View chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (posX + drawOffset.posX < 0) {
            drawOffset.posX = -posX;
        } else if (chart != null && posX + width + drawOffset.posX > chart.getWidth()) {
            drawOffset.posX = chart.getWidth() - posX - width;
        }
        if (posY + drawOffset.posY < 0) {
            drawOffset.posY = -posY;
        } else if (chart != null && posY + height + drawOffset.posY > chart.getHeight()) {
            drawOffset.posY = chart.getHeight() - posY - height;
        }
        return drawOffset;
    }

    /** Re-measures the box for new content; subclasses fill their views, then call this. */
    public void refreshContent(ArrayList<T> entries) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
