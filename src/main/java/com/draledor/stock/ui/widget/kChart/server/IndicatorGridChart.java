/*
 * Draws the lower indicator pane of an intraday chart. drawContent calls drawGrid(2) when there is
 * no data; otherwise it updates the bar width, draws vertical divider lines placed by market type,
 * then hands the day's minute entries to the MACD, KDJ, RSI or volume drawer picked by extraText.
 * drawOverlay, when a touch handler is set and data exists, picks that indicator's max and min and
 * passes them with the view state to the handler. The canvas, data, paints and rectangles it uses
 * come from the base class.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.RectF;

import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;

import java.util.ArrayList;

public class IndicatorGridChart extends AbstractIndicatorChartServer<MinsChartData> {
    /**
     * Kept here as well as passed to the base class because drawAllLine reads it to choose the
     * scaled divider layout.
     */
    private boolean fullScreen2;

    public IndicatorGridChart(TouchEvent touch, boolean fullScreen2) {
        super(touch, fullScreen2);
        this.fullScreen2 = fullScreen2;
    }

    protected void drawIndicatorLines(ArrayList<LastDayQuote> datas, RectF rectF, int maxCandle, int moveIndex) {
        // Any text other than MACD, KDJ or RSI, VOL included, falls through to the volume drawer.
        switch (extraText) {
            case "MACD":
                drawMacd(canvas, rectF, datas, maxCandle, moveIndex);
                break;
            case "KDJ":
                drawKdj(canvas, rectF, datas, maxCandle, moveIndex);
                break;
            case "RSI":
                drawRsi(canvas, rectF, datas, maxCandle, moveIndex);
                break;
            default:
                drawVolume(canvas,rectF, datas, maxCandle, moveIndex);

        }
    }

    /**
     * Each line spans the full height of rectF. The market checks run in order and the first match
     * wins; if none matches and tradeDateStatus is blank, no lines are drawn.
     */
    protected void drawAllLine(RectF rectF, int dataType) {
        if (StockCodeUtils.isUsMarket(dataType)) {
            // Width is split into 6.5 units with lines at 1.5, 3 and 4.5 units; a width of 650
            // gives lines at 150, 300 and 450 from the left.
            float xW = (float) (rectF.width() / 6.5);
            canvas.drawLine((float) (rectF.left + 1.5 * xW), rectF.top, (float) (rectF.left + 1.5 * xW), rectF.bottom, gridPaint);
            canvas.drawLine(rectF.left + 3 * xW, rectF.top, rectF.left + 3 * xW, rectF.bottom, gridPaint);
            canvas.drawLine((float) (rectF.left + 4.5 * xW), rectF.top, (float) (rectF.left + 4.5 * xW), rectF.bottom, gridPaint);
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            float xW;
            // With starBoard, 4.5 units and lines at units 1, 2 and 3; otherwise lines at quarter,
            // half and three-quarter width.
            if (data.starBoard) {
                xW = (float) (rectF.width() / 4.5);
                for (int i = 1; i < 4; i++) {
                    canvas.drawLine(rectF.left + i * xW, rectF.top, rectF.left + i * xW, rectF.bottom, gridPaint);
                }
            } else {
                xW = rectF.width() / 4;
                for (int i = 1; i < 4; i++) {
                    canvas.drawLine(rectF.left + xW * i, rectF.top, rectF.left + xW * i, rectF.bottom, gridPaint);
                }
            }
        } else if (TextFormatUtils.isNonBlank(data.tradeDateStatus)) {
            float xW;
            if (dataType == 10009) {
                if (fullScreen2 && TextFormatUtils.isNotEmpty(data.getScaleType())) {
                    //全屏横竖屏
                    xW = rectF.width() / data.maxShow;
                    switch (data.getScaleType()) {
                        case "1":
                            canvas.drawLine(rectF.left + xW * 585, rectF.top, rectF.left + xW * 585, rectF.bottom, gridPaint);
                            canvas.drawLine(rectF.left + xW * 750, rectF.top, rectF.left + xW * 750, rectF.bottom, gridPaint);
                            break;
                        case "2":
                            canvas.drawLine(rectF.left + xW * 465, rectF.top, rectF.left + xW * 465, rectF.bottom, gridPaint);
                            canvas.drawLine(rectF.left + xW * 630, rectF.top, rectF.left + xW * 630, rectF.bottom, gridPaint);
                            break;
                        case "3":
                            canvas.drawLine(rectF.left + xW * 390, rectF.top, rectF.left + xW * 390, rectF.bottom, gridPaint);
                            canvas.drawLine(rectF.left + xW * 555, rectF.top, rectF.left + xW * 555, rectF.bottom, gridPaint);
                            break;
                    }
                } else {
                    // Fixed 960 slots: on a 960-wide rect the lines fall at 585 and 750.
                    xW = rectF.width() / 960;
                    canvas.drawLine(rectF.left + xW * 585, rectF.top, rectF.left + xW * 585, rectF.bottom, gridPaint);
                    canvas.drawLine(rectF.left + xW * 750, rectF.top, rectF.left + xW * 750, rectF.bottom, gridPaint);
                }
            } else {
                // 5.5 units with lines at 1, 2.5 and 4 units.
                xW = (float) (rectF.width() / 5.5);
                canvas.drawLine(rectF.left + 1 * xW, rectF.top, rectF.left + 1 * xW, rectF.bottom, gridPaint);
                canvas.drawLine((float) (rectF.left + 1 * xW + 1.5 * xW), rectF.top, (float) (rectF.left + 1 * xW + 1.5 * xW), rectF.bottom, gridPaint);
                canvas.drawLine(rectF.left + 4 * xW, rectF.top, rectF.left + 4 * xW, rectF.bottom, gridPaint);
            }
        }
    }

    @Override
    public void drawContent() {
        if (!hasData()) {
            drawGrid(2);
            return;
        }
        // The bar width is refreshed before any drawing so the indicator lines use the current
        // size; dividers are drawn first so the lines sit on top.
        updateBarWidth();
        drawAllLine(candleRect, data.dataType);
        // The full day is drawn: maxShow sets the slot count and moveIndex 0 means no scroll
        // offset.
        drawIndicatorLines(data.allMinsTradeEntitysList, candleRect, data.maxShow, 0);
    }

    @Override
    public void drawOverlay() {
        if (touchEvent != null && hasData()) {
            // These stay 0 for VOL and any other text, so the touch handler then gets a zero
            // range.
            float max = 0f;
            float min = 0f;
            switch (extraText) {
                case "MACD":
                    max = data.maxMACD;
                    min = data.minMACD;
                    break;
                case "KDJ":
                    max = data.maxKdj;
                    min = data.minKdj;
                    break;
                case "RSI":
                    max = data.maxRsi;
                    min = data.minRsi;
                    break;
                case "VOL":
            }
            touchEvent.drawLineTouch(extraText, canvas, data, barWidth, viewWidth, viewHeight, fullScreen, pageIndex, max, min);
        }
    }
}
