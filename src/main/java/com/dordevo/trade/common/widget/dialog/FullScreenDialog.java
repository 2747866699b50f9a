package com.dordevo.trade.common.widget.dialog;

import android.view.WindowManager;

import com.draledor.stock.ui.widget.dialogpop.BaseDialog;

/**
 * A dialog over the whole screen; subclasses give the content layout through getLayoutId.
 */
public abstract class FullScreenDialog extends BaseDialog {

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
