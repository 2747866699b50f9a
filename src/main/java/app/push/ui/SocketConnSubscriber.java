/*
 * Turns push-channel connection changes received through EventBus into SocketMessage objects,
 * passes them to NetworkManager on the main thread, and records each change as a tracking event.
 * onSocketConnChanged builds the message and posts it to a main-looper Handler, using the message
 * code as the message type. handleMessage later hands it to updateState. The Handler is the only
 * state and is shared by all calls on one instance.
 */
package app.push.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.api2.WhiteListManager;
import app.error.PushAccessEntry;
import app.log.Logger;
import app.network2.NetworkManager;
import app.socket.model.SocketMessage;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.hs.kmp.baselib.logger.EventTracker;
import com.dordevo.common.R;
import com.dordevo.push.PushClient;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.LoginStateUtil;

import org.greenrobot.eventbus.Subscribe;

public final class SocketConnSubscriber {
    /**
     * Bound to the main looper, so updateState runs on the UI thread whatever thread the event
     * arrived on. The instrumentation begin and end calls bracket each message. Message objects
     * other than SocketMessage are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.obj instanceof SocketMessage) {
                SocketMessage socketMessage = (SocketMessage) msg.obj;
                NetworkManager.getInstance().updateState(socketMessage);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    @Subscribe
    public void onSocketConnChanged(PushAccessEntry entry) {
        // @Subscribe without a thread mode runs this on the posting thread. The message flag
        // mirrors entry.isEnabled().
        SocketMessage sm = new SocketMessage(entry.isEnabled());
        PushClient.ClientType type = entry.getEntry();
        // Client types other than the two listed leave the message text null. It is then logged as
        // "null" and tracked through orDoubleDash.
        switch (type) {
            case QUOTATION: {
                sm.setMessage(ResourceUtils.getStringById(R.string.cm_socket_channel_quotation));
            }
            break;
            case PLATFORM: {
                sm.setMessage(ResourceUtils.getStringById(R.string.cm_socket_channel_platform));
            }
            break;
        }
        Logger.debug("SocketSubscriber", "onSocketConnChanged: " + sm.getMessage() + " " + entry.isEnabled());
        // The code doubles as the Handler message type. PLATFORM always gets 3, and other types
        // get their ordinal times two, so ordinal 1 gives 2. Separate codes keep each channel's
        // pending message apart for removeMessages.
        if (type == PushClient.ClientType.PLATFORM) {
            sm.setCode(3);
        } else {
            sm.setCode(type.ordinal() * 2);
        }
        // The state is updated only when a token is present. The channel's pending message is
        // dropped before each post, so its changes within 100 ms collapse into the last one.
        if (!LoginStateUtil.isTokenEmpty()) {
            handler.removeMessages(sm.getCode());
            Message message = Message.obtain(handler, sm.getCode());
            message.obj = sm;
            handler.sendMessageDelayed(message, 100);
        }

        // The tracking event is sent on every call, including for guests without a token whose
        // state update was skipped.
        EventTracker.create("onSocketConnChanged")
                .put("info", TextFormatUtils.orDoubleDash(sm.getMessage()))
                .put("isGuest", String.valueOf(LoginStateUtil.isTokenEmpty()))
                .put("isKmpSocket", String.valueOf(WhiteListManager.isInWhiteList(WhiteListManager.BIZ_TYPE_87)))
                .put("isPushCore", String.valueOf(WhiteListManager.isInWhiteList(WhiteListManager.BIZ_TYPE_99)))
                .put("MANUFACTURER", String.valueOf(Build.MANUFACTURER))
                .send();
    }
}
