/*
 * Base for fragments that reload data when refreshHandler receives a message whose what is 1;
 * subclasses supply refreshData.
 */
package com.draledor.fragment;

import android.os.Handler;
import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;

public abstract class BaseRefreshFragment extends BaseFragment {

    protected int maxRetries = 3;
    /**
     * Handler built without a Looper argument, so it binds to the Looper of the thread that
     * creates the fragment.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == 1) {
                refreshData();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    protected abstract void refreshData();


}
