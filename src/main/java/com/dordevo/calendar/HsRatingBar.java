/*
 * A skinnable horizontal row of star images that shows a rating in whole or half steps. The
 * constructor reads the star size, padding, starting rating, step, star count and three drawable
 * resource ids from the RatingBar styleable attributes. It then adds one tappable image per star
 * and paints them. setStar alone maps a rating to drawables, and taps, skin changes and callers
 * all go through it. Each tap handler is bracketed by analytics enter and end calls, and every
 * path through it makes both.
 */
package com.dordevo.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatLinearLayout;

public class HsRatingBar extends SkinCompatLinearLayout {

    private Drawable emptyDrawable,fillDrawable,halfDrawable;
    private int  emptyStarRes, fillStarRes, halfStarRes;  //默认\已选\半选 星星 的样式
    private float starImageSize ,starPadding;   // 星星大小，padding
    private int starCount;
    private float rating; //当前分数
    private StepSize stepSize; //选中星星最小单位
    private boolean clickable;

    public HsRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RatingBar);
        // getDimension defaults are pixels: 20 for the star size and 10 for the gap.
        starImageSize = typedArray.getDimension(R.styleable.RatingBar_starImageSize,20);
        starPadding = typedArray.getDimension(R.styleable.RatingBar_starPadding,10);
        // The starting rating comes from the starStep attribute and defaults to 1, so one star is
        // filled.
        rating = typedArray.getFloat(R.styleable.RatingBar_starStep,1);
        // 1 maps to Full and 0 to Half. Any other value makes fromStep throw
        // IllegalArgumentException and the inflate fails.
        stepSize = StepSize.fromStep(typedArray.getInt(R.styleable.RatingBar_stepSize,1));
        starCount = typedArray.getInteger(R.styleable.RatingBar_starCount,5);
        emptyStarRes = typedArray.getResourceId(R.styleable.RatingBar_starEmpty,0);
        fillStarRes = typedArray.getResourceId(R.styleable.RatingBar_starFill,0);
        halfStarRes = typedArray.getResourceId(R.styleable.RatingBar_starHalf,0);

        emptyDrawable = ResourceUtils.getDrawable(getContext(),emptyStarRes);
        fillDrawable = ResourceUtils.getDrawable(getContext(),fillStarRes);
        halfDrawable = ResourceUtils.getDrawable(getContext(),halfStarRes);
        clickable = typedArray.getBoolean(R.styleable.RatingBar_clickable, true);

        // Every attribute, including clickable just above, must be read before recycle. The
        // TypedArray may not be used afterwards.
        typedArray.recycle();
        for (int i = 0; i < starCount; i++) {
            SkinCompatImageView imageView = getStarImageView();
            imageView.setImageDrawable(emptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HsRatingBar.class);
                    if (clickable) {
                        // r becomes the index of the last star that is at least partly lit. For a
                        // whole rating 3.0 it is 2 after the decrement, and for 2.5 it is also 2.
                        // BigDecimal on the decimal string keeps the fraction exact, so 2.5 minus
                        // 2 gives 0.5 with no float noise.
                        int r = (int) rating;
                        float f = new BigDecimal(Float.toString(rating))
                                .subtract(new BigDecimal(Integer.toString(r))).floatValue();
                        if (f == 0) {
                            r--;
                        }
                        // Tapping past the lit stars fills up to and including the tapped one.
                        // With rating 3, tapping index 4 sets 5.
                        if (indexOfChild(v) > r) {
                            setStar(indexOfChild(v) + 1);
                        } else if (indexOfChild(v) == r) {
                            // In Full mode, tapping the last lit star changes nothing. The early
                            // return still makes the analytics end calls so enter and end stay
                            // paired.
                            if (stepSize == HsRatingBar.StepSize.Full) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            // In Half mode, repeated taps on the last lit star toggle it. The code
                            // compares drawable constant states: a half star becomes full (index +
                            // 1), otherwise the star becomes half (index + 0.5).
                            if (imageView.getDrawable().getCurrent().getConstantState().equals(halfDrawable.getConstantState())) {
                                setStar(indexOfChild(v) + 1);
                            } else {
                                setStar(indexOfChild(v) + 0.5f);
                            }
                        } else {
                            // Tapping an earlier star cuts the rating back to it. With rating 4,
                            // tapping index 1 sets 2.
                            setStar(indexOfChild(v) + 1f);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            addView(imageView);
        }
        setStar(rating);
    }

    private SkinCompatImageView getStarImageView (){
        SkinCompatImageView imageView = new SkinCompatImageView(getContext());
        // Stars are square with the size rounded to whole pixels. The gap sits on each star's end
        // side, the last star included.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(Math.round(starImageSize),Math.round(starImageSize));
        layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(Math.round(starPadding));
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView. setImageDrawable(emptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return  imageView;
    }

    public enum StepSize {
        /**
         * The numbers are the stepSize attribute values the constructor passes to fromStep.
         */
        Half(0),
        Full(1);
        int step;

        StepSize(int step) {
            this.step = step;
        }

        public static HsRatingBar.StepSize fromStep(int step) {
            for (HsRatingBar.StepSize stepSize : values()) {
                if (stepSize.step == step) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // The drawables are reloaded from the stored resource ids so they follow the current skin,
        // and setStar then repaints. This also replaces any drawable set through the setters
        // below.
        emptyDrawable = ResourceUtils.getDrawable(getContext(),emptyStarRes);
        fillDrawable = ResourceUtils.getDrawable(getContext(),fillStarRes);
        halfDrawable = ResourceUtils.getDrawable(getContext(),halfStarRes);
        setStar(rating);
    }


    @Override
    public void setClickable(boolean canClickable) {
        // Only gates whether star taps change the rating. super is not called, so the View's own
        // clickable state is untouched.
        this.clickable = canClickable;
    }

    public void setStar(float rating) {
        this.rating = rating;
        // Stars below the whole part get fillDrawable and the rest get emptyDrawable. Any fraction
        // above 0 turns the next star half. On five stars, 3.5 gives three filled, one half and
        // one empty, and 3.2 looks the same.
        int fullStarCount = (int) rating;
        float f = new BigDecimal(Float.toString(rating))
                .subtract(new BigDecimal(Integer.toString(fullStarCount))).floatValue();
        for (int i = 0; i < fullStarCount; i++) {
            // The null checks skip missing children, so a rating above starCount just fills every
            // star.
            if (getChildAt(i) != null) {
                ((SkinCompatImageView) getChildAt(i)).setImageDrawable(fillDrawable);
            }
        }
        for (int i = fullStarCount; i < starCount; i++) {
            if (getChildAt(i) != null) {
                ((SkinCompatImageView) getChildAt(i)).setImageDrawable(emptyDrawable);
            }
        }
        if (f > 0 && getChildAt(fullStarCount) != null) {
            ((SkinCompatImageView) getChildAt(fullStarCount)).setImageDrawable(halfDrawable);
        }
    }

    public void setStarEmptyDrawable(Drawable emptyDrawable) {
        // Only the stored drawable changes. Call setStar to repaint, and note that applySkin later
        // reloads from the resource ids.
        this.emptyDrawable = emptyDrawable;
    }

    public void setStarFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public void setStarHalfDrawable(Drawable halfDrawable) {
        this.halfDrawable = halfDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        // getStarImageView is called only from the constructor, so stars that already exist keep
        // their size.
        this.starImageSize = starImageSize;
    }

    public void setStepSize(HsRatingBar.StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
    }


    public interface OnRatingChangeListener {

    }
}
