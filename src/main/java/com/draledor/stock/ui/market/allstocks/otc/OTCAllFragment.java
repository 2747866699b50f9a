/*
 * Full OTC stock list: the base OTC list with otcType 19, no auto refresh and load mode 3. Its row
 * builder widens items when the quote font is scaled above 1.
 */
package com.draledor.stock.ui.market.allstocks.otc;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontType;
import com.draledor.stock.ui.market.allstocks.AllStocksBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;

/**
 * OTC
 * 所有股
 */
public class OTCAllFragment extends OTCBaseFragment {

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new AllStocksBuilder(tradingType, true){
            @Override
            public int getItemWidth() {
                // Example: a scale of 1.5 and a base width of 80 give 120. A scale of 1 or less
                // keeps the base width unchanged.
                float s = FontManager.getScaleFromSp(FontType.QUOTE);
                if (s > 1) {
                    return (int) (s * super.getItemWidth());
                } else {
                    return super.getItemWidth();
                }
            }
        };
    }

    @Override
    protected void setOtcTypeDefault() {
        // Code 19 is sent to queryAllHqDetail. Any code other than 20 is tracked as "全部".
        otcType = 19;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Called before super.parseArgs, which runs initArgs.
        FontManager.changeAllQuoteFragment(OTCAllFragment.this);

        return super.parseArgs(context, args);
    }
}
