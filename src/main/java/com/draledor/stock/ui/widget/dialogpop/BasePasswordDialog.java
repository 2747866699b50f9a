package com.draledor.stock.ui.widget.dialogpop;

/**
 * Base of the trade-password dialogs. Each one lifts its window above the keyboard by an offset
 * it works out once in initLayoutParams and keeps here, so later onStart calls reuse it.
 */
public abstract class BasePasswordDialog extends BaseDialog {
    protected int windowOffsetY;
}
