/*
 * Decides whether a floating ShinePointView marker should show the latest minute price on a chart,
 * and where to put it. It can also draw a previous-close line. drawPoint runs on each chart draw.
 * It picks the visible quotes (only the last day when multiDay) and that day's sub-rectangle, then
 * finds the last usable point. It reads status, market and timing keys from extraDataMap to choose
 * a PointState, maps the price to pixels and lays the view out centred there inside quotaView. A
 * posted hideTask detaches the view when its freeze time runs out. removeFromParent,
 * setEnabled(false) and setPointView also detach the view and cancel that task.
 */
package com.dordevo.quotes.ui.detail.k.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.kChart.utils.StockTypeUtils;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaStockView;
import com.draledor.stock.ui.widget.kChart.views.ShinePointView;

import java.util.List;
import java.util.Map;

public final class MinutePointController {
    /**
     * HIDDEN removes the marker, LATEST marks the last quote, and PREVIOUS_CLOSE marks the
     * previous close when no quote exists.
     */
    public static enum PointState { HIDDEN, LATEST, PREVIOUS_CLOSE }

    public interface PointListener {
        void onEnable();
        void onDisable();
    }

    private ShinePointView pointView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One shared Runnable instance, so removeCallbacks cancels exactly the hide that was posted
     * earlier.
     */
    private final Runnable hideTask = this::removeFromParent;
    private boolean enabled = true;

