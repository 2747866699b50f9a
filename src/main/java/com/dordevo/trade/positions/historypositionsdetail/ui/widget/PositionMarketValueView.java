/*
 * Shows three amounts, pmv, pr and pi, in a panel that switches between two states. Expanded, it
 * shows values and equations; collapsed, the titles shrink and slide next to the top figures, with
 * plus and minus signs placed between them. setData inflates one of two layouts by position type,
 * fills the text, and after layout records each label's X and collapses instantly. Each tap on the
 * top layout builds a fresh set of animators for the target state and plays them together. Until
 * the X values are captured they are 0, so both builders depend on that capture.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.positions.historypositionsdetail.bean.OpenPositionListBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.ViewHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;

import callback.ResultCallback;

/**
 * 持仓市值控件
 */
@Instrumented
public class PositionMarketValueView extends FrameLayout {

    /**
     * Holds the set that is running or ran last, so that a new toggle can cancel it before
     * replacing it.
     */
    private AnimatorSet animatorSet;
    /**
     * Every toggle reassigns all of these through buildExpandAnimators or buildCollapseAnimators,
     * and animateShow plays them straight after. A builder that skipped a field would leave a
     * stale animator from the previous state in the set.
     */
    private ObjectAnimator heightAnimator, arrowRotation, mainLayoutAlpha;
    private ObjectAnimator pmvTitleAlpha, prTitleAlpha, piTitleAlpha;
    private ObjectAnimator pmvTitleScaleX, prTitleScaleX, piTitleScaleX;
    private ObjectAnimator pmvTitleScaleY, prTitleScaleY, piTitleScaleY;
    private ObjectAnimator pmvTopAlpha, prTopAlpha, piTopAlpha;
    private ObjectAnimator pmvTitleX, prTitleX, piTitleX;
    private ObjectAnimator pmvTitleY, prTitleY, piTitleY;
    private ObjectAnimator plusSignX, minusSignX;
    private ObjectAnimator plusSignY, minusSignY;

    private View rootView, mainLayout, topLayout;
    private View arrowIV;
    private TextView pmvTopTV;
    private TextView prTopTV;
    private TextView piTopTV;
    private TextView pmvTitleTV, prTitleTV, piTitleTV, pmvValueTV, prValueTV, piValueTV, pmvEquationTV, prEquationTV,
            piEquationTV;
    private TextView plusSignTV, minusSignTV;

    /*
     * 动画效果参数：
     * 收起时标题的颜色、缩放比例
     * 标题及加减号在收起/展开时距离顶部的Y值
     */
    private int collapsedColor = Color.parseColor("#8C5A08");
    /**
     * Collapsed titles are drawn at this fraction of full size. getAdd_x and getMinus_x use the
     * same factor to predict the shrunken width of a title.
     */
    private float collapsedScale = 0.9166667F;

    /**
     * Pixel values computed once, when the view is constructed. On collapse the titles rise from
     * 17dp to 10dp while the signs move from 14dp to 15dp; expanding reverses this.
     */
    private float titleYCollapsed = UiUtil.dipToPxInt(10);
    private float signYCollapsed = UiUtil.dipToPxInt(15);

    private float titleYExpanded = UiUtil.dipToPxInt(17);
    private float signYExpanded = UiUtil.dipToPxInt(14);

    /*
    * 各标签起始位置的X值
    * */
    private float pmvTitleStartX;
    private float prTitleStartX;
    private float piTitleStartX;

    private float plusSignStartX;
    private float minusSignStartX;

    /**
     * The top figures' X values also serve as collapse targets, since each title slides to the X
     * of its matching top figure.
     */
    private float pmvTopStartX;
    private float prTopStartX;
    private float piTopStartX;

    /*
     * 0：完整样式，其他：简单样式
     * */
    private int positionType;

    /**
     * Called with true whenever a set finishes, in either direction.
     */
    private ResultCallback<Boolean> callback;

    /**
     * Starts true so that the first animateShow(false, true) from captureStartPositions passes the
     * same-state check and actually collapses.
     */
    boolean show = true;

    public PositionMarketValueView(Context context) {
        this(context, null);
    }

