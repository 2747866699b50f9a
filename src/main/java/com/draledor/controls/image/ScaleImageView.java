/*
 * Image view that takes one side from the measure spec and derives the other from ratio, which is
 * height divided by width, then passes the adjusted specs to the superclass.
 */
package com.draledor.controls.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.wq.controls.R;

import skin.support.widget.SkinCompatImageView;

/**
 * 一般用于高度不定的图片
 * 根据设置的scaleMode将在宽或者高上设置EXACTLY模式，使另一个边使用ratio比例
 * ratio表示高:宽的比值，一般用于使用同一张图片在不同尺寸上的设计稿时候的显示
 * 例如 设计稿中图片宽度是540px
 * 图片高度是197px
 * 则ratio = 197 / (float) 540 = 0.36f
 */
public class ScaleImageView extends SkinCompatImageView {

    static final float DEFAULT_RATIO = 0.5f;

    /**
     * Stays 1 when the view is created without attributes; from XML it takes scaleImageRatio, or
     * DEFAULT_RATIO (0.5) if that attribute is absent.
     */
    private float ratio = 1f;

    private boolean scaleMode = true;    //为true时表示图片宽度不变，图片的高度是动态的

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below leaves both specs untouched, which also avoids dividing by zero
        // in the else branch.
        if (ratio > 0) {
            if (scaleMode) {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                // Example: width 540 and ratio 0.36 give 194.4, truncated to 194 px.
                int height = (int) (width * ratio);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            } else {
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                // Example: height 197 and ratio 0.36 give 547.2, truncated to 547 px.
                int width = (int) (height / ratio);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passing false keeps the height and derives the width; the flag is read on each onMeasure.
     */
    public void setScaleMode(boolean scaleWidth) {
        this.scaleMode = scaleWidth;
    }

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ScaleImageView);
            ratio = array.getFloat(R.styleable.ScaleImageView_scaleImageRatio, DEFAULT_RATIO);
            array.recycle();
        }
    }
}
