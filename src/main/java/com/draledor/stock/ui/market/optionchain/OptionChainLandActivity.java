/*
 * Reuses the option chain activity unchanged and, once its setup has run, switches the window to
 * fullscreen so the status bar is hidden.
 */
package com.draledor.stock.ui.market.optionchain;

import android.os.Bundle;
import android.view.WindowManager;

public class OptionChainLandActivity extends OptionChainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
