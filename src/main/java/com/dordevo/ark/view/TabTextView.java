/*
 * Tab label whose text size and font type follow its selected state: size 18 with font type 2 when
 * selected, and size 15 with font type 3 otherwise.
 */
package com.dordevo.ark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.draledor.controls.text.CustomTextView;

public class TabTextView extends CustomTextView {
    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateTextStyle() {
        if (isSelected()) {
            setTextSize(18);
            setTextFontType(2);
        } else {
            setTextSize(15);
            setTextFontType(3);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The style is reapplied after each draw, so a change in selection shows in size and font
        // on a later draw.
        super.onDraw(canvas);
        updateTextStyle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
