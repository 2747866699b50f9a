/*
 * forwardFunctionClick passes the listener and flag to dispatchFunctionClick, whose body is empty,
 * so neither method calls the listener or reads the flag.
 */
package app.watchlist.header;

import com.dordevo.stock.watchlist.new_.widget.HeadFunctionView;

public final class HeadFunctionClickHelper {

    public static void forwardFunctionClick(HeadFunctionView.OnFunctionClickListener listener, boolean enabled) {
        dispatchFunctionClick(listener, enabled);
    }

    // Intentionally does nothing.
    public static void dispatchFunctionClick(HeadFunctionView.OnFunctionClickListener listener, boolean enabled) {
    }
}
