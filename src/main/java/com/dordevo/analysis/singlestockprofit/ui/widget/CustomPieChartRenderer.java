/*
 * Renders a pie chart on top of the MPAndroidChart pie renderer, but hands label placement to a
 * listener instead of drawing label text itself. drawDataSet builds each slice as a Path and
 * paints it into the inherited bitmap canvas, and drawExtras then copies that bitmap onto the view
 * canvas. drawValues works out where each entry's label goes, draws two-part leader lines and
 * icons, and reports the label anchor through OnEntryLabelListener. When the chart data is a
 * ProfitDistributionPieData, drawValues also paints up to three wedges in a smaller center circle
 * using drawCenterArc and the shared centerArcBox, fillPaint and strokePaint.
 */
package com.dordevo.analysis.singlestockprofit.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dordevo.trade.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;

import java.util.List;

import app.log.Logger;

/**
 * Overrides slice drawing, value drawing, extras, highlight drawing and buffer setup; highlight
 * drawing and initBuffers are left empty, so nothing is drawn for selected entries.
 */
public class CustomPieChartRenderer extends PieChartRenderer{

    /**
     * Receives label anchor points from notifyEntryLabel; while it is null, label positions are
     * computed but not reported.
     */
    private OnEntryLabelListener labelListener;

    protected Paint strokePaint;
    protected Paint fillPaint;
    /**
     * When true, leader lines are drawn even for entries whose value is 1 or less.
     */
    private boolean drawAllLines = false;

    /**
     * Reused for every slice in drawDataSet and reset before each one, so no allocation happens
     * per frame.
     */
    private Path slicePath = new Path();
    private RectF holeBox = new RectF();
    /**
     * Filled in by drawValues before any drawCenterArc call; drawCenterArc reads it but never sets
     * it.
     */
    private RectF centerArcBox = new RectF();

