package web.init;

/**
 * Posted on the event bus when a page switches between its web (H5) and native form; the pages
 * that host a web view rebuild or drop it.
 */
public class WebNativeEvent {
}
