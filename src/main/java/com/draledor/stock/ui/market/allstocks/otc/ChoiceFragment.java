/*
 * Selected OTC stock list: the base OTC list with otcType 20, no auto refresh and load mode 3. Its
 * row builder widens items when the quote font is scaled above 1.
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
 * 精选
 */
public class ChoiceFragment extends OTCBaseFragment {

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
        // tradingType is the value initArgs read from the arguments, so header titles follow the
        // session.
        return new AllStocksBuilder(tradingType, true) {
            @Override
            public int getItemWidth() {
                // Example: a scale of 1.25 and a base width of 100 give 125. Any scale of 1 or
                // less keeps the base width, so items never shrink.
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
        // Code 20 is sent to queryAllHqDetail and makes the base class track this list as "精选".
        otcType = 20;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Runs before super.parseArgs, which is where the OTC type and arguments are set.
        FontManager.changeAllQuoteFragment(ChoiceFragment.this);

        return super.parseArgs(context, args);
    }

}
