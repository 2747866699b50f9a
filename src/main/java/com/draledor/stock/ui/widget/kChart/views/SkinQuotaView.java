package com.draledor.stock.ui.widget.kChart.views;

import android.content.Context;
import android.util.AttributeSet;

import skinhelper.AttrSkinHelper;
import skinhelper.BackgroundSkinHelper;
import skinhelper.Skinnable;

/**
 * Skin helpers exist only when the three-argument constructor runs.
 */
public class SkinQuotaView extends BaseQuotaView implements Skinnable {

    private BackgroundSkinHelper backgroundHelper;
    private AttrSkinHelper textHelper;

    public SkinQuotaView(Context context) {
        // Goes through the two-argument constructor, which chains to the three-argument one, so both
        // helpers are created.
        this(context, null);
    }

    public SkinQuotaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinQuotaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.backgroundHelper = new BackgroundSkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        this.textHelper = new AttrSkinHelper(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);

    }



    @Override
    public void applySkin() {
        // Null checks cover calls made before the helpers are assigned.
        if (this.backgroundHelper != null) {
            this.backgroundHelper.applySkin();
        }

        if (this.textHelper != null) {
            textHelper.applySkin();
        }

        // Runs after both helpers have applied their theme.
        initViews();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        // May be reached before the helper is assigned.
        if (this.backgroundHelper != null) {
            this.backgroundHelper.onSetBackgroundResource(resId);
        }
    }
}
