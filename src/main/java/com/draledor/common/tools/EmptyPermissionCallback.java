package com.draledor.common.tools;

import com.yanzhenjie.permission.g.a_2;

/**
 * Callback for the settings-button chain. It only stores the dialog and takes no action.
 */
class EmptyPermissionCallback implements a_2 {
    final CalendarPermissionDialog dialog;

    EmptyPermissionCallback(CalendarPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a() {
        // Nothing to do when returning from the settings screen
    }
}
