package callback;

import com.draledor.network.http.RequestRecord;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives one HTTP call's outcome from HttpClientManager: the response is parsed on the calling
 * thread (parseResponse), then onSuccess or onFailure and at last onComplete run on the main
 * thread. Subclasses turn a parsed result into onResult.
 */
public abstract class ResponseCallback<T> {
    public static final String DEFAULT_ERROR_MSG = "Network error, please try again later";

    private RequestRecord requestRecord;
    private Object requestTag;

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T result);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResult(T result);

    public Object parseResponse(Response response) throws Exception {
        return parseNetworkResponse(response);
    }

    /** Called last, after onSuccess or onFailure. */
    public void onComplete() {
    }

    protected void dispatchResult(T result) {
        onResult(result);
    }

    public void setRequestRecord(RequestRecord record) {
        requestRecord = record;
    }

    public RequestRecord getRequestRecord() {
        return requestRecord;
    }

    /** Keeps the tag the request was sent with. */
    protected void bindRequestInfo(Object tag) {
        requestTag = tag;
    }

    public Object getRequestTag() {
        return requestTag;
    }
}
