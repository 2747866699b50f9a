/*
 * Draws a donut chart from the first data set of a TotalSeries. Each entry gets a filled wedge
 * whose sweep is its share of series.total, plus optional value text at the wedge's midpoint; a
 * hole circle and centre text are painted over the middle last. draw skips missing or empty data,
 * prepare recomputes the centre, pie bounds and paint styles from the data set, and drawSlices
 * walks the entries in order, accumulating the start angle. If a ChartAnimator is set, its Y phase
 * scales every sweep.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.chart.dataset.LabelDataSet;
import app.chart.series.TotalSeries;
import app.elroto.PageNavigator;
import app.quotes.ThemeMode;

import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.animation.ChartAnimator;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.wq.controls.R;

import java.util.List;

public class PieChartRenderer2<T extends LabelDataSet,V extends ChartEntry> extends BaseRenderer
        implements ValueAnimator.AnimatorUpdateListener {

    protected Paint          valuePaint;//绘制数值的画笔
    protected Paint          labelPaint;//绘制中间标签的画笔
    protected TotalSeries<T> data;
    protected ChartAnimator  animator;
    protected Paint          holePaint;//绘制中间孔洞的画笔
    //原点
    protected float          centerX, centerY;
    public Paint slicePaint;
    protected Rect  textBounds = new Rect();
    //扇形绘制边界
    public    RectF pieBounds;

    public PieChartRenderer2() {
        initPaints();
    }

    public PieChartRenderer2(PageNavigator.EdgeListener listener) {
        initPaints();
    }


    @Override
    public void draw() {

        // Only the first item of the series is drawn, so a null first item means there is nothing
        // to draw.
        if (data == null || data.getItems().isEmpty() || data.getItems().get(0) == null) return;

        prepare();
        drawSlices(canvas);
    }


    @Override
    public void reset() {


    }


    protected void drawSlices(Canvas canvas) {

        //全部总和
        TotalSeries<T> series = data;
        // Returning here avoids dividing each entry by a zero total.
        if (series.total == 0) return;

        LabelDataSet labelDataSet = (LabelDataSet) series.getItems().get(0);
        List<ChartEntry2> values = labelDataSet.getEntries();


        // Wedges start at the data set's rotation and follow each other clockwise in entry order.
        float rotateAngle = labelDataSet.getRotation();

        for (int i = 0; i < values.size(); i++) {
            ChartEntry2 entry = values.get(i);
            float value = StringUtils2.parseFloatOrZero(entry.getY());
            // Example with total 200: an entry of 50 gives a ratio of 0.25, a sweep of 90 degrees
            // and a shift of 45 to the wedge middle. Unparseable Y values count as 0 and get an
            // empty wedge.
            final float entryRatio = value / series.total;
            float sliceAngle = 360 * entryRatio;
            float shift = sliceAngle / 2;

            drawSlice(canvas, rotateAngle, sliceAngle, i);

            rotateAngle += sliceAngle;

            if (entry.isDisplay()) {
                // rotateAngle already points past this wedge, so subtracting shift lands on its
                // middle. With rotation 0, the first 90-degree wedge gives 0 + 90 - 45 = 45.
                float angle = Math.abs(labelDataSet.getRotation()) + rotateAngle - shift;
                drawSliceValue(canvas, labelDataSet, angle, i, entryRatio);
            }
        }

        //绘制中间空心孔洞
        if (ThemeMode.isLightTheme()) {
            // The hole color is chosen per draw from the current theme, so a theme switch shows up
            // on the next redraw.
            holePaint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        } else {
            holePaint.setColor(ResourceUtils.getColor(R.color.hs_foreground_night));
        }
        // The hole radius comes from getOffsetX; wedges are drawn first so the circle covers their
        // centre.
        canvas.drawCircle(centerX, centerY, labelDataSet.getOffsetX(), holePaint);
        drawCenterText(labelDataSet);
    }


    /**
     * Maps an angle to a point midway between the hole edge and centerX, with 0 degrees straight
     * up and angles turning clockwise (sin gives x, cos gives y and is subtracted). Example: hole
     * 40 and centerX 100 give radius 70, so 90 degrees lands at (centerX + 70, centerY).
     */
    protected float[] getPointOnArc(LabelDataSet labelDataSet, float startAngle) {


        float x = (float) (Math
                .sin(Math.toRadians(startAngle)) * (labelDataSet.getOffsetX() + (centerX - labelDataSet.getOffsetX()) / 2));
        float y = (float) (Math
                .cos(Math.toRadians(startAngle)) * (labelDataSet.getOffsetX() + (centerX - labelDataSet.getOffsetX()) / 2));
        return new float[]{centerX + x, centerY - y};
    }

    /**
     * 绘制扇形
     */
    public void drawSlice(Canvas canvas, float startAngle, float sweepAngle, int index) {

        // Colors cycle through the series palette by index, so a fourth entry with three colors
        // reuses the first.
        slicePaint.setColor(data.getColors()[index % data.getColors().length]);

        // Each non-empty wedge is widened by half a degree, so it overlaps the next one instead of
        // leaving a seam.
        if(sweepAngle!=0) sweepAngle +=0.5f;

        // A phase of 0 is treated as no animation and draws the full sweep rather than an empty
        // one.
        if (animator != null && animator.getPhaseY() != 0) {
            sweepAngle = sweepAngle * animator.getPhaseY();
        }

        boolean useCenter = true;
        // useCenter closes each arc through the centre, giving a filled wedge rather than a ring
        // segment.
        canvas.drawArc(pieBounds, startAngle, sweepAngle, useCenter, slicePaint);
    }


    /**
     * 绘制饼中间的文字
     */
    protected void drawCenterText(LabelDataSet labelDataSet) {
        if (TextUtils.isEmpty(labelDataSet.getText())) return;
        // The measured bounds centre the text: half the width to the left, and the baseline half
        // the height below centerY.
        labelPaint.getTextBounds("" + labelDataSet.getText(), 0, labelDataSet.getText().length(), textBounds);
        canvas.drawText("" + labelDataSet.getText(), centerX - textBounds.width() / 2, centerY + textBounds.height() / 2, labelPaint);
    }


    protected void drawSliceValue(Canvas canvas, LabelDataSet labelDataSet, float angle, int index, float value) {

        float x = getPointOnArc(labelDataSet, angle)[0];
        float y = getPointOnArc(labelDataSet, angle)[1];
        Rect textRect = new Rect();
        // value is the entry's ratio, so it is multiplied by 100 before formatting; 0.25 is passed
        // as 25.
        String text = labelDataSet.getValueFormatter().getFormattedValue(value * 100, null);
        valuePaint.getTextBounds(text, 0, text.length(), textRect);
        canvas.drawText(text, x - textRect.width() / 2, y + textRect.height() / 2, valuePaint);
    }



    protected void initPaints() {
        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);
        slicePaint.setStyle(Paint.Style.FILL);

        holePaint = new Paint();
        holePaint.setAntiAlias(true);
        holePaint.setStyle(Paint.Style.FILL);
        // White is only the starting value; drawSlices sets the theme color before each hole is
        // drawn.
        holePaint.setColor(Color.WHITE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);

    }


    public void setAnimator(ChartAnimator animator) {
        this.animator = animator;
    }


    public void setData(TotalSeries<T> data) {
        this.data = data;
    }


    protected void prepare() {

        // The centre is taken from contentRect, but pieBounds spans from the canvas origin to
        // twice the centre. A content centre of (150,100), for example, gives bounds 0,0 to
        // 300,200.
        centerX = this.contentRect.centerX();
        centerY = this.contentRect.centerY();
        pieBounds = new RectF(0, 0, centerX * 2, centerY * 2
        );

        LabelDataSet labelDataSet = (LabelDataSet) data.getItems().get(0);
        // The value text size and color come from getFontSize and getBackgroundColor, and the
        // centre label uses getWidth and getColor4, as the data set defines them.
        valuePaint.setTextSize(labelDataSet.getFontSize());
        valuePaint.setColor(labelDataSet.getBackgroundColor());

        labelPaint.setTextSize(labelDataSet.getWidth());
        labelPaint.setColor(labelDataSet.getColor4());

        data.get();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }
}
