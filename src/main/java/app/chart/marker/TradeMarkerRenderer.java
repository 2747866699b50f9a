/*
 * Draws a candlestick chart and overlays buy, sell and transfer icons at trades placed on it.
 * setPoint is reached through setSelf. When ChartSettings.flagFive is on, it takes the first trade
 * of a quote, computes its pixel position and appends it to tradeMarkers. drawContent clears that
 * list before the candle or scale step and calls drawTradeMarkers at the very end, so the icons
 * drawn are those added since the clear and they sit on top of every other layer. Without data,
 * drawing is left to the base class.
 */
package app.chart.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kchart.rect.CandleMainRectF;
import com.dordevo.post.R;
import com.dordevo.trade.positions.PositionService;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.server.KlineDrawServer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;

import java.util.ArrayList;

import app.chart5.ChartSizes;
import router.ProviderHub;

@Instrumented
public class TradeMarkerRenderer extends KlineDrawServer {
    /**
     * Trades positioned during the current drawing pass, each carrying its own x and y; cleared at
     * the start of every drawContent call that has data.
     */
    private final ArrayList<TradeListBean> tradeMarkers = new ArrayList<>();
    private final Bitmap sellIcon;
    private final Bitmap buyIcon;
    private final Bitmap transferIcon;
    protected PositionService markerStyle = ProviderHub.getPositionCostCalc();

    /**
     * The three icons are decoded here once from resources and reused on every frame rather than
     * decoded per draw.
     */
    public TradeMarkerRenderer(TouchEvent touchEvent, boolean showTime, ChartDataWindow.LoadCallback loadCallback, Context context) {
        super(touchEvent, showTime, loadCallback, context);
        sellIcon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qt_k_trade_s);
        buyIcon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qt_k_trade_b);
        transferIcon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qt_k_trade_t);
    }

    @Override
    public void drawContent() {
        // With no data the base class draws on its own, and no markers are gathered or drawn.
        if (!hasData()) {
            super.drawContent();
            return;
        }
        drawVerticalLine(chartRect);
        // Emptied before the candles are drawn so that markers from the previous frame are not
        // drawn again or duplicated.
        tradeMarkers.clear();
        // At zoom 0.3 or below, drawScale takes the place of drawKline and drawMainIndex.
        if (zoom <= 0.3f) {
            drawScale(canvas, candleRect);
        } else {
            drawKline(canvas, candleRect);
            drawMainIndex();
        }

        // Max and min price labels are drawn only when a price range exists; the shared text paint
        // gets the primary text colour and top-margin size just before.
        if (hasPriceRange) {
            touchTextPaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary));
            touchTextPaint.setTextSize(ChartSizes.topMargin);
            drawMax(canvas, touchTextPaint, candleRect, maxPrice, maxX);
            drawMin(canvas, touchTextPaint, candleRect, minPrice, minX);
        }
        drawTextDate(canvas, chartRect);
        drawMaxMinText();
        drawLastPriceLine();
        // Called last so the icons are painted over candles, labels and the last price line.
        drawTradeMarkers();
    }

    /**
     * Picks an icon by the upper-cased trade flag: S for sell, B for buy, T for transfer; any
     * other flag draws nothing. Each bitmap's top-left corner goes at the stored x and y. setPoint
     * only adds items whose flag is non-blank, so toUpperCase has a string to work on.
     */
    private void drawTradeMarkers() {
        if (tradeMarkers.size() > 0) {
            for (int i = 0; i < tradeMarkers.size(); i++) {
                TradeListBean tradeMarker = tradeMarkers.get(i);
                String tradeFlag = tradeMarker.getTradeFlag().toUpperCase();
                float x = tradeMarker.getX();
                float y = tradeMarker.getY();

                if (StringUtils2.equalsNonBlank(tradeFlag, "S")) {
                    canvas.drawBitmap(sellIcon, x, y, axisPaint);
                } else if (StringUtils2.equalsNonBlank(tradeFlag, "B")) {
                    canvas.drawBitmap(buyIcon, x, y, axisPaint);
                } else if (StringUtils2.equalsNonBlank(tradeFlag, "T")) {
                    canvas.drawBitmap(transferIcon, x, y, axisPaint);
                }

            }
        }
    }

    /**
     * Ignores the quote's own candle rectangle and places the marker against graphicsRect.
     */
    @Override
    protected void setSelf(StockQuote stockQuote, CandleMainRectF calendarMainRectF, RectF graphicsRect, float x) {
        setPoint(graphicsRect, x, stockQuote);
    }

    /**
     * Uses only the first trade of a quote, and only when ChartSettings.flagFive is set and that
     * item is non-null with a non-blank flag. data must be an IndexCandleEntity, since it is cast
     * to that type to read its price bounds.
     */
    @Override
    protected void setPoint(RectF rect, float x, StockQuote stockQuote) {
        if (ChartSettings.flagFive) {
            float tX;// X轴位置
            float tY;// Y轴位置
            if (stockQuote.tradeList != null && stockQuote.tradeList.size() > 0) {
                TradeListBean tradeItem = stockQuote.tradeList.get(0);
                if (tradeItem != null && StringUtils2.isNonBlank(tradeItem.getTradeFlag())) {
                    // Centre of the bar, moved left by 5 dp.
                    tX = x + barWidth / 2.0f - UiUtil.dipToPxFloat(5);
                    float y = stockQuote.getUpperBound();
                    // Maps the quote's upper bound linearly from minValueK..maxValueK onto the
                    // rect, with higher prices nearer the top, then lifts it 12 dp to sit above
                    // the candle. Example: bounds 10 and 20, upper bound 15, rect top 0 and height
                    // 200 give 0 + (1 - 0.5) * 200 = 100, and then 100 minus 12 dp.
                    tY = rect.top +
                            (1 - (y - ((IndexCandleEntity) data).minValueK)
                                    / (((IndexCandleEntity) data).maxValueK - ((IndexCandleEntity) data).minValueK)) * rect.height() -
                            UiUtil.dipToPxInt(12);
                    // Keeps an icon that was lifted above the chart from going past the chart's
                    // top edge.
                    if (tY < chartRect.top) tY = chartRect.top;
                    tradeItem.setX(tX);
                    tradeItem.setY(tY);
                    tradeMarkers.add(tradeItem);
                }
            }
        }
    }
}
