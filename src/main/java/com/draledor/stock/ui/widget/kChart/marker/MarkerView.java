/*
 * Shows an inflated layout as a floating marker drawn onto a chart's canvas at a point. The
 * constructor inflates and sizes the content, and refreshContent re-measures it. draw(Canvas,
 * float, float) translates to the point plus the offset returned by getOffsetForDrawingAtPoint.
 * That method starts from the user offset and clamps it to the chart view given to setChartView;
 * without that view, only the left and top edges are clamped.
 */
package com.draledor.stock.ui.widget.kChart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import geometry.OffsetPoint;

@Instrumented
public class MarkerView<T> extends RelativeLayout {
    /**
     * Held weakly so the marker does not keep the chart alive; null until setChartView is called.
     */
    private WeakReference<BaseQuotaView> chartViewRef;
    private OffsetPoint offset;
    /**
     * Reused result of getOffsetForDrawingAtPoint; each call overwrites the point an earlier call
     * returned.
     */
    private OffsetPoint drawOffset;


    public MarkerView(Context context, int layoutResource){
        super(context);
        offset=new OffsetPoint();
        drawOffset=new OffsetPoint();
        setupLayoutResource(layoutResource);
    }
    private void setupLayoutResource(int layoutResource) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater,layoutResource,this )
                : inflater.inflate(layoutResource, this);
        view.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void draw(Canvas canvas,float posX,float posY){
        OffsetPoint offset = getOffsetForDrawingAtPoint(posX, posY);
        // Restoring to the saved count removes the translation, so later chart drawing is not
        // shifted.
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
    public BaseQuotaView getChartView() {
        return chartViewRef == null ? null : chartViewRef.get();
    }
    public OffsetPoint getOffset() {
        return offset;
    }
    // Adjusts the offset so the marker stays inside the chart view.
    public OffsetPoint getOffsetForDrawingAtPoint(float posX, float posY) {
        final OffsetPoint offset = getOffset();
        drawOffset.x=offset.x;
        drawOffset.y=offset.y;
        final BaseQuotaView baseQuotaView = getChartView();
        final float width = getWidth();
        final float height = getHeight();
        final OffsetPoint offsetPoint = this.drawOffset;
        // Example: posX 20 with offset x -50 gives -30, so x becomes -20 and the marker starts at
        // 0. With chart width 300, marker width 100, posX 250 and offset 0, the sum 350 exceeds
        // 300, so x becomes -50 and the marker spans 200 to 300.
        if (posX + offsetPoint.x < 0) {
            drawOffset.x = -posX;
        } else if (baseQuotaView != null && posX + width + offsetPoint.x > baseQuotaView.getWidth()) {
            drawOffset.x = baseQuotaView.getWidth() - posX - width;
        }
        if (posY + offsetPoint.y < 0) {
            drawOffset.y = -posY;
        } else if (baseQuotaView != null && posY + height + offsetPoint.y > baseQuotaView.getHeight()) {
            drawOffset.y = baseQuotaView.getHeight() - posY - height;
        }
        return drawOffset;
    }
    public void refreshContent(ArrayList<T> data) {
        // Re-measures at natural size so the width and height used for clamping match the current
        // content.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
    public void setChartView(BaseQuotaView chartView) {
        chartViewRef = new WeakReference<>(chartView);
    }
    public void setOffset(OffsetPoint offset) {
        this.offset = offset;

        // A null offset is replaced so the clamping can always read x and y.
        if (this.offset == null) {
            this.offset = new OffsetPoint();
        }
    }
    public void setOffset(float x, float y) {
        offset.x = x;
        offset.y = y;
    }

}
