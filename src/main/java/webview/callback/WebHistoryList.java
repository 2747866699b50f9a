/*
 * Read-only view of web history: an item by index, the current index and the size.
 */
package webview.callback;

public interface WebHistoryList {
    HistoryItem getItemAtIndex(int webIndex);
    int getCurrentIndex();
    int getSize();
}
