/*
 * Draws a risk-level bar with a colored flag that slides sideways to the position of a margin risk
 * level. onMeasure splits the width, less 14dp, into four equal cells and stores that cell width.
 * setRiskLevel tints the flag with the level's color, turns the level and a fractional offset into
 * a pixel distance, and animates the flag there over one second. The flag stays at its end
 * position after the animation. setRiskLevel reads the cell width from the last measure, so
 * calling it before the view is measured gives an offset of zero.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.utils.MarginRiskUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;

import skin.support.widget.SkinCompatImageView;

@Instrumented
public class RiskLevelView extends LinearLayout {

    public RiskLevelView(Context context) {
        this(context, null);
    }

    public RiskLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    SkinCompatImageView flagView;
    LinearLayout legendLayout;

    int cellWith;

    /**
     * Level 1 with fraction 0 maps to offset 0, the left edge; for example, with cellWith 100,
     * level 3 and fraction 0.5 give 100 * (3 + 0.5 - 1) = 250 px.
     */
    private float calculateFlagOffset(String marketValueLevelFloat, String sourceMarginRiskLevel) {
        float deltaX = StringUtils2.parseFloatOrZero(marketValueLevelFloat);
        int flagPos = StringUtils2.parseIntOrZero(sourceMarginRiskLevel);

        // 计算偏移值
        return cellWith * (flagPos + deltaX - 1);

    }

    private void initView(Context context) {
        View root = XMLParseInstrumentation.inflate(context, R.layout.view_risk_level, this);

        flagView = root.findViewById(R.ViewIds.flagView);
        legendLayout = root.findViewById(R.ViewIds.legendLayout);
    }

    /**
     * Moves the flag along x only, starting from its laid-out position; fillAfter keeps it at the
     * end, and each call starts again from the laid-out position, not from where the last
     * animation stopped.
     */
    private void animateFlag(float deltaX) {
        Animation anim = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, deltaX,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f);

        anim.setDuration(1000);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setRepeatCount(0);
        anim.setFillAfter(true);

        flagView.startAnimation(anim);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 374 px spec at 3x density loses 42 px, so cellWith is (374 - 42) / 4 = 83
        // after integer division.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - UiUtil.dipToPxInt(14);
        cellWith = measuredWidth / 4;
    }

    public void setRiskLevel(String marketValueLevelFloat, String sourceMarginRiskLevel) {
        int color = MarginRiskUtils.getMarginRiskColor(sourceMarginRiskLevel);
        flagView.setColorFilter(color);

        float deltaX = calculateFlagOffset(marketValueLevelFloat, sourceMarginRiskLevel);
        animateFlag(deltaX);

    }
}
