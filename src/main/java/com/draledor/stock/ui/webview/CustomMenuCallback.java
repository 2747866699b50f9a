/*
 * Callback that answers with a boolean when given a WebPageInfo.
 */
package com.draledor.stock.ui.webview;

import com.draledor.stock.bean.information.WebPageInfo;

public interface CustomMenuCallback {

    boolean showCustomMenu(WebPageInfo webPageInfo);
}
