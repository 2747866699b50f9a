/*
 * Draws an intraday minute chart. drawContent works in this order when data is present: it sizes
 * the bars, draws the vertical session dividers, the grid and the time labels, then the price and
 * second-series lines with a gradient fill, the axis labels, the previous-close dashed line and
 * the last price, and finally reports the newest entry to touchEvent when the chart is not being
 * touched. drawAllLine and drawTimeByDay take the same market branches, so each divider falls
 * where its time label is centred. A ShinePointView is placed on the last plotted point.
 * Subclasses can shape the lines through setPoint, isConnectEnabled and isBreakPoint.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.hs.kchart.util.ChartUtil;
import com.dordevo.kchart.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.utils.AxisLabelUtils;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.kChart.utils.QuoteUtils2;
import com.draledor.stock.ui.widget.kChart.utils.StockTypeUtils;
import com.draledor.stock.ui.widget.kChart.views.ShinePointView;

import java.util.ArrayList;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;

/**
 * 类描述: 分时图的刻画类
 */

public class TimeLineRenderer<T extends MinsChartData> extends AbstractIndicatorChartServer<T> {

    /**
     * fillPaint paints the gradient area under the price line, linePaint draws the numericValue
     * series, and strokePaint draws the numericValue2 series in the average-price colour.
     */
    protected Paint fillPaint, linePaint, strokePaint;

    /**
     * Marker placed over the newest point; it is attached to quotaView only when it is first laid
     * out.
     */
    protected ShinePointView shinePointView;

    //是否是夜盘交易
    protected boolean isNightSession;

    /**
     * Hook that drawMinuteArea calls for each non-null point with that point's x; it does nothing
     * here.
     */
    protected void setPoint(RectF parent, float x, LastDayQuote lastDayQuote) {
    }

    /**
     * The paints are built in the constructor, so they exist before any draw call.
     */
    public TimeLineRenderer(TouchEvent touchEvent, boolean isChestModle) {
        super(touchEvent, isChestModle);
        initPaints3();
    }

    private void layoutShinePoint(float x, float y) {

        // Placement waits until both the marker and its host container are set.
        if (shinePointView == null || quotaView == null) {
            return;
        }

        // The marker is added only while the host has no children, which keeps repeated frames
        // from adding it again.
        if (quotaView.getChildCount() == 0) {
            quotaView.addView(shinePointView);
        }

        // The marker is shown only for a special trade status with status "0"; in every other case
        // it is hidden but still laid out.
        if (StockTypeUtils.isSpecialType(data.tradeStatusCode) && data.status.equals("0")) {
            shinePointView.setVisibility(View.VISIBLE);
        } else {
            shinePointView.setVisibility(View.INVISIBLE);
        }


        // Centres the marker on (x, y) using its measured size. For example, a 20×20 marker at
        // (100, 50) gets the bounds 90, 40, 110, 60.
        if (shinePointView != null) {
            shinePointView.layout((int) (x - shinePointView.getMeasuredWidth() / 2),
                    (int) (y - shinePointView.getMeasuredHeight() / 2),
                    (int) (x + shinePointView.getMeasuredWidth() / 2),
                    (int) (y + shinePointView.getMeasuredHeight() / 2));
        }
    }


