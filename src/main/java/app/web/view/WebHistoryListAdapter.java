/*
 * Presents an X5 back-forward list as a WebHistoryList. Index and size queries go straight to the
 * list, and entries are wrapped when requested.
 */
package app.web.view;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;

import webview.callback.HistoryItem;
import webview.callback.WebHistoryList;

final class WebHistoryListAdapter implements WebHistoryList {
    private final WebBackForwardList backForwardList;

    WebHistoryListAdapter(WebBackForwardList webBackForwardList) {
        this.backForwardList = webBackForwardList;
    }

    @Override
    public int getCurrentIndex() {
        return backForwardList.getCurrentIndex();
    }

    @Override
    public HistoryItem getItemAtIndex(int index) {
        // A null entry is returned as null rather than wrapped, so callers must check for it. Each
        // non-null lookup creates a new WebHistoryItemAdapter.
        WebHistoryItem item = backForwardList.getItemAtIndex(index);
        if (item == null) {
            return null;
        } else {
            return new WebHistoryItemAdapter(item);
        }
    }

    @Override
    public int getSize() {
        return backForwardList.getSize();
    }
}
