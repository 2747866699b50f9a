/*
 * Draws a row of dots, one per ViewPager page, with the current page's dot in the selected
 * drawable and the rest in the unselected one. Constructors read XML attributes, then fill in
 * defaults and build the animators; configureIndicator can replace those settings later and
 * rebuilds the animators. setViewPager creates the dots and registers a page listener that, on
 * each selection, resets the previous dot with the unselected animator and animates in the new
 * one. currentIndex is shared by that listener, the data observer and applySkin to know which dot
 * is selected.
 */
package com.draledor.stock.ui.home.viewpager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatView;

public class CircleIndicator extends SkinCompatLinearLayout {




    private ViewPager viewPager;
    /**
     * -1 means unset: a negative width makes each dot take its drawable's intrinsic width and
     * height, and a negative margin becomes 3dp in initDefaults.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    @AnimatorRes
    private int animatorRes = R.animator.scale_with_alpha;
    @AnimatorRes
    private int reverseAnimatorRes = 0;
    @DrawableRes
    private int selectedDrawableRes = R.drawable.indicator_radius_selected;
    @DrawableRes
    private int unselectedDrawableRes = R.drawable.indicator_radius_normal;

    /**
     * Index of the child drawn as selected, or -1 when none is, which makes onPageSelected skip
     * deselecting an earlier dot.
     */
    private int currentIndex = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With a missing or empty adapter nothing changes, including currentIndex.
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                // The shared animators are ended before being retargeted, so a dot left
                // mid-animation by a quick page change jumps to its final state.
                if (unselectedOutAnimator.isRunning()) {
                    unselectedOutAnimator.end();
                    unselectedOutAnimator.cancel();
                }
                if (selectedInAnimator.isRunning()) {
                    selectedInAnimator.end();
                    selectedInAnimator.cancel();
                }
                if (currentIndex >= 0) {
                    View currentIndicator = getChildAt(currentIndex);
                    if (currentIndicator != null) {
                        // Size is set again along with the background because the two drawables
                        // may differ in intrinsic size when no width is configured.
                        Drawable drawable = ResourceUtils.getDrawable(getContext(), unselectedDrawableRes);
                        ViewGroup.LayoutParams layoutParams = currentIndicator.getLayoutParams();
                        layoutParams.width = indicatorWidth < 0 ? drawable.getIntrinsicWidth() : indicatorWidth;
                        layoutParams.height = indicatorWidth < 0 ? drawable.getIntrinsicHeight() : indicatorHeight;
                        currentIndicator.setLayoutParams(layoutParams);
                        currentIndicator.setBackground(drawable);
                        unselectedOutAnimator.setTarget(currentIndicator);
                        unselectedOutAnimator.start();
                    }

                }
                View selectedIndicator = getChildAt(position);
                if (selectedIndicator != null) {
                    Drawable drawable = ResourceUtils.getDrawable(getContext(), selectedDrawableRes);
                    ViewGroup.LayoutParams layoutParams = selectedIndicator.getLayoutParams();
                    layoutParams.width = indicatorWidth < 0 ? drawable.getIntrinsicWidth() : indicatorWidth;
                    layoutParams.height = indicatorWidth < 0 ? drawable.getIntrinsicHeight() : indicatorHeight;
                    selectedIndicator.setLayoutParams(layoutParams);
                    selectedIndicator.setBackground(drawable);
                    selectedInAnimator.setTarget(selectedIndicator);
                    selectedInAnimator.start();
                }

                currentIndex = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private Animator selectedInAnimator;
    private Animator unselectedOutAnimator;
    private Animator selectedInstantAnimator;
    private Animator unselectedInstantAnimator;

