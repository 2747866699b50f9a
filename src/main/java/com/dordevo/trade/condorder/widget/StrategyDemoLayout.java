package com.dordevo.trade.condorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledor.common.tools.UiUtil;

/**
 * The demo picture of a conditional-order strategy, with the example price written on it at a
 * given place (top and left offsets in dp from the picture's corner). A null price hides the label.
 */
public class StrategyDemoLayout extends FrameLayout {
    private final ImageView demoImage;
    private final TextView demoPrice;

    public StrategyDemoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        demoImage = new ImageView(context);
        demoImage.setAdjustViewBounds(true);
        addView(demoImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        demoPrice = new TextView(context);
        demoPrice.setVisibility(View.GONE);
        addView(demoPrice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDemoImage(int resId) {
        demoImage.setImageResource(resId);
    }

    public void setDemoPrice(String price, int topDp, int leftDp) {
        if (price == null) {
            demoPrice.setVisibility(View.GONE);
            return;
        }
        LayoutParams params = (LayoutParams) demoPrice.getLayoutParams();
        params.topMargin = UiUtil.dipToPxInt(topDp);
        params.leftMargin = UiUtil.dipToPxInt(leftDp);
        demoPrice.setLayoutParams(params);
        demoPrice.setText(price);
        demoPrice.setVisibility(View.VISIBLE);
    }
}