    public PositionMarketValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionMarketValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    /**
     * A request for the current state does nothing. Otherwise the old set is cancelled and the
     * animators are rebuilt. Each animator is given only a target value, so it starts from the
     * property's current value, and a toggle during a running animation reverses from where the
     * views are. skipAnimation plays the set with a duration of 0, which the initial collapse
     * uses.
     */
    private void animateShow(boolean show, boolean skipAnimation) {
        if (show == this.show) {
            return;
        }

        this.show = show;

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        if (show) {
            buildExpandAnimators();
        } else {
            buildCollapseAnimators();
        }

        // The height change takes effect through this listener, which writes each animated value
        // into the layout params.
        heightAnimator.addUpdateListener(this::onHeightAnimationUpdate);

        // All 25 animators run together, so every property reaches its end state at the same
        // moment.
        animatorSet.playTogether(heightAnimator, arrowRotation, mainLayoutAlpha, pmvTitleAlpha,
                prTitleAlpha, piTitleAlpha, pmvTitleScaleX, prTitleScaleX,
                piTitleScaleX, pmvTitleScaleY, prTitleScaleY, piTitleScaleY,
                pmvTopAlpha, prTopAlpha, piTopAlpha, pmvTitleX,
                prTitleX, piTitleX, pmvTitleY, prTitleY, piTitleY, plusSignY,
                minusSignY, plusSignX, minusSignX);
        animatorSet.setDuration(skipAnimation ? 0 : 500);
        animatorSet.start();
        // Animator.cancel also calls onAnimationEnd, so a set cut short by a new tap reports true
        // as well, followed by another report when the new set ends.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Expanding targets a height of 167dp for positionType 0 and 216dp otherwise. The titles
     * return to full opacity, full size and the positions captured after layout, the main layout
     * fades in, and the arrow turns from 0 to 180 degrees.
     */
    private void buildExpandAnimators() {
        heightAnimator = ObjectAnimator.ofInt(rootView, "height",
                UiUtil.dipToPxInt(positionType == 0 ? 167 : 216));
        mainLayoutAlpha = ObjectAnimator.ofFloat(mainLayout, "alpha",
                1);
        /*
        * 标题渐现
        * */
        pmvTitleAlpha = ObjectAnimator.ofFloat(pmvTitleTV, "alpha", 1);
        prTitleAlpha = ObjectAnimator.ofFloat(prTitleTV, "alpha", 1);
        piTitleAlpha = ObjectAnimator.ofFloat(piTitleTV, "alpha", 1);

        /*
        * 标题恢复原大小
        * */
        pmvTitleScaleX = ObjectAnimator.ofFloat(pmvTitleTV, "scaleX", 1);
        pmvTitleScaleY = ObjectAnimator.ofFloat(pmvTitleTV, "scaleY", 1);
        prTitleScaleX = ObjectAnimator.ofFloat(prTitleTV, "scaleX", 1);
        prTitleScaleY = ObjectAnimator.ofFloat(prTitleTV, "scaleY", 1);
        piTitleScaleX = ObjectAnimator.ofFloat(piTitleTV, "scaleX", 1);
        piTitleScaleY = ObjectAnimator.ofFloat(piTitleTV, "scaleY", 1);
        /*
        * 箭头旋转
        * */
        arrowRotation = ObjectAnimator.ofFloat(rootView.findViewById(R.ViewIds.arrowIV), "rotation",
                0f, 180f);
        // The top figures fade out while expanded, because the main layout then shows the same
        // amounts.
        pmvTopAlpha = ObjectAnimator.ofFloat(pmvTopTV, "alpha", 0);
        prTopAlpha = ObjectAnimator.ofFloat(prTopTV, "alpha", 0);
        piTopAlpha = ObjectAnimator.ofFloat(piTopTV, "alpha", 0);

        /*
        * 标题归位
        * */
        pmvTitleX = ObjectAnimator.ofFloat(pmvTitleTV, View.X, pmvTitleStartX);
        pmvTitleY = ObjectAnimator.ofFloat(pmvTitleTV, View.Y, titleYExpanded);

        prTitleX = ObjectAnimator.ofFloat(prTitleTV, View.X, prTitleStartX);
        prTitleY = ObjectAnimator.ofFloat(prTitleTV, View.Y, titleYExpanded);

        piTitleX = ObjectAnimator.ofFloat(piTitleTV, View.X, piTitleStartX);
        piTitleY = ObjectAnimator.ofFloat(piTitleTV, View.Y, titleYExpanded);
        /*
        * 加减号归位
        * */
        plusSignX = ObjectAnimator.ofFloat(plusSignTV, View.X, plusSignStartX);
        plusSignY = ObjectAnimator.ofFloat(plusSignTV, View.Y, signYExpanded);
        minusSignX = ObjectAnimator.ofFloat(minusSignTV, View.X, minusSignStartX);
        minusSignY = ObjectAnimator.ofFloat(minusSignTV, View.Y, signYExpanded);
    }

    /**
     * Measures the current text with the view's paint at full size; any scale set on the view is
     * ignored, so callers apply collapsedScale themselves.
     */
    private float measureTextWidth(TextView tv) {
        return tv.getPaint().measureText(TextFormatUtils.toStringOrEmpty(tv.getText()));
    }

    /**
     * 隐藏时计算位置：加法
     */
    private float getAdd_x() {
        // Centres the plus sign in the gap between the collapsed pmv title and the pr top figure.
        // For example, with pmvTopStartX 20, a title width of 100, a top width of 80, prTopStartX
        // 200 and a sign width of 10: w is about 91.67, so l is 111.67, and the result is 111.67 +
        // (200 - 111.67 - 10) / 2, about 150.83.
        float pmvTitleWidth = measureTextWidth(pmvTitleTV);
        float pmvTopWidth = measureTextWidth(pmvTopTV);

        // The wider of the title and its top figure is taken as the space used, then scaled by
        // collapsedScale.
        float w = Math.max(pmvTitleWidth, pmvTopWidth) * collapsedScale;

        float l = pmvTopStartX;
        l += w;

        float r = prTopStartX;
        return l + (r - l - measureTextWidth(plusSignTV)) / 2;
    }

    /**
     * 隐藏时计算位置：减法
     */
    private float getMinus_x() {
        // Applies the same centring as getAdd_x, placing the minus sign between the collapsed pr
        // title and the pi top figure.
        float prTitleWidth = measureTextWidth(prTitleTV);
        float prTopWidth = measureTextWidth(prTopTV);

        float w = Math.max(prTitleWidth, prTopWidth) * collapsedScale;
        float l = prTopStartX;
        l += w;

        float r = piTopStartX;
        return l + (r - l - measureTextWidth(minusSignTV)) / 2;
    }

    /**
     * Stores the type and inflates the complete layout for 0 and the simple one otherwise, as
     * children of this view; every setData call comes through here.
     */
    private void initViews(Context context, int positionType) {
        this.positionType = positionType;
        if (positionType == 0) {
            rootView = XMLParseInstrumentation.inflate(context, R.layout.trans_stock_position_derail_complete, this);
        } else {
            rootView = XMLParseInstrumentation.inflate(context, R.layout.trans_stock_position_derail_simple, this);
        }
        plusSignTV = rootView.findViewById(R.ViewIds.plusSignTV);
        minusSignTV = rootView.findViewById(R.ViewIds.minusSignTV);

        pmvTitleTV = rootView.findViewById(R.ViewIds.pmvTitleTV);
        pmvTopTV = rootView.findViewById(R.ViewIds.pmvTopTV);
        pmvValueTV = rootView.findViewById(R.ViewIds.pmvValueTV);
        pmvEquationTV = rootView.findViewById(R.ViewIds.pmvEquationTV);

        prTitleTV = rootView.findViewById(R.ViewIds.prTitleTV);
        prTopTV = rootView.findViewById(R.ViewIds.prTopTV);
        prValueTV = rootView.findViewById(R.ViewIds.prValueTV);
        prEquationTV = rootView.findViewById(R.ViewIds.prEquationTV);

        piTitleTV = rootView.findViewById(R.ViewIds.piTitleTV);
        piTopTV = rootView.findViewById(R.ViewIds.piTopTV);
        piValueTV = rootView.findViewById(R.ViewIds.piValueTV);
        piEquationTV = rootView.findViewById(R.ViewIds.piEquationTV);

        mainLayout = rootView.findViewById(R.ViewIds.mainLayout);
        arrowIV = rootView.findViewById(R.ViewIds.arrowIV);

        topLayout = rootView.findViewById(R.ViewIds.topLayout);

        // With the pivot at the top-left, the titles shrink toward the corner whose position
        // View.X and View.Y set. A centred pivot would leave the shrunken text inset from the
        // computed targets.
        pmvTitleTV.setPivotX(0);
        prTitleTV.setPivotX(0);
        piTitleTV.setPivotX(0);

        pmvTitleTV.setPivotY(0);
        prTitleTV.setPivotY(0);
        piTitleTV.setPivotY(0);

        topLayout.setOnClickListener(this::onTopLayoutClick);
    }

    /**
     * 高度动画过程中修改高度
     */
    private void onHeightAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast relies on heightAnimator being an ofInt animator. Changing a field of the
        // existing params does not start a layout pass by itself, which is why the parent is asked
        // to lay out again.
        int val = (int) valueAnimator.getAnimatedValue();
        final ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = val;
        final ViewParent parent = rootView.getParent();
        parent.requestLayout();
    }

