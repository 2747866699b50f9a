/*
 * Draws a fixed-height rating strip: a rounded background track, five placeholder bars, a coloured
 * fill that ends at the decimal rating, a marker showing the rating text above that end, and a
 * label under each bar. onMeasure fixes the height and works out barWidth, which drawLabels relies
 * on, while drawRatingBar recomputes the same width from getWidth(). setRatingLevel stores the
 * string and invalidates the view. onDraw then paints background, rating bar and labels in that
 * order, so each later layer sits on top of the earlier ones.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.RankLevelHelper;

import app.quotes.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 机构评级色带图
 */
public class RatingLineView extends View {
    /**
     * Must parse as a decimal for the BigDecimal in drawRatingBar, or that constructor throws
     * NumberFormatException while drawing; a blank value skips the bar and marker, but the
     * background and labels are still drawn.
     */
    private String ratingLevel;//机构评级，1-5
    private float barWidth;
    /**
     * Space between adjacent bars, used in both width formulas and in label positions, so a value
     * set through setBarGap shows on the next measure and draw.
     */
    private float barGap = UiUtil.dipToPxFloat(2);
    private Paint paint;
    /**
     * Reused marker box whose top and bottom are fixed once in initDefaults; each draw changes
     * only left and right.
     */
    private RectF indicatorRect;
    /**
     * Parallel five-entry arrays: index i gives the label and the fill colour of bar i.
     */
    private int[] labelResIds;
    private int[] colorResIds;

    public RatingLineView(Context context) {
        super(context);
        initDefaults();
    }

    public RatingLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public RatingLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    public float getBarGap() {
        return barGap;
    }

