/*
 * Adapts a bean callback onto JsonResponseCallback. The constructor reads T from the subclass's
 * generic superclass and wraps a delegate that parses the response, then calls back onResult on
 * success or handleFailure on error. parseNetworkResponse and onSuccess are final and only forward
 * to the delegate, so subclasses react through onResult, handleFailure or reportError.
 */
package app.network;

import androidx.annotation.Nullable;

import com.draledor.common.domain.BaseBean;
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
public abstract class BeanCallback<T extends BaseBean> extends callback.ResponseCallback<T>
        implements callback.ResponseCallback2{

    private final JsonResponseCallback<T> dataCallback;
    private boolean logEnabled;

    public final String getCacheKey() {
        return dataCallback.getResponseText();
    }

    public BeanCallback() {
        Type type = null;
        try {
            // If the superclass is not parameterized, the cast throws, the trace is printed and a
            // null type goes to the delegate.
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataCallback = new JsonResponseCallback<T>(type, null, true) {
            @Override
            public void logError(String respCode, String respMsg, @Nullable Exception e) {
                BeanCallback.this.handleFailure(respCode, respMsg);
            }

            @Override
            public void onResult(T bean) {
                BeanCallback.this.onResult(bean);
            }
        };
    }

    @Deprecated
    public void handleFailure(String respCode, String respMsg) {
        reportError(respCode, respMsg, null);
    }

    @Override
    @Deprecated
    public void onFailure(Call call, Exception e) {
        // Transport failures report code Integer.MIN_VALUE + 1, the string "-2147483647", with the
        // default message and the exception.
        reportError(String.valueOf(Integer.MIN_VALUE + 1), DEFAULT_ERROR_MSG, e);
    }

    public void reportError(String respCode, String respMsg, @Nullable Exception e) {
        // Without the boolean constructor logEnabled stays false, so only the log line below is
        // written.
        if (logEnabled) {
            ResponseToaster.showToast(respCode, respMsg);
        }
        Logger.printStdout("onResponseTrouble: " + " respCode " + respCode + " respMsg: " + respMsg);
        if (e != null) {
            e.printStackTrace();
        }
    }

    public BeanCallback(boolean logEnabled) {
        // Chaining to this() builds the delegate first, before the flag is set.
        this();
        this.logEnabled = logEnabled;
    }

    @Override
    public final T parseNetworkResponse(Response response) throws Exception {
        return dataCallback.parseNetworkResponse(response);
    }

    @Override
    public final void onSuccess(T result) {
        dataCallback.onSuccess(result);
    }
}
