/*
 * Full-screen dialog whose only customisation is inflating the dialog_capital_real layout.
 */
package com.draledor.stock.ui.market.dialog;

import com.dordevo.quotes.R;
import com.dordevo.trade.common.widget.dialog.FullScreenDialog;

public class CapitalRealDialog extends FullScreenDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_capital_real;
    }
}
