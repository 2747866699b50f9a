/*
 * Checks that DownloadManager2 leaves no file under the final name when the subscriber disposes
 * after the first status. A local BrokerServer serves a 200,000-byte zero-filled file for
 * /report.pdf from a temporary folder. The IO scheduler is swapped for the trampoline so the
 * download runs on the test thread. After the test, the Retrofit set on the singleton manager and
 * the Rx hooks are both reset.
 */
package download;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import brokerserver.BrokerServer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import zlc.season.rxdownload2.entity.DownloadStatus;

/** A download the subscriber leaves half way is not kept under the final name. */
public class DownloadManager2Test {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        RxJavaPlugins.reset();
        DownloadManager2.getInstance().withRetrofit(null);
        if (server != null) server.close();
    }

    @Test
    public void aDownloadLeftHalfWayIsNotSavedAsComplete() throws Exception {
        File pdf = new File(data.getRoot(), "GET/report.pdf.json");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), new byte[200_000]);
        server = new BrokerServer(data.getRoot().toPath(), 0, 0);
        // With the trampoline, subscribe runs the whole download synchronously, so the assertion
        // below sees its final state.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File dir = data.newFolder("pdf");

        DownloadManager2.getInstance()
                .withRetrofit(new Retrofit.Builder().baseUrl(server.httpUrl() + "/").client(new OkHttpClient()).build())
                .download(server.httpUrl() + "/report.pdf", "report.pdf", dir.getPath())
                .subscribe(new Observer<DownloadStatus>() {
                    private Disposable d;
                    @Override public void onSubscribe(Disposable d) { this.d = d; }
                    // Disposing on the first status stops the download part way, which is the case
                    // under test.
                    @Override public void onNext(DownloadStatus s) { d.dispose(); }
                    @Override public void onError(Throwable e) { }
                    @Override public void onComplete() { }
                });

        assertFalse(new File(dir, "report.pdf").exists());
    }
}