    /**
     * 绘制评级指示器
     */
    private void drawRatingBar(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        if (!TextFormatUtils.isNonBlank(ratingLevel))
            return;


        // 52dp is a 26dp margin on each side; four gaps are also removed and the rest is split
        // over five bars, e.g. a 362dp-wide view with a 2dp gap gives (362 - 52 - 8) / 5 = 60.4dp
        // per bar.
        float aveWidth = (getWidth() - UiUtil.dipToPxFloat(52) - barGap * 4) / 5f;
        RectF rectF = new RectF();
        rectF.left = UiUtil.dipToPxFloat(26);
        rectF.right = rectF.left + aveWidth;
        rectF.top = UiUtil.dipToPxInt(26);
        rectF.bottom = UiUtil.dipToPxInt(31);

        //画五个占位长条
        paint.setColor(ResourceUtils.getColor(R.color.qt_rating_bar_bg));
        for (int i = 0; i < 5; i++) {
            // A round rect plus a plain rect inset from the left squares off the right corners, so
            // only the outer left end stays rounded.
            if (i == 0) {//第一个占位块
                canvas.drawRoundRect(rectF, UiUtil.dipToPxFloat(2.5f), UiUtil.dipToPxFloat(2.5f), paint);
                RectF r = new RectF(rectF.left + UiUtil.dipToPxInt(4), rectF.top, rectF.right, rectF.bottom);
                canvas.drawRect(r, paint);
            } else if (i == 4) {
                canvas.drawRoundRect(rectF, UiUtil.dipToPxFloat(2.5f), UiUtil.dipToPxFloat(2.5f), paint);
                RectF r = new RectF(rectF.left, rectF.top, rectF.right - UiUtil.dipToPxFloat(2.5f), rectF.bottom);
                canvas.drawRect(r, paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
            //作为下一个的起始
            rectF.left = rectF.right + barGap;
            rectF.right = rectF.left + aveWidth;
        }

        // Back to the first slot, because the placeholder loop left rectF past the fifth bar.
        rectF.left = UiUtil.dipToPxFloat(26);
        rectF.right = rectF.left + aveWidth;
        rectF.top = UiUtil.dipToPxInt(26);
        rectF.bottom = UiUtil.dipToPxInt(31);

        //填色部分
        int blocks = countFilledBars(ratingLevel);
        for (int i = 0; i < blocks; i++) {
            paint.setColor(getResources().getColor(colorResIds[i]));
            if (i == 0) {
                canvas.drawRoundRect(rectF, UiUtil.dipToPxFloat(2.5f), UiUtil.dipToPxFloat(2.5f), paint);
                RectF r = new RectF(rectF.left + UiUtil.dipToPxFloat(2.5f), rectF.top, rectF.right, rectF.bottom);
                canvas.drawRect(r, paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
            //作为下一个的起始
            rectF.left = rectF.right + barGap; //下一个起始
            rectF.right = rectF.left + aveWidth;
        }

        // rectF now sits on slot index blocks, so the partial segment takes that slot's colour.
        paint.setColor(getResources().getColor(colorResIds[blocks]));
        float s = new BigDecimal(ratingLevel).setScale(1, RoundingMode.HALF_UP).floatValue();
        // Cuts the slot down to the fraction past blocks: for a rating of 3.4 with blocks 3, right
        // = left + aveWidth * (1 + 3.4 - 3 - 1) = left + 0.4 * aveWidth.
        rectF.right += aveWidth * (s - blocks - 1);
        // Only a full 5.0 with four whole bars reaches the last bar's right edge, so only then is
        // that end rounded like the placeholder.
        if (blocks == 4 && s == 5) {
            canvas.drawRoundRect(rectF, UiUtil.dipToPxFloat(2.5f), UiUtil.dipToPxFloat(2.5f), paint);
            RectF r = new RectF(rectF.left, rectF.top, rectF.right - UiUtil.dipToPxFloat(2.5f), rectF.bottom);
            canvas.drawRect(r, paint);
        } else {
            canvas.drawRect(rectF, paint);
        }
        // A 24dp-wide box centred on the fill end, spanning 5dp to 20dp vertically from
        // initDefaults.
        indicatorRect.left = rectF.right - UiUtil.dipToPxFloat(12);
        indicatorRect.right = rectF.right + UiUtil.dipToPxFloat(12);
        canvas.drawRoundRect(indicatorRect, UiUtil.dipToPxFloat(2), UiUtil.dipToPxFloat(2), paint);

        // Small triangle from the marker's bottom at 20dp to a tip at 23dp on the fill end,
        // pointing down at the track.
        Path path = new Path();
        path.moveTo(rectF.right, UiUtil.dipToPxInt(23));
        path.lineTo(rectF.right + UiUtil.dipToPxFloat(3.5f), UiUtil.dipToPxInt(20));
        path.lineTo(rectF.right - UiUtil.dipToPxFloat(3.5f), UiUtil.dipToPxInt(20));
        path.close();
        canvas.drawPath(path, paint);

        //画具体数值
        paint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        paint.setTextSize(this.getResources().getDimension(R.dimen.text_12sp));
        paint.setTypeface(AppConfig.typefaceBold);

        //居中
        Rect rect = new Rect();
        paint.getTextBounds(ratingLevel, 0, ratingLevel.length(), rect);
        //计算偏差
        float offsetCompensate = (UiUtil.dipToPxFloat(15) - rect.height()) / 2;
        // x is the fill end minus half the text width, which centres the value over the triangle.
        canvas.drawText(ratingLevel, 0, ratingLevel.length(), rectF.right - rect.width() / 2f, UiUtil.dipToPxFloat(20) - offsetCompensate, paint);


    }

    /**
     * 绘制背景色
     */
    private void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ResourceUtils.getColor(R.color.qt_rating_bg));
        // The track reaches 11dp past the bars on each side (15dp against 26dp) and runs from 23dp
        // to 34dp, around the 26 to 31dp bars.
        RectF rectF = new RectF(UiUtil.dipToPxFloat(15), UiUtil.dipToPxInt(23), getWidth() - UiUtil.dipToPxFloat(15), UiUtil.dipToPxInt(34));
        canvas.drawRoundRect(rectF, UiUtil.dipToPxFloat(5.5f), UiUtil.dipToPxFloat(5.5f), paint);
    }

    private void drawLabels(Canvas canvas) {
        paint.setColor(ResourceUtils.getColor(R.color.hs_text_second));
        paint.setTextSize(this.getResources().getDimension(R.dimen.text_12sp));
        paint.setTypeface(AppConfig.typefaceLight);
        // The size is reset to 12sp for each label because the previous label may have left the
        // paint at 10sp.
        for (int i = 0; i < labelResIds.length; i++) {
            String label = getResources().getString(labelResIds[i]);
            Rect rect = new Rect();
            float vCompensate = 0;
            paint.setTextSize(this.getResources().getDimension(R.dimen.text_12sp));
            paint.getTextBounds(label, 0, label.length(), rect);
            if (rect.width() > barWidth) { //宽度超过就用10sp
                float h = (float) rect.height();
                paint.setTextSize(this.getResources().getDimension(R.dimen.text_10sp));
                paint.getTextBounds(label, 0, label.length(), rect);
                // Lifts the baseline by half the height lost, so the offset -hSmall/2 - (hBig -
                // hSmall)/2 equals -hBig/2, the same baseline the 12sp text would have.
                vCompensate = (h - (float) rect.height()) / 2f;
            }
            // Centres label i under bar i: the slot starts at i * (barWidth + barGap) + 26dp, plus
            // half the width the text leaves free.
            float startX = (float) i * (barWidth + barGap) + (barWidth - (float) rect.width()) / 2f + UiUtil.dipToPxFloat(26);
            canvas.drawText(label, 0, label.length(), startX, getHeight() - rect.height() / 2f - UiUtil.dipToPxFloat(12) - vCompensate, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景色
        drawBackground(canvas);
        //画评级指示器
        drawRatingBar(canvas);
        drawLabels(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the parent's width but forces a 67dp height whatever the height spec asks for.
        setMeasuredDimension(getMeasuredWidth(), UiUtil.dipToPxWithContext(getContext(), 67));

        // Same formula as aveWidth in drawRatingBar, kept here because drawLabels uses it.
        barWidth = (getMeasuredWidth() - UiUtil.dipToPxFloat(52) - barGap * 4) / 5f;//两端各15m,左右各占11dp的文字长度
    }

    public void setBarGap(float barGap) {
        this.barGap = barGap;
    }

    /**
     * 传入rating API返回的的机构评级字符串，对应五个等级
     */
    public void setRatingLevel(String rating) {
        this.ratingLevel = rating;
        // invalidate schedules onDraw so the new rating shows without a relayout.
        invalidate();
    }

    private int countFilledBars(String rating) {
        // The string-to-count mapping belongs to RankLevelHelper; drawRatingBar uses the result as
        // the loop bound and as an index into colorResIds.
        return RankLevelHelper.rankToIndex(rating);
    }

    private void initDefaults() {
        paint = new Paint();
        // Anti-aliasing smooths the rounded corners, the triangle and the text.
        paint.setAntiAlias(true);
        indicatorRect = new RectF();
        indicatorRect.top = UiUtil.dipToPxFloat(5);
        indicatorRect.bottom = UiUtil.dipToPxFloat(20);

        labelResIds = new int[]{R.string.txt_sell_out, R.string.txt_lose_to_market, R.string.txt_hold, R.string.txt_increase_hold, R.string.txt_highly_recommend};
        colorResIds = new int[]{R.color.indicator_sell_out, R.color.indicator_lose_to_market, R.color.indicator_hold, R.color.indicator_increase_hold, R.color.indicator_highly_recommend};
    }
}
