/*
 * Draws an intraday minute chart on the canvas and then places a live-price point marker over it.
 * When there is no data it defers to the superclass. Otherwise it draws, in order, the lines, the
 * grid, the time axis, the area (or a flat previous-close line), the text, the Yclose line, an
 * optional title price line and the last price. It then reports the latest quote to touchEvent.
 * drawContent hands the same data and rectangle to MinutePointController, which onEnable and
 * onDisable switch on and off. Builder2 gathers construction options, which the protected
 * constructor reads through static getters.
 */
package com.dordevo.quotes.ui.detail.k.server;

import android.content.Context;

import com.dordevo.kchart.biz.server.MinServer;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.OptionComboMinsEntity;
import com.dordevo.trade.positions.PositionService;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.views.ShinePointView;

import java.util.ArrayList;

import router.ProviderHub;

public class MinuteChartServer extends MinServer implements MinutePointController.PointListener {
    protected Context context;
    /**
     * Owns the floating point view; drawContent positions it each frame, and onEnable, onDisable
     * and setMinutePointView change its state.
     */
    protected final MinutePointController pointController = new MinutePointController();
    /**
     * Taken from ProviderHub when the instance is created; isLoading() on it decides whether the
     * title price line is drawn.
     */
    protected PositionService tradeProvider = ProviderHub.getPositionCostCalc();
    /** The chart shows cached data (set from the builder): no last-price marker, and the latest point comes from the cache. */
    protected boolean fromCache;

    private void drawContent2() {
        // Every cast of data to MinsChartData below runs only after hasData() passes; without data
        // the superclass draws its empty state instead.
        if (!hasData()) {
            super.drawContent();
            return;
        }
        this.updateBarWidth();
        this.drawAllLine(this.candleRect, ((MinsChartData)this.data).dataType);
        this.drawGrid(this.chartRect);
        this.drawTimeByDay(this.canvas, this.chartRect, ((MinsChartData)this.data).dataType);
        ArrayList<LastDayQuote> allMinsTradeEntitysList = ((MinsChartData)this.data).allMinsTradeEntitysList;
        // A previous-close-only combo entity gets a single flat line at Yclose in primary text
        // colour instead of the filled minute area.
        if (data instanceof OptionComboMinsEntity && ((OptionComboMinsEntity)data).getPreviousCloseOnly()) {
            dashLinePaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary));
            drawHorizontalLine(((MinsChartData)this.data).Yclose, this.candleRect, dashLinePaint);
        } else {
            this.drawMinuteArea(this.canvas, this.candleRect, allMinsTradeEntitysList, ((MinsChartData)this.data).maxShow, true);
        }
        this.draViewText(this.candleRect, this.chartRect, this.data);
        // dashLinePaint is shared, so its colour is reset before each line; this Yclose line is
        // skipped when the flat line above was already drawn at Yclose.
        if (!(data instanceof OptionComboMinsEntity && ((OptionComboMinsEntity)data).getPreviousCloseOnly())) {
            dashLinePaint.setColor(ResourceUtils.getColor(R.color.yClose));
            this.drawHorizontalLine(((MinsChartData)this.data).Yclose, this.candleRect, dashLinePaint);
        }
        // The title is read as a price and drawn as an accent line. Its label appears only while
        // touched and when the value lies within [minValueMins, maxValueMins]; e.g. title "12.5"
        // with range 10 to 12 draws the line but no label.
        if (tradeProvider.isLoading() && StringUtils2.isNonBlank(title)) {
            float parseFloatOrZero = StringUtils2.parseFloatOrZero(title);
            dashLinePaint.setColor(ResourceUtils.getColor(R.color.hs_accent));
            this.drawHorizontalLine(parseFloatOrZero, this.candleRect, dashLinePaint);
            if (this.touched && !(parseFloatOrZero < ((MinsChartData)this.data).minValueMins) && !(parseFloatOrZero > ((MinsChartData)this.data).maxValueMins)) {
                this.drawTouchLabel(title, this.valueToY(parseFloatOrZero, this.candleRect));
            }
        }
        if (!this.fromCache) {
            this.drawLastPrice();
        }
        // When not touched, listeners get the last quote in the list, or null for an empty list,
        // so they show the latest value rather than a stale touched one.
        if (!this.touched) {
            ArrayList<LastDayQuote> minsList = ((MinsChartData)this.data).allMinsTradeEntitysList;
            if (!CollectionUtils2.isEmptyCollection(minsList)) {
                if (this.touchEvent != null) {
                    this.touchEvent.notifyRelease(minsList.get(minsList.size() - 1));
                }
            } else if (this.touchEvent != null) {
                this.touchEvent.notifyRelease(null);
            }
        }
    }

    @Override
    public void onEnable() {
        this.pointController.setEnabled(true);
    }

    @Override
    public void onDisable() {
        this.pointController.setEnabled(false);
    }

    /**
     * The point is drawn after the chart so it sits on top. The call passes slotCount 1 and
     * multiDay false, and fromCache turns the point into a cache-only point.
     */
    @Override
    public void drawContent() {
        this.drawContent2();
        this.pointController.drawPoint(this.canvas, this.quotaView, (MinsChartData)this.data, this.candleRect, this.barWidth, 1, this.fromCache, false);
    }

    /**
     * The controller detaches any previous view before switching to this one.
     */
    public void setMinutePointView(ShinePointView view) {
        this.pointController.setPointView(view);
    }

    public MinuteChartServer(TouchEvent touchEvent, boolean pointEnabled) {
        super(touchEvent, pointEnabled);
    }

    /**
     * Chains to the public constructor for touchEvent and pointEnabled, then copies context and
     * fromCache, which that constructor does not take.
     */
    protected MinuteChartServer(Builder2 builder) {
        this(getTouchEvent(builder), isPointEnabled(builder));
        this.context = getContext(builder);
        this.fromCache = isFromCache(builder);
    }

    static Context getContext(Builder2 builder) { return builder.context; }
    static boolean isFromCache(Builder2 builder) { return builder.fromCache; }
    static boolean isPointEnabled(Builder2 builder) { return builder.pointEnabled; }
    static TouchEvent getTouchEvent(Builder2 builder) { return builder.touchEvent; }

    /**
     * Fields left unset stay null or false, so a bare build() gives a server with no touch
     * listener and no cache flag.
     */
    public static final class Builder2 {
        private Context context;
        private boolean fromCache;
        private boolean pointEnabled;
        private TouchEvent touchEvent;

        public MinuteChartServer build() { return new MinuteChartServer(this); }
        public Builder2 setContext(Context context) { this.context = context; return this; }
        public Builder2 setFromCache(boolean fromCache) { this.fromCache = fromCache; return this; }
        public Builder2 setPointEnabled(boolean pointEnabled) { this.pointEnabled = pointEnabled; return this; }
        public Builder2 setTouchEvent(TouchEvent touchEvent) { this.touchEvent = touchEvent; return this; }
    }
}
