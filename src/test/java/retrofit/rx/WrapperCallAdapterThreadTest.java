/*
 * Checks that a Retrofit method returning MainThreadObservable delivers its result to a
 * ResultObserver on the main looper's thread. The method is built through
 * WrapperCallAdapterFactory and JsonConverterFactory, and is used with a plain subscribe and no
 * scheduler calls. A BrokerServer on a temporary folder answers GET /answer with a wrapper object
 * whose "data" is "hello". The test records the thread onResult runs on and compares it with the
 * main looper's thread.
 */
package retrofit.rx;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.draledor.common.domain.Rs;
import com.draledor.network.converter.JsonConverterFactory;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.network.rx.ResultObserver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import brokerserver.BrokerServer;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** An answer taken with a plain subscribe on the call adapter's MainThreadObservable reaches the observer on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class WrapperCallAdapterThreadTest {
    interface Api {
        @GET("/answer")
        MainThreadObservable<Rs<String>> answer();
    }

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void plainSubscribeAnswersOnTheMainThread() throws Exception {
        File answer = new File(data.getRoot(), "GET/answer.json");
        answer.getParentFile().mkdirs();
        // The body holds an "ro" status block and a "data" field; onResult is expected to receive
        // the unwrapped data string.
        Files.write(answer.toPath(), "{\"ro\":{\"ok\":true,\"respCode\":\"0000\"},\"data\":\"hello\"}".getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0);
        Api api = new Retrofit.Builder().baseUrl(server.httpUrl() + "/").client(new OkHttpClient())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(WrapperCallAdapterFactory.create())
                .build().create(Api.class);

        AtomicReference<Thread> answeredOn = new AtomicReference<>();
        api.answer().subscribe(new ResultObserver<String>() {
            @Override
            public void onResult(@NonNull String data) {
                answeredOn.set(Thread.currentThread());
            }
        });
        // Robolectric's main looper runs posted work only when idled. The loop therefore idles and
        // sleeps 50 ms up to 200 times, about ten seconds, until onResult has recorded a thread.
        for (int i = 0; i < 200 && answeredOn.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertSame(Looper.getMainLooper().getThread(), answeredOn.get());
    }
}
