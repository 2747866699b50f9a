/*
 * A frame layout that draws a rounded, filled card with a drop shadow behind its children. The
 * constructors read the corner radius, colors, four shadow margins, offsets and blur from XML
 * attributes, falling back to defaults. The view pads itself by the margins, so the children sit
 * over the card while the shadow spills into the padding band. dispatchDraw paints the card first
 * and then lets the children draw on top.
 */
package com.dordevo.headlines.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dordevo.headlines.R;
import com.draledor.common.tools.ResourceUtils;

import skin.support.widget.SkinCompatFrameLayout;

public class ShadowViewCard extends SkinCompatFrameLayout {

    // 阴影底部边距
    private int bottomHeight;

    // 阴影顶部边距
    private int topHeight;

    // 阴影左侧边距
    private int leftHeight;
    // 阴影右侧边距
    private int rightHeight;

    // 阴影圆角
    private int roundRadius;
    // 阴影模糊度
    private int blurRadius;

    // 阴影Y轴偏移量
    private int offsetY;
    // 阴影X轴偏移量
    private int offsetX;

    /**
     * Comes from the shadowColor attribute, or from the shadow_card_shadow_color resource when the
     * attribute is absent.
     */
    private int shadowColor;
    private int cardColor;

    private static final int shadowColorRes = R.color.shadow_card_shadow_color;
    private static final int cardColorRes = R.color.shadow_card_default_color;


    /**
     * Both shorter constructors chain to the three-argument one. With null attrs every value takes
     * its default.
     */
    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    /**
     * With no attributes set, each margin becomes 10dp, offsetY 0, offsetX 3dp and the corner
     * radius 0.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowViewCard);
        roundRadius = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRound, 0);
        shadowColor = a.getColor(R.styleable.ShadowViewCard_shadowColor, ResourceUtils.getColor(shadowColorRes));
        cardColor = a.getColor(R.styleable.ShadowViewCard_shadowCardColor, ResourceUtils.getColor(cardColorRes));


        topHeight = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowTopHeight, dp2px(getContext(), 10));
        rightHeight = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRightHeight, dp2px(getContext(), 10));
        leftHeight = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowLeftHeight, dp2px(getContext(), 10));
        bottomHeight = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowBottomHeight, dp2px(getContext(), 10));

        offsetY = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetY, dp2px(getContext(), 0));
        offsetX = a.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetX, dp2px(getContext(), 3));
        // Read as a plain integer, not a dimension, so the blur is not scaled by screen density.
        blurRadius = a.getInteger(R.styleable.ShadowViewCard_shadowRadius, 10);
        // The TypedArray must be recycled once all values are read.
        a.recycle();

        // Padding equals the shadow margins, so children lay out exactly over the card rectangle
        // drawn in dispatchDraw.
        setPadding(leftHeight, topHeight, rightHeight, bottomHeight);
        // The shadow layer that dispatchDraw sets on a rounded-rect Paint needs software rendering
        // on many Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive input. At density 2.625,
     * 10dp gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void applySkin() {
        super.applySkin();

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);
        // For a 300x200 view with 30px margins, the card spans (30, 30) to (270, 170).
        float left = leftHeight;
        float top = topHeight;
        float right = getWidth() - rightHeight;
        float bottom = getHeight() - bottomHeight;
        paint.setShadowLayer(blurRadius, offsetX, offsetY, shadowColor);
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, paint);
        canvas.save();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
