/*
 * Decorates an OkHttp Callback so that HttpWatcher.INSTANCE sees each failure and response first;
 * the same call and result are then passed unchanged to the wrapped callback.
 */
package app.http;

import androidx.annotation.NonNull;

import com.draledor.network.http.HttpWatcher;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class HttpWatchingCallback implements Callback {

  private final Callback delegate;

  private HttpWatchingCallback(Callback delegate) {
    this.delegate = delegate;
  }

  static Callback wrap(Callback delegate) {
    return new HttpWatchingCallback(delegate);
  }

  @Override
  public void onFailure(@NonNull Call call, @NonNull IOException e) {
    HttpWatcher.INSTANCE.onFailure(call.request(), e);
    delegate.onFailure(call, e);
  }

  @Override
  public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
    // The watcher runs before the delegate, which may consume or close the response.
    HttpWatcher.INSTANCE.onResponse(response);
    delegate.onResponse(call, response);
  }
}
