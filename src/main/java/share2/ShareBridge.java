package share2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.draledor.common.domain.IBean;

import callback.ResultCallback;

/**
 * Host-side operations for sharing. Results come back through the given callbacks, not as return
 * values.
 */
public interface ShareBridge {

    void checkLogin(Context context, boolean isCheckScan, ResultCallback<Integer> callback);
    void captureImage(ResultCallback<Bitmap> call);

    void captureView(ViewGroup root);
    void pickImage(Context context, String purpose, boolean multi, ResultCallback<Integer> call);

    void openUrl(Context context, String title, String url);

    void openShare(Activity context, IBean template);

    /** Opens the page that a redirect type and value name (a link handed back from outside the app). */
    void navigate(Activity context, String redirectType, String redirectValue);

}
