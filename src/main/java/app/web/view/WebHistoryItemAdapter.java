/*
 * Presents an X5 history entry as a HistoryItem, reading its URL from the wrapped entry on each
 * call.
 */
package app.web.view;

import com.tencent.smtt.sdk.WebHistoryItem;

import webview.callback.HistoryItem;

final class WebHistoryItemAdapter implements HistoryItem {
    private final WebHistoryItem historyItem;

    WebHistoryItemAdapter(WebHistoryItem webHistoryItem) {
        this.historyItem = webHistoryItem;
    }

    @Override
    public String getUrl() {
        return historyItem.getUrl();
    }
}
