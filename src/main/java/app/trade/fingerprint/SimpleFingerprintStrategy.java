/*
 * Minimal strategy that is always available, sends a retry request straight to the callback, and
 * on cancel closes the scanning dialog and reports the cancel to dialogCallback. It supplies the
 * three texts for the interruption dialog.
 */
package app.trade.fingerprint;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;

public class SimpleFingerprintStrategy extends BaseFingerprintStrategy {

    public SimpleFingerprintStrategy(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    protected void onFingerprintRetry() {
        if (callback != null) {
            callback.onRetryRequested();
        }
    }

    @Override
    protected void onFingerprintCancel() {
        // Sets cancelled only when dialogCallback exists, so without one a later onError still
        // shows the error dialog.
        dismissDialog(fingerprintDialog);
        if (dialogCallback != null) {
            cancelled = true;
            dialogCallback.onCancel();
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onChange() {

    }

    @Override
    protected String[] getDialogButtons() {
        // Order matters to showErrorFlowDialog: the message first, then the left button, then the
        // right button.
        return new String[]{ResourceUtils.getStringById(R.string.cm_setting_call_fingerprint_err_msg),
                ResourceUtils.getStringById(R.string.cm_cancel_open),
                ResourceUtils.getStringById(R.string.cm_trans_dialog_re_try)};
    }
}
