/*
 * A process-wide singleton that turns one HTTP GET into an Observable of byte progress. download
 * picks the Retrofit when it is called, then on an IO thread streams the body into the partial
 * file from getFiles and emits a DownloadStatus after each chunk. It completes only after the
 * partial file is renamed to the final name. Exceptions thrown inside the emitter, such as a
 * non-2xx reply or a failed rename, reach subscribers as onError.
 */
package download;

import com.draledor.network.RetrofitProvider;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Downloads a URL into savePath/saveName through the Retrofit last set by withRetrofit (the
 * default Retrofit until then), emitting the progress as it goes. The body is written to
 * saveName + ".tmp" and renamed when complete; getFiles lists both names.
 */
public final class DownloadManager2 {
    private static final DownloadManager2 instance = new DownloadManager2();
    private Retrofit retrofit;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return instance;
    }

    public DownloadManager2 withRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
        return this;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        // Read when download is called, not at subscription, so a later withRetrofit does not
        // change an Observable already returned.
        final Retrofit r = retrofit != null ? retrofit : RetrofitProvider.getDefaultRetrofit();
        return Observable.<DownloadStatus>create(emitter -> {
            Response<ResponseBody> response = r.create(DownloadApi.class).download(url).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            File[] files = getFiles(saveName, savePath);
            files[0].getParentFile().mkdirs();
            // A body of unknown length reports -1, so total is sent as 0 in that case.
            long total = body.contentLength() < 0 ? 0 : body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(files[1])) {
                byte[] buffer = new byte[8192];
                int n;
                // Checking isDisposed stops the copy after an unsubscribe; the streams still
                // close, and the return below leaves the partial file in place without renaming or
                // completing.
                while ((n = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                    out.write(buffer, 0, n);
                    done += n;
                    emitter.onNext(new DownloadStatus(done, total));
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (!files[1].renameTo(files[0])) {
                throw new IOException("rename failed " + files[1]);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The downloaded file first, then its partial file; either may not exist.
     */
    public File[] getFiles(String saveName, String savePath) {
        return new File[]{new File(savePath, saveName), new File(savePath, saveName + ".tmp")};
    }

    public File[] getDownloadedFiles(String saveName, String savePath) {
        return getFiles(saveName, savePath);
    }

    interface DownloadApi {
        /**
         * Streaming keeps Retrofit from buffering the whole body in memory, and Url lets the full
         * URL given replace the base URL.
         */
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
