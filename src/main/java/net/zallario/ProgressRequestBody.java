/*
 * Wraps a RequestBody and passes its length and type through unchanged. During writeTo it routes
 * the bytes through a ForwardingSink that counts them and reports the running total to the
 * listener after each write.
 */
package net.zallario;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadProgressListener progressListener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    /**
     * The counters belong to each wrapper, and writeTo builds a new wrapper each time, so every
     * write pass counts again from zero.
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long totalLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read on the first write. If it is 0 it is read again on later
                // writes, and if it is -1 it stays -1, so done is never true. For example, writes
                // of 4096, 4096 and 1808 with a total of 10000 report done only on the third.
                if (totalLength == 0) {
                    totalLength = contentLength();
                }
                bytesWritten += byteCount;
                // The listener may be null, in which case bytes are still counted.
                if (progressListener != null) {
                    progressListener.onProgress(bytesWritten, totalLength, bytesWritten == totalLength);
                }
            }
        };

    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // The wrapped sink is built anew on every writeTo, around the sink passed in.
            //包装
            bufferedSink = Okio.buffer(wrapSink(sink));
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        } catch (Exception e) {
            // Write failures are printed and rethrown to the caller.
            e.printStackTrace();
            // The exception is printed before it is rethrown, so the caller still sees the
            // failure.
            throw e;
        }
    }
}
