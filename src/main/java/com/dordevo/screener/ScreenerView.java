/*
 * Declares the callbacks the screener presenter uses to request login and reset result checkboxes.
 */
package com.dordevo.screener;

import com.draledor.base.view.IView;

public interface ScreenerView extends IView {

    void showLoginDialogForSave(String title, String desc);

    void showOptionalCheckBox(boolean show);

    void checkAll(boolean checked);
}
