/*
 * Draws tab indicators onto a canvas inherited from CanvasRenderer, one shape per tab rectangle in
 * rects. Subclasses supply the shape through drawFocused, drawHighlighted and drawNormal, while
 * this class holds the shared colors, stroke width, corner radius and a single Paint that
 * subclasses recolor before each shape. drawIndicator paints the tabs that are not selected first,
 * in highlight or normal style depending on drawActive, then, when isDirty() holds, the tab at
 * count last so it sits on top. Most setters store a value and redraw at once.
 */
package widget.indicator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;

import app.canvas.CanvasRenderer;

/**
 * Tab 指示器基类
 */
public abstract class BaseIndicator extends CanvasRenderer {
    @ColorInt
    protected int defaultColor;//默认颜色
    @ColorInt
    protected int focusColor;//被选中颜色
    @ColorInt
    protected int highlightColor;//选中状态反色颜色代码：非被选中颜色
    protected int indicatorType;//指示器的type
    protected int cornerRadius;//圆角半径
    protected int strokeWidth;//宽
    protected Paint paint;//画笔
    /**
     * When true, tabs that are not selected use drawHighlighted instead of drawNormal.
     */
    protected boolean drawActive;

    public BaseIndicator(@ColorInt int defaultColor,
                         @ColorInt int focusColor,
                         @ColorInt int highlightColor,
                         int indicatorType,
                         int strokeWidth,
                         int cornerRadius) {
        this.defaultColor = defaultColor;
        this.focusColor = focusColor;
        this.highlightColor = highlightColor;
        this.indicatorType = indicatorType;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        // Called after all fields are assigned, because subclass overrides read them; for example,
        // LineIndicator sets the paint width from strokeWidth.
        initPaint();
    }

    protected void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setColor(defaultColor);
    }

    /**
     * 画：选中的指示器
     */
    protected abstract void drawFocused(RectF rectF);

    /**
     * 画：drawActive 时非选中指示器
     */
    protected abstract void drawHighlighted(RectF rectF);

    /**
     * 画：非选中指示器的颜色
     */
    protected abstract void drawNormal(RectF rectF);


    public void setFocusColor(@ColorInt int color) {
        this.focusColor = color;
        drawIndicator();
    }

    public void setHighlightColor(@ColorInt int color) {
        this.highlightColor = color;
        drawIndicator();
    }

    //仅 type 为 1 或 3 时更新画笔并重绘
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // For other types the new width is stored without a redraw; it still affects getTabRect
        // and the subclass drawing on the next drawIndicator call.
        if (indicatorType != 1 &&
                indicatorType != 3) {
            return;
        }

        paint.setStrokeWidth(strokeWidth);
        drawIndicator();
    }

    public void setDefaultColor(@ColorInt int color) {
        defaultColor = color;
        drawIndicator();
    }

    public void setDrawActive(boolean drawActive) {
        this.drawActive = drawActive;
        drawIndicator();
    }

    /**
     * Does nothing until the canvas exists; each call clears the canvas and redraws every tab, so
     * setters can call it repeatedly.
     */
    public final void drawIndicator() {
        if (canvas == null) {
            return;
        }
        clearCanvas(canvas);
        int tabCount = rects.size();
        for (int i = 0; i < tabCount; i++) {
            //当前选中项最后单独绘制
            if (i == count && isDirty()) {
                continue;
            }
            RectF rectF = getTabRect(i);
            if (drawActive) {
                drawHighlighted(rectF);
            } else {
                drawNormal(rectF);
            }
        }

        if (isDirty()) {
            RectF rectF = getTabRect(count);
            drawFocused(rectF);
        }
    }


    //下标：矩形left,top,right,bottom
    protected RectF getTabRect(int index) {
        // Out-of-range indexes, such as count when it lies outside rects, yield null, which the
        // draw methods of LineIndicator and RoundRectIndicator ignore.
        if (index < 0 || index >= rects.size()) {
            return null;
        }
        Rect tabRect = rects.get(index);
        RectF rectF;
        // Type 3 uses the tab bounds unchanged.
        if (indicatorType == 3) {
            rectF = new RectF(tabRect);
        } else {
            int tabRectLeft = tabRect.left;
            int tabRectTop = tabRect.top;
            int tabRectRight = tabRect.right;
            int tabRectBottom = tabRect.bottom;
            // Insets keep the stroke inside the tab strip: with strokeWidth 4 and a first tab of
            // 0,0,100,40, the result is 2,2,100,36. A last tab loses 2 on the right instead, a
            // single tab only on the left, and odd widths truncate, so 5 gives 2.
            if (index == 0) {
                tabRectLeft += strokeWidth / 2;
            } else if (index == rects.size() - 1) {
                tabRectRight -= strokeWidth / 2;
            }
            rectF = new RectF(tabRectLeft, tabRectTop + strokeWidth / 2, tabRectRight, tabRectBottom - strokeWidth);
        }
        return rectF;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public boolean isDrawActive() {
        return drawActive;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Only types 1 and 2 redraw; for other types the radius is stored and used on the next
        // redraw.
        if (indicatorType != 1 &&
                indicatorType != 2) {
            return;
        }
        drawIndicator();
    }
}
