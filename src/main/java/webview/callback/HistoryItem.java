/*
 * Gives the URL of one entry in a web history list.
 */
package webview.callback;

public interface HistoryItem {
    String getUrl();
}
