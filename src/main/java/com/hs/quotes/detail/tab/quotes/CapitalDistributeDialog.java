/*
 * Full-screen dialog whose only customisation is the layout it inflates, returned by getLayoutId.
 */
package com.hs.quotes.detail.tab.quotes;

import com.hs.quotes.detail.R;
import com.dordevo.trade.common.widget.dialog.FullScreenDialog;

/**
 * 资金分布弹框
 */
public class CapitalDistributeDialog extends FullScreenDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.qt_detail_dialog_capital_distribute;
    }

}
