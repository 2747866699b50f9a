/*
 * Holds the drawing context and the shared paints that concrete chart renderers draw with. A
 * caller hands over the canvas, the region rects and the horizontal scale and translate values
 * through setupWithEntity (or the deprecated setupBounds), then calls draw. refresh routes to the
 * onUpdate hook. Subclasses read the protected fields directly, so canvas and the rects stay null
 * until one of the setup calls has run.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.quotes.AppConfig;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;

public abstract class BaseRenderer {


    /**
     * Set together by setShowGridAndLabels; this class only stores them for subclasses to read.
     */
    protected boolean showGrid   = false;
    protected boolean showLabels = false;
    protected Canvas      canvas;
    protected RectF       contentRect, volumeRect, indexRect, extraRect;
    protected ChartPadding entity;
    protected float       scale;
    /**
     * Defaults to 1 so a renderer is unscaled horizontally until a setup call supplies a factor.
     */
    protected float       scaleX = 1;
    protected float       translateX;
    protected float       offsetX, offsetY;//偏移量
    protected String      description;
    protected Paint       textPaint;
    protected Paint borderPaint;
    protected Paint tickPaint;
    protected RectF fullRect;
    protected boolean showFill = false;



    /**
     * Text size is 10dp converted to whole pixels. The text and tick paints share the bold
     * typeface from AppConfig. The tick paint gets only alignment, antialiasing and typeface here,
     * so its color and size stay at Paint defaults until a subclass sets them.
     */
    public BaseRenderer() {
        textPaint = new Paint();
        textPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(UiUtil.dipToPxInt(10));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(AppConfig.typefaceBold);

        borderPaint = new Paint();
        borderPaint.setColor(ResourceUtils.getColor(R.color.klineborder));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);

        tickPaint = new Paint();
        tickPaint.setTextAlign(Paint.Align.LEFT);
        tickPaint.setAntiAlias(true);
        tickPaint.setTypeface(AppConfig.typefaceBold);
    }

    public void onPrepare() {

    }

    public String getDescription() {
        return description;
    }

    /**
     * 更新数据
     */
    protected void onUpdate() {

    }


    /**
     * onUpdate is empty in this class, so refresh does nothing unless a subclass overrides the
     * hook.
     */
    public void refresh() {
        onUpdate();
    }


    /**
     * 画图
     */
    public abstract void draw();


    /**
     * 重置
     */
    public abstract void reset();


    /**
     * 初始化框架
     */
    @Deprecated
    public void setupBounds(Canvas canvas, RectF contentRect, RectF volumeRect, RectF indexRect, RectF extraRect, float scaleX, float translateX, float scale) {
        // Each call installs a fresh ChartPadding and leaves fullRect as it was, unlike
        // setupWithEntity.
        this.canvas = canvas;
        this.entity = new ChartPadding();
        this.contentRect = contentRect;
        this.volumeRect = volumeRect;
        this.indexRect = indexRect;
        this.extraRect = extraRect;

        this.scaleX = scaleX;
        this.translateX = translateX;
        this.scale = scale;
    }





    /**
     * The RectF and ChartPadding references are stored as given. Any later change the caller makes
     * to those objects shows up in this renderer's next draw.
     */
    public void setupWithEntity(Canvas canvas, ChartPadding entity, RectF fullRect, RectF contentRect, RectF volumeRect, RectF indexRect, RectF extraRect, float scaleX,
                                float translateX, float scale) {
        this.canvas = canvas;
        this.entity = entity;
        this.fullRect = fullRect;
        this.contentRect = contentRect;
        this.volumeRect = volumeRect;
        this.indexRect = indexRect;
        this.extraRect = extraRect;

        this.scaleX = scaleX;
        this.translateX = translateX;
        this.scale = scale;
    }

    public void setShowFill(boolean showFill) {
        this.showFill = showFill;
    }




    /** The plot rect the view handed in as its border rect (see setupWithEntity). */
    public RectF getBorderRect() {
        return contentRect;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShowGridAndLabels(boolean showGrid, boolean showLabels) {
        this.showGrid = showGrid;
        this.showLabels = showLabels;
    }

    /**
     * This class only stores the offsets; subclasses apply them.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }


}
