/*
 * Callbacks that are passed the Intent when one opens and when one closes.
 */
package com.draledor.stock.ui.webview.bridgeHandlers;

import android.content.Intent;

/**
 * 接收打开、关闭intent的接口
 */
public interface IntentHandler {
    void onIntentOpen(final Intent intent);

    void onIntentClose(final Intent intent);
}
