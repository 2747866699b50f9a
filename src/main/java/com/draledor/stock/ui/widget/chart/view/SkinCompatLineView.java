/*
 * Adds skin switching to the touch line view. Two helpers read skin-related attributes from the
 * inflation attributes when the view is built. applySkin re-applies both helpers, and background
 * resources set later in code are also passed to the background helper.
 */
package com.draledor.stock.ui.widget.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import skinhelper.AttrSkinHelper;
import skinhelper.BackgroundSkinHelper;
import skinhelper.Skinnable;

public class SkinCompatLineView extends LineView implements Skinnable{

    private BackgroundSkinHelper backgroundHelper;
    private AttrSkinHelper textHelper;


    public SkinCompatLineView(Context context) {
        this(context, null);
    }

    public SkinCompatLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SkinCompatLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helpers are created after super returns, so they read the same attrs and
        // defStyleAttr the view was inflated with.
        backgroundHelper=new BackgroundSkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        textHelper=new AttrSkinHelper(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);


    }

    @Override
    public void applySkin() {
        // Each helper is checked separately, so a missing one does not stop the other from
        // applying.
        if (backgroundHelper!=null){
            backgroundHelper.applySkin();
        }
        if (textHelper!=null){
            textHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // If this runs from a superclass constructor, the helper field is not yet assigned, which
        // is why it is checked for null.
        if (backgroundHelper!=null)
            backgroundHelper.onSetBackgroundResource(resid);

    }
}
