package callback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives a download as a stream (a statement PDF): the body is read whole while the response is
 * open, so the stream given to onSuccess stays readable on any thread afterwards. onFinish runs
 * last, after onSuccess or onFailure.
 */
public abstract class FileDownloadCallback extends ResponseCallback<InputStream> {

    @Override
    public InputStream parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response " + response.code());
        }
        return new ByteArrayInputStream(body.bytes());
    }

    @Override
    public void onResult(InputStream result) {
        onSuccess(result);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
    }
}
