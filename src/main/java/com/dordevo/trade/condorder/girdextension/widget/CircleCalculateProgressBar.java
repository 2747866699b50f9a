/*
 * Draws a ring-shaped progress indicator with a percentage label centered beneath it. Colors,
 * sizes, start direction and starting values come from styled attributes in the constructor.
 * onMeasure picks a default size for wrap_content, and onSizeChanged derives the ring geometry
 * from the height. onDraw paints a full background ring, then a partial arc for the progress, then
 * the label. Only setProgress triggers a redraw; the other setters just store values that take
 * effect on the next draw.
 */
package com.dordevo.trade.condorder.girdextension.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

public class CircleCalculateProgressBar extends View {

    private int insideColor;
    private int outsideColor;
    private float progressWidth;
    private int progress;
    private int maxProgress;
    private float progressTextSize;
    private int progressTextColor;

    private int direction;

    private int centerX,centerY,margin,viewWidth,viewHeight;

    private int radius;

    private String progressText;



    private Paint paint;
    private Rect textBounds;
    private RectF arcBounds;

    /**
     * Maps the integer direction attribute to the arc's start angle. Android measures arc degrees
     * clockwise from three o'clock, so 270 starts the arc at twelve o'clock and 90 starts it at
     * six.
     */
    enum Direction {
        /**
         * 方向：左
         */
        LEFT(0,180f),
        /**
         * 方向：上
         */
        TOP( 1,270f),
        /**
         * 方向：右
         */
        RIGHT( 2,0f),
        /**
         * 方向：下
         */
        BOTTOM(3,90f);

        private final int direction;

        private final float degree;

        Direction(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public boolean equalsDescription(int direction) {
            return this.direction == direction;
        }

        public float getDegree() {
            return degree;
        }

        public int getDirection() {
            return direction;
        }

        public static float getDegree(int direction) {
            Direction direction1 = getDirection(direction);
            return direction1 == null ? 0f : direction1.getDegree();
        }

        /**
         * Linear search over the four constants. Any int that matches none of them yields RIGHT,
         * so getDegree then returns 0.
         */
        public static Direction getDirection(int direction) {
            for (Direction directionEnum : values()) {
                if (directionEnum.equalsDescription(direction)) {
                    return directionEnum;
                }
            }
            return RIGHT;
        }
    }


    /**
     * The percentage uses integer arithmetic and truncates: progress 1 of max 3 gives 1 * 100 / 3
     * = 33.
     */
    private String getProgressText() {
        return ResourceUtils.getStringById(R.string.ts_calculating) + " " + progress * 100 / maxProgress + "%";
    }

    public int getInsideColor() {
        return insideColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getOutsideColor() {
        return outsideColor;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full background ring is stroked first, so the progress arc drawn next over the same
        // circle covers part of it.
        paint.setColor(insideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(outsideColor);
        // The sweep is proportional: progress 25 of 100 gives 90 degrees, drawn clockwise from the
        // direction's start angle.
        float arc = 360f * progress / maxProgress;
        canvas.drawArc(arcBounds, Direction.getDegree(direction), arc, false, paint);
        // The reset drops the stroke style and width, so the label is drawn as filled text.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        progressText = getProgressText();
        // The text bounds give the label's pixel width for horizontal centering. textBounds and
        // arcBounds are only created in onSizeChanged, which has to run before the first draw.
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline sits two radii plus two margins down, offset by the font's top so the glyph
        // tops line up there. With a 70dp height that is 28 + 16 = 44dp, which is 8dp below the
        // ring's bottom edge at 36dp.
        canvas.drawText(progressText, (viewWidth >> 1) - (textBounds.width() >> 1), radius * 2 + margin * 2 - fontMetricsInt.top, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        // AT_MOST, which wrap_content typically produces, falls back to 100dp wide and 70dp tall
        // on that axis. EXACTLY and UNSPECIFIED take the size from the spec.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            width = UiUtil.dipToPxInt(100);
            height = UiUtil.dipToPxInt(70);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = UiUtil.dipToPxInt(100);
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
            height = UiUtil.dipToPxInt(70);
        } else {
            width = widthSpecSize;
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // All the geometry scales with the height. At 70dp the radius is 14dp, the center is 22dp
        // down and the margin is 8dp, so the ring's top edge sits one margin below the view's top.
        radius = (int) (viewHeight * 0.2f);
        centerX = w / 2;
        centerY = (int) (viewHeight * 0.314285714f);
        margin = (int) (viewHeight * 0.114285715f);
        arcBounds = new RectF( centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        textBounds = new Rect();
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }


    public void setMaxProgress(int maxProgress) {
        // A max that is zero or negative resets to 100, and it leaves progress and the drawing
        // untouched.
        if (maxProgress <= 0) {
            this.maxProgress = 100;
            return;
        }
        this.maxProgress = maxProgress;
    }

    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    /**
     * Negative values are ignored outright. Values above the current max are clamped to it, so set
     * the max before the progress.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            return;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress;
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }


    public CircleCalculateProgressBar(Context context) {
        this(context, null);
    }

    public CircleCalculateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCalculateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute defaults are progress 50 of 100, direction 1 (top), a 4dp stroke and 14dp
        // text; theme values are looked up through defStyleAttr.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar, defStyleAttr, 0);
        insideColor = typedArray.getColor(R.styleable.CustomCircleProgressBar_circle_color, ContextCompat.getColor(getContext(), R.color.hs_foreground));
        outsideColor = typedArray.getColor(R.styleable.CustomCircleProgressBar_progress_color, ContextCompat.getColor(getContext(), R.color.hs_text_primary));
        progressTextColor = typedArray.getColor(R.styleable.CustomCircleProgressBar_progress_text_color, ContextCompat.getColor(getContext(), R.color.hs_text_primary));
        progressTextSize = typedArray.getDimension(R.styleable.CustomCircleProgressBar_progress_text_size, UiUtil.dipToPxInt(14));
        progressWidth = typedArray.getDimension(R.styleable.CustomCircleProgressBar_progress_width, UiUtil.dipToPxInt(4));
        progress = typedArray.getInt(R.styleable.CustomCircleProgressBar_progress, 50);
        maxProgress = typedArray.getInt(R.styleable.CustomCircleProgressBar_max_progress, 100);
        direction = typedArray.getInt(R.styleable.CustomCircleProgressBar_direction, 1);
        typedArray.recycle();
        // One Paint is reused for every part of each draw, which is why onDraw resets it between
        // the arc and the text.
        paint = new Paint();
    }
}
