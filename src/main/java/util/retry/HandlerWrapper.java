/*
 * Wraps another Handler so that exceptions, though not Errors, thrown while it dispatches a
 * message are caught, printed only when AppConfig.isFirstLaunch is set, and never rethrown.
 */
package util.retry;

import android.os.Handler;
import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import app.quotes.AppConfig;

@Instrumented
public class HandlerWrapper extends Handler {
    private Handler delegate;

    /**
     * The implicit super() binds this wrapper to the calling thread's Looper, which must exist.
     */
    public HandlerWrapper(Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            delegate.dispatchMessage(msg);
        }catch (Exception ex) {
            if(AppConfig.isFirstLaunch) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        AsynchronousInstrumentation.handlerMessageBegin(this, msg);
        delegate.handleMessage(msg);
        AsynchronousInstrumentation.handlerMessageEnd();
    }


}
