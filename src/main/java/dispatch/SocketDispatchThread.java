/*
 * Named HandlerThread whose looper runs NotifyDispatcher's throttled dispatch messages.
 */
package dispatch;

import android.os.HandlerThread;

class SocketDispatchThread extends HandlerThread {
    private static final String TAG = "socket_dispatcher";

    SocketDispatchThread() {
        super(TAG);
    }

}
