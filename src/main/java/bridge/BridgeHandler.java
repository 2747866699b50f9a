package bridge;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import share2.ShareChecker;

/**
 * Base of the modules' web-to-native handlers. The page's message is a JSON object
 * {"type": name, "data": object or array}; check() hands it to startNative, and the handler
 * answers through sendResult or, after markAsync, later through dispatchEvent.
 */
public abstract class BridgeHandler implements ShareChecker {
    protected final Fragment fragment;
    protected final Fragment hostFragment;
    protected final Activity activity;
    protected final Activity host;
    protected final Context context;

    private ShareChecker.Listener listener;
    private ShareChecker.Listener asyncListener;
    private boolean async;
    private boolean answered;

    public BridgeHandler(Fragment fragment) {
        this.fragment = fragment;
        this.hostFragment = fragment;
        this.activity = fragment != null ? fragment.getActivity() : null;
        this.host = activity;
        this.context = fragment != null ? fragment.getContext() : null;
    }

    protected abstract boolean startNative(@NonNull String type, @NonNull JSONObject data);

    protected boolean startNative(@NonNull String type, @NonNull JSONArray data) {
        return false;
    }

    /** Whether the type is taken by handleUidTypeAction instead of startNative. */
    protected boolean intercept(@NonNull String type, String data) {
        return false;
    }

    protected void handleUidTypeAction(String type, String data, ShareChecker.Listener listener) {
    }

    /** The answer will come later through dispatchEvent. */
    protected void markAsync() {
        async = true;
        asyncListener = listener;
    }

    protected void sendResult(boolean success, Object data) {
        answered = true;
        if (listener != null) {
            listener.onResult(success, data);
        }
    }

    protected void dispatchEvent(boolean success, Object data) {
        if (asyncListener == null) {
            sendResult(success, data);
            return;
        }
        asyncListener.onResult(success, data);
    }

    @Override
    public boolean isAllowed(String message) {
        return typeOf(parse(message)) != null;
    }

    /**
     * Returns false when the message is not one of this handler's types. A handled type takes the
     * page's reply over; a handler that sends nothing answers true with no data.
     */
    @Override
    public boolean check(String message, ShareChecker.Listener listener) {
        JSONObject json = parse(message);
        String type = typeOf(json);
        if (type == null) {
            return false;
        }
        Object data = json.get("data");
        String dataText = data == null ? null : (data instanceof String ? (String) data : JSON.toJSONString(data));
        if (intercept(type, dataText)) {
            handleUidTypeAction(type, dataText, listener);
            return true;
        }
        this.listener = listener;
        async = false;
        answered = false;
        boolean handled;
        if (data instanceof JSONArray) {
            handled = startNative(type, (JSONArray) data);
        } else {
            JSONObject object = data instanceof JSONObject ? (JSONObject) data : parse(dataText);
            handled = startNative(type, object != null ? object : new JSONObject());
        }
        if (!handled) {
            this.listener = null;
            return false;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        if (!async && !answered) {
            sendResult(true, null);
        }
        return true;
    }

    private static JSONObject parse(String message) {
        try {
            return JSON.parseObject(message);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String typeOf(JSONObject json) {
        return json == null ? null : json.getString("type");
    }
}