    private boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }
    /**
     * Walks days from last to first and returns the first one that has a non-empty Day5DateStrings
     * entry; e.g. five days with dates only for 0 to 2 gives 2. Returns -1 when there are no days
     * or none is dated.
     */
    private int findLastDayIndex(MinsChartData data) {
        if (data.minsTradeEntitysList == null || data.minsTradeEntitysList.isEmpty()) {
            return -1;
        }
        for (int index = data.minsTradeEntitysList.size() - 1; index >= 0; index--) {
            if (data.Day5DateStrings != null && index < data.Day5DateStrings.size() && data.Day5DateStrings.get(index) != null && !data.Day5DateStrings.get(index).isEmpty()) {
                return index;
            }
        }
        return -1;
    }
    /**
     * Returns the last index whose quote is non-null, has a finite numericValue and non-empty
     * text, so trailing placeholder slots are skipped; returns -1 for a null list or when none
     * qualify.
     */
    private int findLastPointIndex(List<LastDayQuote> points) {
        if (points == null) {
            return -1;
        }
        for (int index = points.size() - 1; index >= 0; index--) {
            LastDayQuote point = points.get(index);
            if (point != null && isFinite(point.numericValue) && point.text != null && !point.text.isEmpty()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The checks run in order, and the first failing one gives HIDDEN. Cache-only, non-tradable,
     * or a status other than "0" or "3" hides the point. So does a market code that is not numeric
     * (a null marketType also throws NumberFormatException) or not one of -3, -2, -1 or 1. So does
     * a pointType that is neither 99 nor equal to the code. Otherwise a point gives LATEST and a
     * previous close gives PREVIOUS_CLOSE; e.g. status "0", market "-1", pointType 99 with a point
     * gives LATEST.
     */
    public static PointState resolvePointState(
            String securityStatus,
            String marketType,
            int pointType,
            boolean tradable,
            boolean hasPoint,
            boolean hasPreviousClose,
            boolean cacheOnlyPoint
    ) {
        if (cacheOnlyPoint || !tradable
                || (!"0".equals(securityStatus) && !"3".equals(securityStatus))) {
            return PointState.HIDDEN;
        }

        int code;
        try {
            code = Integer.parseInt(marketType);
        } catch (NumberFormatException ignored) {
            return PointState.HIDDEN;
        }
        if (code != -3 && code != -2 && code != -1 && code != 1) {
            return PointState.HIDDEN;
        }

        if (pointType != 99 && pointType != code) {
            return PointState.HIDDEN;
        }
        if (hasPoint) {
            return PointState.LATEST;
        }
        if (hasPreviousClose) {
            return PointState.PREVIOUS_CLOSE;
        }
        return PointState.HIDDEN;
    }

    public void drawPoint(Canvas canvas, BaseQuotaStockView quotaView, MinsChartData data, RectF candleRect, float slotWidth, int slotCount, boolean cacheOnlyPoint, boolean multiDay) {
        // Any missing or hidden input detaches the view so no stale marker stays on screen.
        if (pointView == null || quotaView == null || !quotaView.isShown() || data == null || candleRect == null || candleRect.isEmpty()) {
            removeFromParent();
            return;
        }
        Map<String, String> extraData = data.extraDataMap;
        List<LastDayQuote> visibleList = data.allMinsTradeEntitysList;
        RectF drawRect = new RectF(candleRect);
        // Narrows drawRect to the last dated day's column. For the specific data types, column
        // widths follow interval counts: width 400 over 200 intervals gives 2 px each, so with
        // 50-interval days and lastDayIndex 2, left moves 200 px and the column is 100 px wide.
        // Other types split the width evenly between days.
        if (multiDay) {
            int lastDayIndex = findLastDayIndex(data);
            if (lastDayIndex < 0) {
                removeFromParent();
                return;
            }
            visibleList = data.minsTradeEntitysList.get(lastDayIndex);
            if (FutureDataTypeUtil.INSTANCE.isSpecificDataType(Integer.toString(data.dataType))) {
                // Math.max keeps a zero interval total from dividing by zero.
                float unitWidth = candleRect.width() / Math.max(1, data.getTotalIntervalSize());
                for (int index = 0; index < lastDayIndex; index++) {
                    drawRect.left += data.getDayIntervalSize(index) * unitWidth;
                }
                drawRect.right = drawRect.left + data.getDayIntervalSize(lastDayIndex) * unitWidth;
            } else {
                float unitWidth = candleRect.width() / data.minsTradeEntitysList.size();
                drawRect.left += lastDayIndex * unitWidth;
                drawRect.right = drawRect.left + unitWidth;
            }
        }

        int lastIndex = findLastPointIndex(visibleList);
        boolean hasPoint = lastIndex >= 0;
        float preClose = multiDay ? data.getPreClosePrice() : data.Yclose;
        // A previous-close fallback needs the status key and no usable point, plus a positive,
        // finite preClose.
        boolean hasPreviousClose = extraData.containsKey("minute_security_status") && !hasPoint && preClose > 0.0F && isFinite(preClose);
        String marketType = extraData.get("minute_market_type");
        String supportedMarkets = extraData.get("minute_supported_markets");
        // With a null supportedMarkets, every market counts as tradable. Otherwise the commas
        // force a whole-token match: "1,-1" wrapped as ",1,-1," contains ",-1," for market "-1".
        boolean tradable = supportedMarkets == null || ("," + supportedMarkets + ",").contains("," + marketType + ",");
        // For slotCount 99 the last price must also belong to marketType. Its market comes from
        // extraData, or else from the point's "us_pre_status" attribute, and is accepted when
        // absent.
        if (hasPoint && slotCount == 99) {
            String lastPriceMarket = extraData.get("minute_last_price_market");
            if (lastPriceMarket == null) {
                lastPriceMarket = visibleList.get(lastIndex).attributes.get("us_pre_status");
            }
            tradable = tradable && (lastPriceMarket == null || lastPriceMarket.equals(marketType));
        }
        // Time left before the point is hidden again; 0 when the response time cannot be read.
        long freezeRemaining = 30000L;
        // Remaining display time is 30000 ms minus the time since minute_response_time; e.g.
        // response 1000 and now 11000 leaves 20000. A missing or unparsable value keeps it at 0,
        // which later makes the point cache-only.
        if (extraData.containsKey("minute_security_status")) {
            freezeRemaining = 0L;
            try {
                freezeRemaining = 30000L - (System.nanoTime() / 1000000L - Long.parseLong(extraData.get("minute_response_time")));
            } catch (NumberFormatException ignored) {
            }
        }
        PointState state;
        // Without the status key only a simpler rule applies: a live, single-day, slotCount 1
        // point on a special trade status with status "0".
        if (!extraData.containsKey("minute_security_status")) {
            state = !cacheOnlyPoint && !multiDay && slotCount == 1 && hasPoint
                    && StockTypeUtils.isSpecialType(data.tradeStatusCode)
                    && "0".equals(data.status)
                    ? PointState.LATEST : PointState.HIDDEN;
        } else {
            // An expired freeze time or a "true" minute_from_cache flag also makes the point
            // cache-only, which hides it.
            cacheOnlyPoint = cacheOnlyPoint || freezeRemaining <= 0L
                    || Boolean.parseBoolean(extraData.get("minute_from_cache"));
            state = resolvePointState(
                    extraData.get("minute_security_status"),
                    marketType,
                    slotCount,
                    tradable,
                    hasPoint,
                    hasPreviousClose,
                    cacheOnlyPoint
            );
        }
        // A hidden state still continues when a previous close exists, because that case draws the
        // flat line below.
        if (PointState.HIDDEN == state && !hasPreviousClose) {
            removeFromParent();
            return;
        }
        float priceValue = hasPoint ? visibleList.get(lastIndex).numericValue : preClose;
        float maxValue = data.maxValueMins;
        float minValue = data.minValueMins;
        float verticalRange = maxValue - minValue;
        // Linear projection of price to pixels: min 10, max 12, bottom 300, height 200 and price
        // 11 gives 300 - 0.5 × 200 = 200. A flat range uses the vertical centre.
        float pointY = verticalRange > 0.0F
                ? drawRect.bottom - (priceValue - minValue) / verticalRange * drawRect.height()
                : drawRect.centerY();
        // A point sits lastIndex slots from the left edge; a previous close sits at the right
        // edge.
        float pointX = hasPoint
                ? drawRect.left + lastIndex * slotWidth
                : drawRect.right;
        // The right bound has 1 px of slack so a point landing exactly on the edge after rounding
        // is kept.
        if (!isFinite(pointX) || !isFinite(pointY) || pointX < drawRect.left || pointX > drawRect.right + 1.0F || pointY < candleRect.top || pointY > candleRect.bottom) {
            removeFromParent();
            return;
        }

        // Drawn before the enabled check, so the previous-close line appears even when the marker
        // is disabled or hidden.
        if (hasPreviousClose) {
            paint.setColor(ChartColors.minsLineColor);
            paint.setStrokeWidth(2.0F);
            canvas.drawLine(drawRect.left, pointY, drawRect.right, pointY, paint);
        }
        if (!enabled || PointState.HIDDEN == state) {
            removeFromParent();
            return;
        }

        // Re-parents only when needed, first detaching from any other parent.
        if (pointView.getParent() != quotaView) {
            removeFromParent();
            quotaView.addView(pointView);
        }
        pointView.setVisibility(View.VISIBLE);
        // Clears any earlier hide so at most one is pending, then schedules one for the remaining
        // freeze time.
        pointView.removeCallbacks(hideTask);
        if (extraData.containsKey("minute_security_status")) {
            pointView.postDelayed(hideTask, freezeRemaining);
        }
        // Centres the view on the point from its measured size, laying it out directly without a
        // layout pass.
        int left = Math.round(pointX - pointView.getMeasuredWidth() / 2.0F);
        int top = Math.round(pointY - pointView.getMeasuredHeight() / 2.0F);
        pointView.layout(left, top, left + pointView.getMeasuredWidth(), top + pointView.getMeasuredHeight());
    }

    /**
     * Does nothing when there is no view; otherwise cancels the pending hide and detaches the view
     * from any ViewGroup parent.
     */
    public void removeFromParent() {
        if (pointView != null) {
            pointView.removeCallbacks(hideTask);
        }
        if (pointView != null && pointView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pointView.getParent()).removeView(pointView);
        }
    }

    /**
     * Disabling detaches the view at once; enabling only takes effect on the next drawPoint.
     */
    public void setEnabled(boolean value) {
        enabled = value;
        if (!value) {
            removeFromParent();
        }
    }

    /**
     * Detaches the old view before swapping. The new value must be non-null because refreshView is
     * called on it.
     */
    public void setPointView(ShinePointView value) {
        removeFromParent();
        pointView = value;
        pointView.refreshView();
    }
}