    /**
     * 用于 viewPage字数改变时刷新
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            // Nothing in this class registers this observer; a caller has to give
            // getDataSetObserver() to the pager's adapter. Dots are rebuilt only when the count
            // differs from the child count, e.g. 5 to 3 pages rebuilds, 5 to 5 does not.
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            if (newCount == currentCount) {
                return;
            }
            // The index is taken from the pager when the old one is still below the new count,
            // else cleared to -1; createIndicators then draws the pager's current item as
            // selected.
            if (currentIndex < newCount) {
                currentIndex = viewPager.getCurrentItem();
            } else {
                currentIndex = -1;
            }
            createIndicators();
        }
    };

    /**
     * Ending the shared animator before retargeting it means that when createIndicators reuses one
     * instant animator for many dots, each earlier dot is left at the animation's end and only the
     * last keeps running. Margins are set as left/right and start/end so they apply in either
     * layout direction.
     */
    private void addIndicatorView(@DrawableRes int drawableRes, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View indicatorView = new SkinCompatView(getContext());
        Drawable drawable = ResourceUtils.getDrawable(getContext(), drawableRes);
        indicatorView.setBackground(drawable);
        addView(indicatorView, indicatorWidth < 0 ? drawable.getIntrinsicWidth() : indicatorWidth, indicatorWidth < 0 ? drawable.getIntrinsicHeight() : indicatorHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        lp.setMarginStart(indicatorMargin);
        lp.setMarginEnd(indicatorMargin);
        indicatorView.setLayoutParams(lp);

        animator.setTarget(indicatorView);
        animator.start();
    }

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Zero resources fall back to the defaults, and the 100 ms instant animators are used only
     * when dots are first built. Every animator field is replaced with a new instance on each
     * call.
     */
    private void initDefaults(Context context) {
        indicatorMargin = indicatorMargin < 0 ? dip2px(3) : indicatorMargin;
        animatorRes = animatorRes == 0 ? R.animator.scale_with_alpha : animatorRes;
        selectedInAnimator = createAnimator(context);
        selectedInstantAnimator = createAnimator(context);
        selectedInstantAnimator.setDuration(100);
        unselectedOutAnimator = createUnselectedAnimator(context);
        unselectedInstantAnimator = createUnselectedAnimator(context);
        unselectedInstantAnimator.setDuration(100);
        selectedDrawableRes = selectedDrawableRes == 0 ? R.drawable.indicator_radius_selected : selectedDrawableRes;
        unselectedDrawableRes = unselectedDrawableRes == 0 ? R.drawable.indicator_radius_normal : unselectedDrawableRes;
    }

    /**
     * With no reverse resource, the forward animator is loaded and played backwards through
     * ReverseInterpolator.
     */
    private Animator createUnselectedAnimator(Context context) {
        if (reverseAnimatorRes == 0) {
            Animator animator = AnimatorInflater.loadAnimator(context, animatorRes);
            animator.setInterpolator(new ReverseInterpolator());
            return animator;
        }
        return AnimatorInflater.loadAnimator(context, reverseAnimatorRes);
    }

    private Animator createAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorRes);
    }

    private void createIndicators() {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        // With zero pages the row stays empty; otherwise only the pager's current item gets the
        // selected drawable.
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int i = 0;
        while (i < count) {
            if (currentItem == i) {
                addIndicatorView(selectedDrawableRes, selectedInstantAnimator);
            } else {
                addIndicatorView(unselectedDrawableRes, unselectedInstantAnimator);
            }
            i++;
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleIndicator);
        // A missing margin stays -1 until initDefaults; any orientation other than VERTICAL gives
        // HORIZONTAL, and a missing gravity gives CENTER.
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);
        animatorRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha);
        reverseAnimatorRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
        selectedDrawableRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.indicator_radius_selected);
        unselectedDrawableRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, R.drawable.indicator_radius_normal);
        int orientation = typedArray.getInt(R.styleable.CircleIndicator_ci_orientation, -1);
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        int gravity = typedArray.getInt(R.styleable.CircleIndicator_ci_gravity, -1);
        setGravity(gravity < 0 ? Gravity.CENTER : gravity);
        typedArray.recycle();
    }

    private void init(Context context, AttributeSet attributeSet) {
        readAttributes(context, attributeSet);
        initDefaults(context);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (i == currentIndex) {
                child.setBackgroundResource(selectedDrawableRes);
            } else {
                child.setBackgroundResource(unselectedDrawableRes);
            }

        }
    }

    public void configureIndicator(int width, int height, int margin) {
        // Resets animators and drawables to the defaults; a reverse resource of 0 makes the
        // unselected animator the forward one reversed.
        configureIndicator(width, height, margin, R.animator.scale_with_alpha, 0, R.drawable.indicator_radius_selected, R.drawable.indicator_radius_normal);
    }

    public int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to nearest: at density 2.75, 3dp gives 3 * 2.75 + 0.5 = 8.75, cast to 8 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is taken off the old pager first; a null pager or one with no adapter is
        // stored but gets no dots or listener.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Clearing currentIndex stops the final onPageSelected call from deselecting a dot from
        // before the rebuild, so it only plays the full selection animation on the current dot.
        // Removing before adding avoids a double registration when the same pager is set again.
        currentIndex = -1;
        createIndicators();
        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
    }

    public void configureIndicator(int indicatorWidth, int indicatorHeight, int indicatorMargin, @AnimatorRes int animatorRes, @AnimatorRes int reverseAnimatorRes, @DrawableRes int selectedDrawableRes, @DrawableRes int unselectedDrawableRes) {
        this.indicatorWidth = indicatorWidth;
        this.indicatorHeight = indicatorHeight;
        this.indicatorMargin = indicatorMargin;
        this.animatorRes = animatorRes;
        this.reverseAnimatorRes = reverseAnimatorRes;
        this.selectedDrawableRes = selectedDrawableRes;
        this.unselectedDrawableRes = unselectedDrawableRes;
        // Existing dots keep their margin until createIndicators runs again; only the animators
        // change at once.
        initDefaults(getContext());
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            return Math.abs(1.0f - value);
        }
    }
}
