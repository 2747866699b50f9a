/*
 * Enlarges the parent builder's text size by the quote font scale and never shrinks it.
 */
package com.dordevo.etf;

import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;

public class QuoteScaledItemBuilder extends EtfFilterScrollItemBuilder {

    public QuoteScaledItemBuilder(boolean isSingle) {
        super(isSingle);
    }

    @Override
    protected int getTextSize() {
        float scale = FontManager.Companion.getScaleFromSp(FontType.QUOTE);
        if(scale > 1.0f){
            // Example: a base size of 14 with scale 1.3 gives 18.2, which is truncated to 18.
            return (int) (super.getTextSize() * scale);
        }else{
            return super.getTextSize();
        }
    }
}
