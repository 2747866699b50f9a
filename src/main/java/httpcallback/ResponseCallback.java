package httpcallback;

import okhttp3.Call;

/**
 * The older callback form, under its own import name: a transport or HTTP failure arrives as
 * onError, the parsed result as onResponse (both on the main thread, as callback.ResponseCallback
 * delivers them).
 */
public abstract class ResponseCallback<T> extends callback.ResponseCallback<T> {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        onError(call, e);
    }

    @Override
    public void onResult(T result) {
        onResponse(result);
    }
}
