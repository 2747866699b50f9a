/*
 * A skinnable check box whose measured height follows its width, with onMeasure forcing an exact
 * height of ratio times the width spec's size, the ratio coming from scaleTextViewRatio or 0.5
 * when that attribute is left out.
 */
package com.draledor.controls.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.wq.controls.R;

import skin.support.widget.SkinCompatCheckBox;

public class ScaleCheckBox extends SkinCompatCheckBox {

    /**
     * Stays 0 when the view is built without attributes, which leaves the parent's height spec
     * untouched.
     */
    private float ratio;


    public ScaleCheckBox(Context context) {
        this(context, null);
    }

    public ScaleCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ScaleCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleCheckBox);
            ratio = typedArray.getFloat(R.styleable.ScaleCheckBox_scaleTextViewRatio, 0.5f);
            typedArray.recycle();

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0) {
            // Width 300 with ratio 0.5 gives an EXACTLY 150 height spec; the int cast truncates
            // any fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ratio * width), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
