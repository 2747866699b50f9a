/*
 * Sets up a section header decoration whose sizes and paints are fixed in the constructor: headers
 * 43dp tall, a 9dp text baseline, 12sp anti-aliased text at reduced alpha, and dividers in the
 * background colour. The two setters then change the header height and the label size after
 * construction.
 */
package com.draledor.stock.ui.remind;

import android.content.Context;

import com.dordevo.common.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;

import app.section.SectionHeaderDecoration;

public class RemindProgressDrawable extends SectionHeaderDecoration {
    public RemindProgressDrawable(Context context, int dividerRes, SectionProvider sectionProvider) {
        super(context, dividerRes, sectionProvider);
        headerHeight = UiUtil.dipToPxWithContext(context, 43);
        textBaseline = UiUtil.dipToPxWithContext(context,9);
        textSize = context.getResources().getDimensionPixelOffset(R.dimen.sp_12);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // 0x99 is 153 of 255, so header text is drawn at about 60% opacity over whatever colour
        // the paint carries.
        textPaint.setAlpha(0x99);

        dividerPaint.setColor(ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_background));
    }

    public void setBarWidth(int width){
        // The width argument is stored as the header height, so callers change how tall each
        // header is.
        this.headerHeight = width;
    }

    public void setLabelSize(float labelSize){
        this.textSize = labelSize;
        // The field and the paint are updated together so that measurements taken from textSize
        // match what textPaint draws.
        textPaint.setTextSize(labelSize);
    }
}