    /**
     * Paints for the area fill and the two series lines, with stroke width 2 for both lines.
     */
    private void initPaints3() {

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(ChartColors.minsLineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        linePaint.setTextAlign(Paint.Align.LEFT);

        strokePaint = new Paint();
        strokePaint.setColor(ChartColors.averagePriceLineColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Default hooks: consecutive points are always joined and no index counts as a break.
     */
    protected boolean isConnectEnabled() {
        return true;
    }

    protected boolean isBreakPoint(int index) {
        return false;
    }

    /**
     * 绘制分时走势线和填充区域
     */
    public void drawMinuteArea(Canvas canvas, RectF parent, ArrayList<? extends ChartDataBean> points,
                               int maxShowCount, boolean isLineChart) {

        // An empty or null list draws nothing, not even the marker.
        if (points == null || points.isEmpty()) {
            return;
        }

        // Each slot moves x right by barWidth, starting at parent.left, so slot i sits at left + i
        // × barWidth.
        float x = barWidth;
        float startX = parent.left;

        // maxValue tracks the highest numericValue, so that the gradient later starts at that
        // price's y.
        float maxValue = 0;
        Path path = new Path();

        PointF lastPointF1 = null;
        PointF lastPointF2 = null;

        float startY, endY;

        final int size = points.size();

        for (int i = 0; i < size; i++) {

            LastDayQuote minsTradeEntity = null;

            if (i < points.size()) {
                minsTradeEntity = (LastDayQuote) points.get(i);
            }

            // A null slot keeps the fill outline on the baseline and moves x on without updating
            // the previous points. The next real point is therefore joined straight to the last
            // real one, bridging the gap.
            if (minsTradeEntity == null) {

                if (i == 0) {
                    path.moveTo(startX - x, parent.bottom);
                } else {
                    path.lineTo(startX - x, parent.bottom);
                }

                startX += x;
                continue;
            }

            float entityPrice1 = minsTradeEntity.numericValue;
            float entityPrice2 = minsTradeEntity.numericValue2;

            startY = valueToY(entityPrice1, parent);
            endY = valueToY(entityPrice2, parent);

            // The first point starts the outline on the baseline and rises to the price, which
            // closes the fill on the left side.
            if (i == 0) {
                path.moveTo(startX, parent.bottom);
                path.lineTo(startX, startY);
            } else if (i == size - 1) {

                // The last point ends the outline. If the series fills every slot (size equals
                // maxShowCount, e.g. 240 of 240), the fill stretches to parent.right; otherwise it
                // stops at the point's own x. Either way it then drops to the baseline.
                float tempX = startX;

                if (size == maxShowCount) {
                    tempX = parent.right;
                }

                path.lineTo(tempX, startY);
                path.lineTo(tempX, parent.bottom);
            } else {
                path.lineTo(startX, startY);
            }

            // Keeps the highest numericValue seen so far.
            maxValue = (maxValue < entityPrice1) ? entityPrice1 : maxValue;

            setPoint(parent, startX, minsTradeEntity);

            // Drawn for every non-null point against the minute range maxValueMins to
            // minValueMins.
            drawEntrustLine(minsTradeEntity, data.maxValueMins, data.minValueMins, parent);

            // Each segment runs from the previous point to this one. A subclass can return true
            // from isBreakPoint(i - 1) to leave out the segment that follows a break.
            if (i > 0 && !isBreakPoint(i - 1)) {

                if (isConnectEnabled() && lastPointF1 != null) {
                    // The strokePaint line follows numericValue2, which endY holds;
                    // isConnectEnabled lets a subclass turn it off.
                    canvas.drawLine(lastPointF1.x, lastPointF1.y, startX, endY, strokePaint);
                }

                if (lastPointF2 != null) {
                    // The linePaint line follows numericValue, which startY holds.
                    canvas.drawLine(lastPointF2.x, lastPointF2.y, startX, startY, linePaint);
                }
            }

            //最新浮层值
            hoverText = String.valueOf(minsTradeEntity.numericValue);

            // For a line chart, the last point places the marker at the price and leaves the loop;
            // the outline has already been closed above.
            if (i == size - 1 && isLineChart) {
                layoutShinePoint(startX, startY);
                break;
            }

            // The previous points are saved only after a real point, which is why null slots are
            // bridged.
            lastPointF2 = new PointF(startX, startY);
            lastPointF1 = new PointF(startX, endY);

            startX += x;
        }

        // The highest price becomes a y value, so the gradient runs from that y down to the
        // baseline.
        maxValue = valueToY(maxValue, parent);

        LinearGradient linearGradient = null;

        // If the gradient cannot be built, the fill falls back to the solid lower colour.
        try {
            linearGradient = new LinearGradient(parent.left, maxValue, parent.left, parent.bottom,
                    ResourceUtils.getColor(R.color.klineminsup),
                    ResourceUtils.getColor(R.color.klineminsdown), Shader.TileMode.CLAMP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (linearGradient != null) {
            fillPaint.setShader(linearGradient);
        } else {
            fillPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown));
        }

        // A flat range, where max equals min, skips the fill; the lines drawn in the loop stay on
        // the canvas.
        if (data.maxValueMins != data.minValueMins) {

            try {
                canvas.drawPath(path, fillPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hides the marker without detaching it from its host.
     */
    protected void hideShinePoint() {
        if (shinePointView != null) {
            shinePointView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Assigning the marker refreshes it straight away.
     */
    public void setShinePoint(ShinePointView shinePointView) {
        this.shinePointView = shinePointView;
        this.shinePointView.refreshView();
    }

    /**
     * Clearing the hover also hides the marker before the base state is cleared.
     */
    @Override
    protected void clearHover() {
        hideShinePoint();
        super.clearHover();
    }

    /**
     * 绘制坐标轴文字
     */
    protected void draViewText(RectF parent, RectF parentDown, MinsChartData data) {

        // Max, min and previous close all being zero is taken as no quote data, so only the legend
        // text is drawn.
        if (data.maxValueMins == 0 && data.minValueMins == 0 && data.Yclose == 0) {

            drawLegendText();
            return;
        }

        // One label list comes from ChartUtil, which takes the touch index into account; the other
        // comes from AxisLabelUtils, which uses the previous close and the parent rect.
        // drawTextPairs draws the two lists together.
        ArrayList<String> textList = ChartUtil.INSTANCE.getMaxMinTextList(data.maxValueMins, data.minValueMins,
                viewport.topPadding, viewport.bottomPadding, candleRect, getTouchIndex());

        ArrayList<String> leftMaxMinText = AxisLabelUtils.buildYAxisLabels(data.maxValueMins, data.minValueMins,
                viewport.topPadding, viewport.bottomPadding, data.Yclose, parent);
        drawTextPairs(textList, leftMaxMinText, textPaint, false);

    }


    /**
     * Draws vertical session dividers across parent. Each branch must keep the same positions as
     * the matching branch in drawTimeByDay, or the labels stop lining up with the lines. A
     * non-blank tradeDateStatus outside the US and third markets draws no dividers.
     */
    protected void drawAllLine(RectF parent, int dataType) {

        if (StockCodeUtils.isUsMarket(dataType)) {

            // US market: the width is split into 6.5 units with dividers at 1.5, 3 and 4.5 units.
            // For example, a width of 650 gives lxSpace 100 and lines at 150, 300 and 450.
            float lxSpace = (float) (parent.width() / 6.5);
            canvas.drawLine((float) (parent.left + lxSpace * 1.5), parent.top,
                    (float) (parent.left + lxSpace * 1.5), parent.bottom, gridPaint);
            canvas.drawLine(parent.left + (lxSpace * 3), parent.top, parent.left + (lxSpace * 3), parent.bottom, gridPaint);
            canvas.drawLine((float) (parent.left + lxSpace * 4.5), parent.top,
                    (float) (parent.left + lxSpace * 4.5), parent.bottom, gridPaint);

        } else if (StockCodeUtils.isThirdMarket(dataType)) {

            float lxSpace;
            // starBoard uses 4.5 units with lines at 1, 2 and 3 units, so the last span is 1.5
            // units wide; the other case splits the width into equal quarters.
            if (data.starBoard) {
                lxSpace = (float) (parent.width() / 4.5);
                canvas.drawLine(parent.left + lxSpace, parent.top, parent.left + lxSpace, parent.bottom, gridPaint);
                canvas.drawLine(parent.left + (lxSpace * 2), parent.top, parent.left + (lxSpace * 2), parent.bottom, gridPaint);
                canvas.drawLine(parent.left + (lxSpace * 3), parent.top, parent.left + (lxSpace * 3), parent.bottom, gridPaint);
            } else {
                lxSpace = parent.width() / 4;

                canvas.drawLine(parent.left + lxSpace, parent.top, parent.left + lxSpace, parent.bottom, gridPaint);
                canvas.drawLine(parent.left + (lxSpace * 2), parent.top, parent.left + (lxSpace * 2), parent.bottom, gridPaint);
                canvas.drawLine(parent.left + (lxSpace * 3), parent.top, parent.left + (lxSpace * 3), parent.bottom, gridPaint);
            }

        } else if (TextFormatUtils.isBlank(data.tradeDateStatus)) {

            // Only a dataType of 10009 takes this slot-based layout.
            if (dataType == 10009) {
                // In a night session with a scale type, each slot is width / maxShow wide and the
                // dividers sit at fixed slot indices for scale types "1", "2" and "3". Any other
                // scale value draws no dividers.
                if (isNightSession && TextFormatUtils.isNonBlank(data.getScaleType())) {

                    float itemWidth = parent.width() / data.maxShow;
                    //夜盘
                    switch (data.getScaleType()) {
                        case "1":
                            canvas.drawLine(parent.left + (itemWidth * 585), parent.top, parent.left + (itemWidth * 585), parent.bottom,
                                    gridPaint);
                            canvas.drawLine(parent.left + (itemWidth * 750), parent.top, parent.left + (itemWidth * 750), parent.bottom,
                                    gridPaint);
                            break;
                        case "2":
                            canvas.drawLine(parent.left + (itemWidth * 465), parent.top, parent.left + (itemWidth * 465), parent.bottom,
                                    gridPaint);
                            canvas.drawLine(parent.left + (itemWidth * 630), parent.top, parent.left + (itemWidth * 630), parent.bottom,
                                    gridPaint);
                            break;
                        case "3":
                            canvas.drawLine(parent.left + (itemWidth * 390), parent.top, parent.left + (itemWidth * 390), parent.bottom,
                                    gridPaint);
                            canvas.drawLine(parent.left + (itemWidth * 555), parent.top, parent.left + (itemWidth * 555), parent.bottom,
                                    gridPaint);
                            break;
                    }

                } else {
                    // Otherwise a fixed 960 slots is assumed. For example, a width of 960 gives
                    // dividers at 585 and 750.
                    float itemWidth = parent.width() / 960;

                    canvas.drawLine(parent.left + (itemWidth * 585), parent.top, parent.left + (itemWidth * 585), parent.bottom,
                            gridPaint);
                    canvas.drawLine(parent.left + (itemWidth * 750), parent.top, parent.left + (itemWidth * 750), parent.bottom,
                            gridPaint);
                }

            } else {
                // The remaining markets use 5.5 units with lines at 1, 2.5 and 4 units.
                float lxSpace = (float) (parent.width() / 5.5);
                canvas.drawLine(parent.left + lxSpace, parent.top, parent.left + lxSpace, parent.bottom, gridPaint);
                canvas.drawLine((float) (parent.left + lxSpace * 2.5), parent.top,
                        (float) (parent.left + lxSpace * 2.5), parent.bottom, gridPaint);
                canvas.drawLine(parent.left + (lxSpace * 4), parent.top, parent.left + (lxSpace * 4),
                        parent.bottom, gridPaint);
            }
        }
    }


    //绘制时间
    public void drawTimeByDay(Canvas canvas, RectF parent, int dataType) {

        // The labels sit below the chart by the grid spacing plus the label spacing.
        float yPos = parent.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing;
        String strTime2;

        if (StockCodeUtils.isUsMarket(dataType)) {
            float lxSpace = (float) (parent.width() / 6.5);
            // The first label is left-aligned and inset by pointRadius, the middle labels are
            // centred on their divider by subtracting half their measured width, and the last
            // label is right-aligned with the same inset.
            canvas.drawText("9:30", parent.left + ChartDimens.pointRadius, yPos, labelPaint);

            strTime2 = "11:00";
            canvas.drawText(strTime2, (float) (parent.left + lxSpace * 1.5 - labelPaint.measureText(strTime2) / 2), yPos, labelPaint);

            strTime2 = "12:30";
            canvas.drawText(strTime2, (float) (parent.left + lxSpace * 3) - labelPaint.measureText(strTime2) / 2, yPos, labelPaint);

            strTime2 = "14:00";
            canvas.drawText(strTime2, (float) (parent.left + lxSpace * 4.5 - labelPaint.measureText(strTime2) / 2), yPos, labelPaint);

            strTime2 = "16:00";
            canvas.drawText(strTime2, parent.right - labelPaint.measureText(strTime2) - ChartDimens.pointRadius, yPos, labelPaint);

        } else if (StockCodeUtils.isThirdMarket(dataType)) {

            String strTime;
            float lxSpace;

            // These positions mirror drawAllLine's starBoard split of 4.5 units and the quarter
            // split used otherwise.
            if (data.starBoard) {
                lxSpace = (float) (parent.width() / 4.5);
                canvas.drawText("9:30", parent.left + ChartDimens.pointRadius, yPos, labelPaint);


                strTime = "10:30";
                canvas.drawText(strTime, parent.left + lxSpace - labelPaint.measureText(strTime) / 2, yPos, labelPaint);

                strTime = "11:30/13:00";
                canvas.drawText(strTime, parent.left + lxSpace * 2 - labelPaint.measureText(strTime) / 2, yPos, labelPaint);

                strTime = "14:00";
                canvas.drawText(strTime, parent.left + lxSpace * 3 - labelPaint.measureText(strTime) / 2, yPos, labelPaint);

                strTime = "15:30";
                canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos, labelPaint);

            } else {
                lxSpace = parent.width() / 4;
                canvas.drawText("9:30", parent.left + ChartDimens.pointRadius, yPos, labelPaint);


                strTime = "10:30";
                canvas.drawText(strTime, parent.left + lxSpace - labelPaint.measureText(strTime) / 2, yPos, labelPaint);


                strTime = "11:30/13:00";
                canvas.drawText(strTime, parent.left + lxSpace * 2 - labelPaint.measureText(strTime) / 2, yPos, labelPaint);


                strTime = "14:00";
                canvas.drawText(strTime, parent.left + lxSpace * 3 - labelPaint.measureText(strTime) / 2, yPos, labelPaint);

                strTime = "15:00";
                canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos, labelPaint);
            }
        } else if (TextFormatUtils.isBlank(data.tradeDateStatus)) {

            String strTime;
            float lxSpace;


            if (dataType == 10009) {
                if (isNightSession && TextFormatUtils.isNonBlank(data.getScaleType())) {

                    // Uses the same slot width and indices as the night-session dividers in
                    // drawAllLine.
                    float itemWidth = parent.width() / data.maxShow;
                    //夜盘
                    switch (data.getScaleType()) {

                        case "1":
                            canvas.drawText("17:16", parent.left + ChartDimens.pointRadius, yPos, labelPaint);

                            strTime = "9:15";
                            canvas.drawText(strTime, parent.left + (itemWidth * 585) - labelPaint.measureText(strTime) / 2, yPos,
                                    labelPaint);
                            strTime = "13:00";
                            canvas.drawText(strTime, parent.left + (itemWidth * 750) - labelPaint.measureText(strTime) / 2, yPos,
                                    labelPaint);

                            strTime = "16:30";
                            canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos,
                                    labelPaint);
                            break;

                        case "2":
                            //夜盘
                            canvas.drawText("17:16", parent.left + ChartDimens.pointRadius, yPos, labelPaint);

                            strTime = "9:15";
                            canvas.drawText(strTime, parent.left + (itemWidth * 465) - labelPaint.measureText(strTime) / 2, yPos,
                                    labelPaint);
                            strTime = "13:00";
                            canvas.drawText(strTime, parent.left + (itemWidth * 630) - labelPaint.measureText(strTime) / 2, yPos,
                                    labelPaint);

                            strTime = "16:30";
                            canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos,
                                    labelPaint);
                            break;

                        case "3":
                            //夜盘
                            canvas.drawText("17:16", parent.left + ChartDimens.pointRadius, yPos, labelPaint);

                            strTime = "23:45";
                            canvas.drawText(strTime, parent.left + (itemWidth * 390) - labelPaint.measureText(strTime) / 2, yPos,
                                    labelPaint);
                            strTime = "13:00";
                            canvas.drawText(strTime, parent.left + (itemWidth * 555) - labelPaint.measureText(strTime) / 2, yPos,
                                    labelPaint);

                            strTime = "16:30";
                            canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos,
                                    labelPaint);
                            break;
                    }
                } else {
                    float itemWidth = parent.width() / 960;
                    String strTime3;

                    // Full-screen mode shows combined labels at the same two divider positions.
                    if (fullScreen) {
                        strTime = "3:00/9:15";
                        strTime3 = "12:00/13:00";
                    } else {
                        strTime = "9:15";
                        strTime3 = "13:00";
                    }

                    canvas.drawText("17:16", parent.left + ChartDimens.pointRadius, yPos, labelPaint);
                    canvas.drawText(strTime, parent.left + (itemWidth * 585) - labelPaint.measureText(strTime) / 2, yPos,
                            labelPaint);

                    canvas.drawText(strTime3, parent.left + (itemWidth * 750) - labelPaint.measureText(strTime3) / 2, yPos,
                            labelPaint);

                    strTime = "16:30";
                    canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos,
                            labelPaint);
                }

            } else {
                // Matches the 5.5-unit divider positions in drawAllLine.
                lxSpace = (float) (parent.width() / 5.5);
                canvas.drawText("9:30", parent.left + ChartDimens.pointRadius, yPos, labelPaint);


                strTime = "10:30";
                canvas.drawText(strTime, parent.left + lxSpace - labelPaint.measureText(strTime) / 2, yPos, labelPaint);


                strTime = "12:00/13:00";
                canvas.drawText(strTime, (float) (parent.left + lxSpace * 2.5 - labelPaint.measureText(strTime) / 2), yPos,
                        labelPaint);


                strTime = "14:30";
                canvas.drawText(strTime, parent.left + lxSpace * 4 - labelPaint.measureText(strTime) / 2, yPos, labelPaint);

                strTime = "16:00";
                canvas.drawText(strTime, parent.right - labelPaint.measureText(strTime) - ChartDimens.pointRadius, yPos, labelPaint);
            }

        } else if (data.tradeDateStatus.equals(QuoteUtils2.DEFAULT_FLAG)) {
            // The default-flag status gets only a start and an end label; any other non-blank
            // status gets a different pair. No dividers are drawn in either case.
            canvas.drawText("16:15", parent.left + ChartDimens.pointRadius, yPos, labelPaint);
            strTime2 = "18:30";
            canvas.drawText(strTime2, parent.right - labelPaint.measureText(strTime2) - ChartDimens.pointRadius, yPos, labelPaint);
        } else {
            canvas.drawText("14:15", parent.left + ChartDimens.pointRadius, yPos, labelPaint);
            strTime2 = "16:30";
            canvas.drawText(strTime2, parent.right - labelPaint.measureText(strTime2) - ChartDimens.pointRadius, yPos, labelPaint);
        }
    }


    @Override
    public void drawContent() {

        // Without data only the base layer is drawn.
        if (!hasData()) {
            drawBase();
            return;
        }

        // The bar width must be updated before drawMinuteArea, which steps x by barWidth.
        updateBarWidth();

        // Dividers and grid go first so that the fill and the lines paint over them.
        drawAllLine(candleRect, data.dataType);

        drawGrid(chartRect);

        drawTimeByDay(canvas, chartRect, data.dataType);

        ArrayList<LastDayQuote> minsTradeEntitys = data.allMinsTradeEntitysList;
        drawMinuteArea(canvas, candleRect, minsTradeEntitys, data.maxShow, true);
        draViewText(candleRect, chartRect, data);

        // The shared dashed paint is recoloured every frame before the previous-close line is
        // drawn.
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.yClose));
        drawHorizontalLine(data.Yclose, candleRect, dashLinePaint);

        // The last-price marker is left out during a night session.
        if (!isNightSession) {
            drawLastPrice();
        }

        // When the chart is not being touched, touchEvent receives the newest entry, or null when
        // the list is empty, so its listener can show the latest values.
        if (!touched) {

            ArrayList<LastDayQuote> collection = data.allMinsTradeEntitysList;

            if (!CollectionUtils2.isEmptyCollection(collection)) {
                LastDayQuote minsTradeEntity = collection.get(collection.size() - 1);

                if (touchEvent != null) {
                    touchEvent.notifyRelease(minsTradeEntity);
                }

            } else {
                if (touchEvent != null) {
                    touchEvent.notifyRelease(null);
                }
            }
        }
    }
}
