/*
 * Same forwarding scheme as the bean callback, but for any T. The delegate is given the JSON key
 * holding the data and false as its last flag; the key is "data" unless the dataKey constructor
 * names another. Success and parse calls are final pass-throughs. Errors end in reportError, which
 * always prints a log line and shows a toast only when logEnabled was set.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.network.ResponseToaster;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.log.Logger;
import net.valnelor.JsonResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求结果的回调
 *
 * @see callback.ResponseCallback
 *
 */
@Deprecated
public abstract class ResponseCallback<T> extends callback.ResponseCallback<T>
        implements callback.ResponseCallback2{
    private final JsonResponseCallback<T> dataCallback;
    private boolean logEnabled;

    public ResponseCallback() {
        this("data");
    }

    public ResponseCallback(boolean logEnabled) {
        // Going through this("data") builds the delegate first; otherwise logEnabled stays false.
        this("data");
        this.logEnabled = logEnabled;
    }

    public ResponseCallback(@NonNull String dataKey) {
        Type type = null;
        try {
            // If the superclass is not parameterized, the cast throws, the trace is printed and
            // the delegate receives a null type.
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataCallback = new JsonResponseCallback<T>(type, dataKey, false) {
            @Override
            public void onResult(T bean) {
                ResponseCallback.this.onResult(bean);
            }

            @Override
            public void logError(String respCode, String respMsg, @Nullable Exception e) {
                ResponseCallback.this.handleFailure(respCode, respMsg);
            }
        };
    }


    @Override
    @Deprecated
    public void onFailure(Call call, Exception e) {
        // Network failures use code "-2147483647" (Integer.MIN_VALUE + 1) plus DEFAULT_ERROR_MSG,
        // and the exception's trace is printed.
        reportError(String.valueOf(Integer.MIN_VALUE + 1), DEFAULT_ERROR_MSG, e);
    }

    @Override
    public final void onSuccess(T result) {
        dataCallback.onSuccess(result);
    }

    @Override
    public final T parseNetworkResponse(Response response) throws Exception {
        return dataCallback.parseNetworkResponse(response);
    }

    @Deprecated
    public void handleFailure(String respCode, String respMsg) {
        // Parse or business errors from the delegate arrive here with no exception, so only the
        // log line and the optional toast follow.
        reportError(respCode, respMsg, null);
    }

    public void reportError(String respCode, String respMsg, @Nullable Exception e) {
        if (logEnabled) {
            ResponseToaster.showToast(respCode, respMsg);
        }
        Logger.printStdout("onTroubleError: " + " respCode " + respCode + " respMsg: " + respMsg);
        if (e != null) {
            e.printStackTrace();
        }
    }

}
