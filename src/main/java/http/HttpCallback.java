package http;

import callback.ResponseCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request whose answer is the body's text: onSuccess hands it to onResponse, which callers
 * override (or they override onSuccess itself). onFailure stays for each caller to write.
 */
public abstract class HttpCallback extends ResponseCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public void onSuccess(String result) {
        onResponse(result);
    }

    /** HttpClientManager reports through onSuccess; nothing reaches this. */
    @Override
    public void onResult(String result) {
    }

    public void onResponse(String response) {
    }
}
