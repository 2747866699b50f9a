/*
 * Counts bytes as they pass through the wrapped source and posts each new total, together with
 * body.contentLength(), to the listener of the body on the main thread.
 */
package com.sunfusheng.progress;

import androidx.annotation.NonNull;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

    final ProgressResponseBody body;
    long totalBytesRead;
    long lastReportedBytes;

    ProgressSource(ProgressResponseBody body, Source source) {
        super(source);
        this.body = body;
    }

    @Override
    public long read(@NonNull Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // A result of -1 marks the end of the stream and adds nothing.
        totalBytesRead += (bytesRead == -1) ? 0 : bytesRead;

        // Skips the post when the total has not changed, e.g. at the end of the stream.
        if (body.listener != null && lastReportedBytes != totalBytesRead) {
            lastReportedBytes = totalBytesRead;
            // The lambda reads totalBytesRead when it runs, so it may report a total reached by
            // later reads.
            ProgressResponseBody.handler.post(() -> body.listener.onProgress(body.url, totalBytesRead, body.contentLength()));
        }
        return bytesRead;
    }

}
