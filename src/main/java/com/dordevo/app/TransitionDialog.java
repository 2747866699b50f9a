package com.dordevo.app;

import android.app.Dialog;

public class TransitionDialog extends Dialog {
	// Does nothing, so the dialog is never displayed.
	@Override
	public void show() {
	}

    /**
     * Passes a null context; only subclasses can create one.
     */
    protected TransitionDialog() {
        super(null);
    }
}