    //点击后触发动画
    @SensorsDataInstrumented
    private void onTopLayoutClick(View view) {
        // The two instrumentation calls wrap the toggle and the click tracking, enter first and
        // end last.
        MethodInfo.onClickEventEnter(view, PositionMarketValueView.class);
        animateShow(!show, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Reads X values only after layout has placed the views. The title and sign values become the
     * expand targets, and the top-figure values become the title targets when collapsing.
     */
    private void captureStartPositions() {
        pmvTitleStartX = pmvTitleTV.getX();
        prTitleStartX = prTitleTV.getX();
        piTitleStartX = piTitleTV.getX();

        plusSignStartX = plusSignTV.getX();
        minusSignStartX = minusSignTV.getX();

        pmvTopStartX = pmvTopTV.getX();
        prTopStartX = prTopTV.getX();
        piTopStartX = piTopTV.getX();

        //初始化时让view隐藏
        animateShow(false, true);
    }

    private void buildCollapseAnimators() {
        // Collapsing targets a height of 56dp for both layouts, fades out the main layout, fades
        // in the top figures and turns the arrow from 180 to 360 degrees.
        heightAnimator = ObjectAnimator.ofInt(rootView, "height", UiUtil.dipToPxInt(56));
        mainLayoutAlpha = ObjectAnimator.ofFloat(mainLayout, "alpha", 0);

        // Collapsed titles stay partly visible, at 0.65 opacity in the dark theme and 0.6
        // otherwise.
        if (ThemeMode.isDarkTheme()) {
            pmvTitleAlpha = ObjectAnimator.ofFloat(pmvTitleTV, "alpha", 0.65f);
            prTitleAlpha = ObjectAnimator.ofFloat(prTitleTV, "alpha", 0.65f);
            piTitleAlpha = ObjectAnimator.ofFloat(piTitleTV, "alpha", 0.65f);
        } else {
            pmvTitleAlpha = ObjectAnimator.ofFloat(pmvTitleTV, "alpha", 0.6f);
            prTitleAlpha = ObjectAnimator.ofFloat(prTitleTV, "alpha", 0.6f);
            piTitleAlpha = ObjectAnimator.ofFloat(piTitleTV, "alpha", 0.6f);
        }

        pmvTitleScaleX = ObjectAnimator.ofFloat(pmvTitleTV, "scaleX", collapsedScale);
        prTitleScaleX = ObjectAnimator.ofFloat(prTitleTV, "scaleX", collapsedScale);
        piTitleScaleX = ObjectAnimator.ofFloat(piTitleTV, "scaleX", collapsedScale);

        pmvTitleScaleY = ObjectAnimator.ofFloat(pmvTitleTV, "scaleY", collapsedScale);
        prTitleScaleY = ObjectAnimator.ofFloat(prTitleTV, "scaleY", collapsedScale);
        piTitleScaleY = ObjectAnimator.ofFloat(piTitleTV, "scaleY", collapsedScale);
        //箭头旋转
        arrowRotation = ObjectAnimator.ofFloat(rootView.findViewById(R.ViewIds.arrowIV),
                "rotation", 180f, 360f);
        pmvTopAlpha = ObjectAnimator.ofFloat(pmvTopTV, "alpha", 1);
        prTopAlpha = ObjectAnimator.ofFloat(prTopTV, "alpha", 1);
        piTopAlpha = ObjectAnimator.ofFloat(piTopTV, "alpha", 1);

        pmvTitleY = ObjectAnimator.ofFloat(pmvTitleTV, View.Y, titleYCollapsed);
        pmvTitleX = ObjectAnimator.ofFloat(pmvTitleTV, View.X, pmvTopStartX);

        prTitleY = ObjectAnimator.ofFloat(prTitleTV, View.Y, titleYCollapsed);
        prTitleX = ObjectAnimator.ofFloat(prTitleTV, View.X, prTopStartX);

        piTitleY = ObjectAnimator.ofFloat(piTitleTV, View.Y, titleYCollapsed);
        piTitleX = ObjectAnimator.ofFloat(piTitleTV, View.X, piTopStartX);

        // The sign positions are computed here from the current text widths, so text set after
        // setData is taken into account on the next collapse.
        plusSignX = ObjectAnimator.ofFloat(plusSignTV, View.X, getAdd_x());
        plusSignY = ObjectAnimator.ofFloat(plusSignTV, View.Y, signYCollapsed);
        minusSignX = ObjectAnimator.ofFloat(minusSignTV, View.X, getMinus_x());
        minusSignY = ObjectAnimator.ofFloat(minusSignTV, View.Y, signYCollapsed);
    }

    private void captureAfterLayout() {
        // Capture is deferred until after layout because getX gives meaningful positions only once
        // the children have been placed.
        ViewHelper.runAfterLayout(rootView, this::captureStartPositions);
    }

    /**
     * Null and empty strings both show as "0.00"; any other value goes to
     * TextFormatUtils.formatDisplayNumber.
     */
    public String formatText(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        } else {
            return TextFormatUtils.formatDisplayNumber(value);
        }
    }

    /**
     * A null item is ignored, which leaves no views inflated and no positions captured.
     */
    public void setData(OpenPositionListBean.DataListBean item, boolean isHK) {
        if (item == null) {
            return;
        }
        initViews(getContext(), item.getPositionType());
        // The quantity unit appended to every equation is trade_app_18_21 when isHK is true and
        // trade_stock_quantity_unit otherwise.
        String holdUnit = ResourceUtils.getStringById(isHK ? R.string.trade_app_18_21 :
                R.string.trade_stock_quantity_unit);
        // The top strip and the main values show the same three amounts, so the collapsed and
        // expanded states match.
        pmvTopTV.setText(formatText(item.getPositionValue()));
        prTopTV.setText(formatText(item.getTakeBackAmount()));
        piTopTV.setText(formatText(item.getInvestment()));
        pmvValueTV.setText(formatText(item.getPositionValue()));
        prValueTV.setText(formatText(item.getTakeBackAmount()));
        piValueTV.setText(formatText(item.getInvestment()));

        // Joins the formatted price, "*", the formatted quantity and the unit with no spaces. For
        // example, a lastPrice formatted as 10.00 and a positionNum formatted as 200 give
        // 10.00*200 followed by the unit.
        pmvEquationTV.setText(String.format("%s*%s%s", formatText(item.
                getLastPrice()), formatText(item.getPositionNum()), holdUnit));

        if (item.getPositionType() == 1) {
            prEquationTV.setText(R.string.ts_not_liquidation_1);
        } else {
            prEquationTV.setText(String.format("%s*%s%s", formatText(item.
                    getLiquidationAveragePrice()), formatText(item.getLiquidationNum()), holdUnit));
        }
        if (item.getPositionType() == 2) {
            piEquationTV.setText(R.string.ts_not_liquidation_2);
        } else {
            piEquationTV.setText(String.format("%s*%s%s", formatText(item.getInvestAveragePrice()), formatText(item
                    .getInvestNum()), holdUnit));
        }

        // Runs after all text is set, so the X values captured later and the width measurements
        // belong to the final content.
        captureAfterLayout();
    }
}
