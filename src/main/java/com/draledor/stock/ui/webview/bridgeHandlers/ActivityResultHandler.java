/*
 * Contract for receiving a request code and the result Intent from onActivityResult.
 */
package com.draledor.stock.ui.webview.bridgeHandlers;

import android.content.Intent;

/**
 * 在onActivityResult中接收结果的接口
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, final Intent data);
}