    public CustomPieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);

        // Outlines the center wedges; its stroke width is set from the data set's slice space in
        // drawValues, so the outline matches the gaps between outer slices.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(255);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ResourceUtils.getColor(R.color.hs_foreground));

        // Its color is changed before each drawCenterArc call to the up, down or flat color of the
        // wedge being drawn.
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
    }

    /**
     * Draws one pie wedge from the center of centerArcBox, using the current fillPaint color.
     * Callers must set centerArcBox and fillPaint first.
     */
    private void drawCenterArc(Canvas canvas, float startAngle, float sweepAngle, MPPointF center, String txt) {
        Logger.error("dev", this.getClass().getSimpleName() + "-------drawCenterArc");
        // Only the fill is drawn when the sweep covers a full turn. Otherwise the wedge
        // also gets the foreground outline.
        if (Math.abs(sweepAngle) >= 360) {//画整圆
            canvas.drawArc(centerArcBox, startAngle, sweepAngle, true, fillPaint);
            return;
        }
        canvas.drawArc(centerArcBox, startAngle, sweepAngle, true, fillPaint);
        canvas.drawArc(centerArcBox, startAngle, sweepAngle, true, strokePaint);
    }

    /**
     * Logs the label index and position, then forwards them to the listener if one is set; no text
     * is drawn on the canvas here.
     */
    protected void notifyEntryLabel(Canvas canvas, int index, String txt, float x, float y) {
        Logger.error("dev", this.getClass().getSimpleName() + "-------drawEntryLabel");
        Logger.error("dev", "index----" +index + "-------x ===" + x + ",------" + y);
        if (labelListener != null) {
            labelListener.onEntryLabel(index, x, y);
        }

    }

    public void setLabelListener(OnEntryLabelListener listener) {
        this.labelListener = listener;
    }

    /**
     * Controls whether drawValues skips the leader line for small values; see the value check
     * before the line drawing.
     */
    public void setDrawAllLines(boolean drawAllLines) {
        this.drawAllLines = drawAllLines;
    }

    @Override
    public void initBuffers() {

    }


    /**
     * Builds one closed Path per visible entry and paints it into mBitmapCanvas. Angles come from
     * the chart's drawAngles, and the running angleOffset advances by each slice's angle times
     * phaseX. Slices may be trimmed by the slice space at the outer edge and, with a hole, at the
     * inner edge.
     */
    @Override
    protected void drawDataSet(Canvas c, IPieDataSet dataSet) {
        Logger.error("dev", this.getClass().getSimpleName() + "-------drawDataSet");
        float angle = mChart.getRotationAngle();

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        final RectF circleBox = mChart.getCircleBox();

        final int entryCount = dataSet.getEntryCount();
        float[] drawAngles = mChart.getDrawAngles();

        final MPPointF center = mChart.getCenterCircleBox();
        final float radius = mChart.getRadius();
        final boolean drawInnerArc = mChart.isDrawHoleEnabled() && !mChart.isDrawSlicesUnderHoleEnabled();
        // The hole radius is a percentage of the pie radius: a hole setting of 50 with radius 200
        // px gives 100 px. It is 0 when there is no hole or when slices are drawn under the hole.
        final float holeRadius = drawInnerArc
                ? mChart.getHoleRadius() / 100.f * radius
                : 0.f;

        // Entries whose absolute value is at most FLOAT_EPSILON are not drawn, so they are not
        // counted here.
        int visibleAngleCount = 0;
        for (int j = 0; j < entryCount; j++) {

            float drawAngleAbs = Math.abs(dataSet.getEntryForIndex(j).getY());
            // draw only if the value is greater than zero
            if ((drawAngleAbs > Utils.FLOAT_EPSILON)) {
                visibleAngleCount++;
            }
        }

        // With one visible slice or none, no gap is applied; otherwise gaps would open a slit in a
        // lone full circle.
        final float sliceSpace = visibleAngleCount <= 1 ?
                0.f :
                getSliceSpace(dataSet);

        float angleOffset = 0.f;

        for (int j = 0; j < entryCount; j++) {

            float sliceAngle = drawAngles[j];
            float absAngleOffset = Math.abs(dataSet.getEntryForIndex(j).getY());

            // draw only if the value is greater than zero
            if (!(absAngleOffset > Utils.FLOAT_EPSILON)) {
                // Skipped entries still advance the offset by their draw angle, so later slices
                // keep their positions.
                angleOffset += sliceAngle * phaseX;
                continue;
            }

            // Spacing is only trimmed for slices of 180 degrees or less; larger slices keep their
            // full shape.
            final boolean accountForSliceSpacing = sliceSpace > 0.f && sliceAngle <= 180.f;

            mRenderPaint.setColor(dataSet.getColor(j));

            // Turns the gap width in pixels into degrees at the outer radius: 5 px at radius 200
            // is 5 / (0.01745 × 200) ≈ 1.43 degrees, split half at each end of the slice.
            final float sliceSpaceAngleOuter =
                    visibleAngleCount == 1 ?
                            0.f :
                            sliceSpace / (Utils.FDEG2RAD * radius);

            final float startAngleOuter = angle + (angleOffset + sliceSpaceAngleOuter / 2.f) * phaseY;

            float sweepAngleOuter = (sliceAngle - sliceSpaceAngleOuter) * phaseY;
            // A slice narrower than its gap would get a negative sweep, so it is clamped to an
            // empty arc.
            if (sweepAngleOuter < 0.f) {
                sweepAngleOuter = 0.f;
            }

            slicePath.reset();

            float arcStartPointX = center.x + radius * (float) Math.cos(startAngleOuter * Utils.FDEG2RAD);
            float arcStartPointY = center.y + radius * (float) Math.sin(startAngleOuter * Utils.FDEG2RAD);
            // A sweep that is a whole multiple of 360 draws a full circle, because arcTo cannot
            // draw a closed 360-degree arc from a start point.
            if (sweepAngleOuter >= 360.f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON) {
                slicePath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            } else {
                slicePath.moveTo(
                        arcStartPointX,
                        arcStartPointY
                );
                slicePath.arcTo(circleBox, startAngleOuter, sweepAngleOuter);
            }

            holeBox.set(
                    center.x - holeRadius,
                    center.y - holeRadius,
                    center.x + holeRadius,
                    center.y + holeRadius);

            // Ring-shaped slice: the inner edge follows the hole, or the minimum radius the gap
            // needs when spacing applies, so that the two slice edges do not meet inside the gap.
            if (drawInnerArc &&
                    (holeRadius > 0.f || accountForSliceSpacing)) {

                float minSpacedRadius = holeRadius;

                if (accountForSliceSpacing) {

                    minSpacedRadius = calculateMinimumRadiusForSpacedSlice(
                            center,
                            radius,
                            sliceAngle * phaseY,
                            arcStartPointX,
                            arcStartPointY,
                            startAngleOuter,
                            sweepAngleOuter);
                    // The computed radius is used as a magnitude, and it never goes below the hole
                    // radius, so the inner edge never cuts into the hole.
                    if (minSpacedRadius < 0.f)
                        minSpacedRadius = -minSpacedRadius;

                    minSpacedRadius = Math.max(holeRadius, minSpacedRadius);
                }

                final float sliceSpaceAngleInner =
                        visibleAngleCount == 1 || minSpacedRadius == 0.f ?
                                0.f :
                                sliceSpace / (Utils.FDEG2RAD * minSpacedRadius);

                final float startAngleInner = angle + (angleOffset + sliceSpaceAngleInner / 2.f) * phaseY;

                float sweepAngleInner = (sliceAngle - sliceSpaceAngleInner) * phaseY;
                if (sweepAngleInner < 0.f) {
                    sweepAngleInner = 0.f;
                }
                final float endAngleInner = startAngleInner + sweepAngleInner;

                if (sweepAngleOuter >= 360.f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON) {
                    // The inner circle runs counter-clockwise against the clockwise outer one, so
                    // under the path's winding fill the hole stays empty.
                    slicePath.addCircle(center.x, center.y, minSpacedRadius, Path.Direction.CCW);
                } else {
                    slicePath.lineTo(
                            center.x + minSpacedRadius * (float) Math.cos(endAngleInner * Utils.FDEG2RAD),
                            center.y + minSpacedRadius * (float) Math.sin(endAngleInner * Utils.FDEG2RAD));

                    // The inner arc runs backwards from the end angle to the start angle, so the
                    // path traces outer arc, inner edge and inner arc in one loop before close().
                    slicePath.arcTo(holeBox, endAngleInner, -sweepAngleInner);
                }
            } else {

                // No ring: the slice narrows to a point. A whole-circle sweep has remainder 0 and
                // needs no line to the center.
                if (sweepAngleOuter % 360f > Utils.FLOAT_EPSILON) {

                    if (accountForSliceSpacing) {

                        float angleMiddle = startAngleOuter + sweepAngleOuter / 2.f;

                        final float sliceSpaceOffset =
                                calculateMinimumRadiusForSpacedSlice(
                                        center,
                                        radius,
                                        sliceAngle * phaseY,
                                        arcStartPointX,
                                        arcStartPointY,
                                        startAngleOuter,
                                        sweepAngleOuter);

                        // The tip is moved out from the center along the slice's middle angle by
                        // the gap-dependent offset, so neighboring tips do not overlap.
                        final float arcEndPointX = center.x + sliceSpaceOffset * (float) Math.cos(angleMiddle * Utils.FDEG2RAD);
                        final float arcEndPointY = center.y + sliceSpaceOffset * (float) Math.sin(angleMiddle * Utils.FDEG2RAD);

                        slicePath.lineTo(
                                arcEndPointX,
                                arcEndPointY);
                    } else {
                        slicePath.lineTo(
                                center.x,
                                center.y);
                    }
                }
            }

            slicePath.close();

            // Slices go into the off-screen bitmap, not onto c; they only become visible when
            // drawExtras copies the bitmap.
            mBitmapCanvas.drawPath(slicePath, mRenderPaint);

            angleOffset += sliceAngle * phaseX;
        }

        // The center point is a pooled instance from getCenterCircleBox and is returned to the
        // pool once drawing ends.
        MPPointF.recycleInstance(center);
    }


    /**
     * Only copies the bitmap filled by drawDataSet onto the view canvas at the origin; no hole or
     * center text is drawn here.
     */
    @Override
    public void drawExtras(Canvas c) {
        c.drawBitmap(mDrawBitmap.get(), 0, 0, null);
    }


    /**
     * Walks all data sets and entries to place labels, leader lines and icons, then draws the
     * profit/loss/flat center wedges for each data set. The canvas state is saved at the start and
     * restored at the end.
     */
    @Override
    public void drawValues(Canvas c) {
        Logger.error("dev", this.getClass().getSimpleName() + "-------drawValues");
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        float holeRadiusPercent = mChart.getHoleRadius() / 100.f;
        // With no hole, labels sit at 64% of the radius (200 px gives 128 px). With a hole, they
        // sit in the middle of the ring: a 50% hole at 200 px gives an offset of 50 and a label
        // radius of 150.
        float labelRadiusOffset = radius / 10f * 3.6f;

        if (mChart.isDrawHoleEnabled()) {
            labelRadiusOffset = (radius - (radius * holeRadiusPercent)) / 2f;
        }

        float labelRadius = radius - labelRadiusOffset;

        PieData data = (PieData) mChart.getData();
        List<IPieDataSet> dataSets = data.getDataSets();

        boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();

        // Counts entries across all data sets, because drawAngles and absoluteAngles cover every
        // entry of the chart, not one data set.
        int xIndex = 0;

        c.save();

        for (int i = 0; i < dataSets.size(); i++) {

            IPieDataSet dataSet = dataSets.get(i);

            final boolean drawValues = dataSet.isDrawValuesEnabled();

            if (!drawValues && !drawEntryLabels)
                continue;

            final PieDataSet.ValuePosition xValuePosition = dataSet.getXValuePosition();
            final PieDataSet.ValuePosition yValuePosition = dataSet.getYValuePosition();

            // apply styling
            applyValueTextStyle(dataSet);

            // Height of one text line plus 4 dp; used to push inside labels below the slice's
            // center point.
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q")
                    + Utils.convertDpToPixel(4f);

            int entryCount = dataSet.getEntryCount();
            mValueLinePaint.setColor(dataSet.getValueLineColor());
            mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getValueLineWidth()));

            final float sliceSpace = getSliceSpace(dataSet);

            MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
            iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
            iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

            for (int j = 0; j < entryCount; j++) {

                // When the data set's line color is Color.BLACK, each entry's line takes the chart
                // color at j modulo the color count, falling back to black if that lookup throws.
                // Any other setting gives a black line.
                int valueLineColorRes = dataSet.getValueLineColor();
                int valueLineColor;
                if (Color.BLACK == valueLineColorRes) {
                    valueLineColor = Color.BLACK;
                    try {
                        int index = j % data.getColors().length;
                        valueLineColor = data.getColors()[index];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    valueLineColor = Color.BLACK;
                }
                mValueLinePaint.setColor(valueLineColor);

                PieEntry pe = dataSet.getEntryForIndex(j);

                float value = pe.getValue();

                float sliceXBase = 0f;
                // The slice's start is the previous entry's cumulative absolute angle, or 0 for
                // the first entry.
                float sliceAngle = drawAngles[xIndex];
                if (xIndex != 0) {
                    sliceXBase= absoluteAngles[xIndex - 1] * phaseX;
                }

                // The label angle is the slice start plus half of the slice angle minus half the
                // gap in degrees at labelRadius, scaled by phaseY and offset by the chart
                // rotation.
                float labelPtXBase = rotationAngle + (sliceXBase
                        + (sliceAngle - sliceSpace / (Utils.FDEG2RAD * labelRadius) / 2.f) / 2.f) * phaseY;
                float sliceAngle2Center = labelPtXBase;

                final double transformedAngle = sliceAngle2Center * Utils.FDEG2RAD;
                float cosVal = (float) Math.cos(transformedAngle);
                float sinVal = (float) Math.sin(transformedAngle);

                final boolean drawXOutside = drawEntryLabels &&
                        xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                final boolean drawYOutside = drawValues &&
                        yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                final boolean drawXInside = drawEntryLabels &&
                        xValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
                final boolean drawYInside = drawValues &&
                        yValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;

                if (drawXOutside || drawYOutside) {

                    float valueLineLength1 = dataSet.getValueLinePart1Length();
                    float valueLinePart1OffsetPercentage = dataSet.getValueLinePart1OffsetPercentage() / 100.f;

                    float line1Radius;
                    float pt2x, pt2y;
                    float labelPtx, labelPty;

                    if (mChart.isDrawHoleEnabled()) {
                        float sliceXBase2 = radius * holeRadiusPercent;
                        // The first line point starts a set percentage of the way across the ring:
                        // radius 200, hole 50% and offset 40% give (200−100)×0.4+100 = 140 px.
                        line1Radius = (radius - sliceXBase2) * valueLinePart1OffsetPercentage + sliceXBase2;
                    } else {
                        line1Radius = radius * valueLinePart1OffsetPercentage;
                    }

                    float extendLine = UiUtil.dipToPxInt(75);
                    float pt1x = line1Radius * cosVal + center.x;
                    float pt1y = line1Radius * sinVal + center.y;
                    // The elbow of the leader line lies beyond the label radius by the part-1
                    // length factor: labelRadius 150 and factor 0.3 give 195 px.
                    float radiusOut = labelRadius * (1 + valueLineLength1);
                    pt2x = center.x + radiusOut * cosVal;
                    pt2y = center.y + radiusOut * sinVal;
                    // Labels whose middle angle falls between 90 and 270 degrees (the left half)
                    // extend 75 dp left and are right-aligned; all others extend right and are
                    // left-aligned.
                    double angle2 = sliceAngle2Center % 360f;
                    if (angle2 >= 90 && angle2 <= 270) {
                        labelPtx = pt2x - extendLine;
                        mValuePaint.setTextAlign(Paint.Align.RIGHT);
                    } else {
                        labelPtx = pt2x + extendLine;
                        mValuePaint.setTextAlign(Paint.Align.LEFT);
                    }
                    labelPty = pt2y;
                    // Both leader line segments are skipped when the data set's line color is
                    // 0x112233, and also for values of 1 or less unless drawAllLines is set.
                    if (dataSet.getValueLineColor() != 0x112233 && (value > 1 || drawAllLines)) {
                        c.drawLine(pt1x, pt1y, pt2x, pt2y, mValueLinePaint);
                        c.drawLine(pt2x, pt2y, labelPtx, labelPty, mValueLinePaint);
                    }

                    // The listener is only told about entry labels (x); a set that shows only
                    // values outside the slice produces no notification.
                    if (drawXOutside && drawYOutside) {
                        // The index is checked against the total entry count of the chart data,
                        // and entries without a label are skipped.
                        if (j < data.getEntryCount() && pe.getLabel() != null) {
                            notifyEntryLabel(c, j, pe.getLabel(), labelPtx, labelPty);
                        }
                    } else if (drawXOutside) {
                        if (j < data.getEntryCount() && pe.getLabel() != null) {
                            notifyEntryLabel(c, j, pe.getLabel(), labelPtx, labelPty);
                        }
                    }
                }

                if (drawXInside || drawYInside) {
                    // calculate the text position
                    float pt1x = labelRadius * cosVal + center.x;
                    float pt1y = labelRadius * sinVal + center.y;

                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    // Inside labels are moved down one line height when the value is shown too, or
                    // half a line when only the label is shown, keeping the pair centered on the
                    // point.
                    if (drawXInside && drawYInside) {
                        if (j < data.getEntryCount() && pe.getLabel() != null) {
                            notifyEntryLabel(c, j, pe.getLabel(), pt1x, pt1y + lineHeight);
                        }
                    } else if (drawXInside) {
                        if (j < data.getEntryCount() && pe.getLabel() != null) {
                            notifyEntryLabel(c, j, pe.getLabel(), pt1x, pt1y + lineHeight / 2f);
                        }
                    }
                }

                if (pe.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                    Drawable icon = pe.getIcon();
                    // The y offset of iconsOffset lengthens the icon's radius, while its x offset
                    // is added to the vertical coordinate.
                    float iconRadius = labelRadius + iconsOffset.y;

                    Utils.drawImage(
                            c,
                            icon,
                            (int) (iconRadius * cosVal + center.x),
                            (int) (iconRadius * sinVal + center.y + iconsOffset.x),
                            icon.getIntrinsicWidth(),
                            icon.getIntrinsicHeight());
                }

                xIndex++;
            }

            PieData pieData = mChart.getData();

            // The center wedges are only drawn for ProfitDistributionPieData; the pooled icons
            // offset is still recycled before skipping ahead.
            if (pieData == null || !(pieData instanceof ProfitDistributionPieData)) {
                MPPointF.recycleInstance(iconsOffset);
                continue;
            }

            ProfitDistributionPieData distributionData = (ProfitDistributionPieData) pieData;
            // The outline width equals the slice space, so wedge borders match the gaps of the
            // outer ring.
            strokePaint.setStrokeWidth(dataSet.getSliceSpace());

            // The center box is centered on the pie and its half-width is a quarter of the circle
            // box width: a 400 px box gives a 200 px square.
            float circleLeft = mChart.getCircleBox().width() * 0.25f;
            centerArcBox.left = center.x - circleLeft;
            centerArcBox.right = center.x + circleLeft;
            centerArcBox.top = center.y - circleLeft;
            centerArcBox.bottom = center.y + circleLeft;

            float arcStartAngle = (rotationAngle % 360);
            float sweepAngle = 0;
            String profitText = "";
            String lossText = "";
            String flatText = "";

            // A category at exactly 100 fills the whole center as one circle with no outline; the
            // other categories are not drawn.
            if (distributionData.profitSlice == 100) {
                fillPaint.setColor(distributionData.upColor);
                drawCenterArc(c, arcStartAngle, 360, center, profitText);
            } else if (distributionData.lossSlice == 100) {
                fillPaint.setColor(distributionData.downColor);
                drawCenterArc(c, arcStartAngle, 360, center, lossText);
            } else if (distributionData.flatSlice == 100) {
                fillPaint.setColor(distributionData.flatColor);
                drawCenterArc(c, arcStartAngle, 360, center, flatText);
            } else {
                if (distributionData.profitSlice > 0) {
                    fillPaint.setColor(distributionData.upColor);
                    // A share becomes degrees in proportion: profitSlice 25 gives 90 degrees, so
                    // the loss wedge starts 90 degrees after the rotation angle.
                    sweepAngle = (distributionData.profitSlice * 360) / 100;
                    drawCenterArc(c, arcStartAngle, sweepAngle, center, profitText);
                    // Each wedge starts where the previous one ended, wrapped into 0–360, in
                    // profit, loss, flat order.
                    arcStartAngle = (arcStartAngle + sweepAngle) % 360;
                }
                if (distributionData.lossSlice > 0) {
                    fillPaint.setColor(distributionData.downColor);
                    sweepAngle = (distributionData.lossSlice * 360) / 100;
                    drawCenterArc(c, arcStartAngle, sweepAngle, center, lossText);
                    arcStartAngle = (arcStartAngle + sweepAngle) % 360;
                }
                if (distributionData.flatSlice > 0) {
                    fillPaint.setColor(distributionData.flatColor);
                    sweepAngle = (distributionData.flatSlice * 360) / 100;
                    drawCenterArc(c, arcStartAngle, sweepAngle, center, flatText);
                }
            }

            // Returns the pooled icons offset taken for this data set.
            MPPointF.recycleInstance(iconsOffset);
        }

        MPPointF.recycleInstance(center);

        // Matches the save at the start of drawValues.
        c.restore();
    }

    /**
     * Left empty, so tapping or selecting an entry does not change how the chart is drawn.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

    }

    /**
     * Callback through which drawValues reports each entry's index and the canvas point where its
     * label belongs; the listener draws or positions the label itself.
     */
    public interface OnEntryLabelListener {
        /**
         * 实体标签
         */
        void onEntryLabel(int index, float x, float y);
    }

}
