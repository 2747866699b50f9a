/*
 * Receives the user's choice after fingerprint checks: a password, a retry or a cancel.
 */
package app.trade.fingerprint;

import androidx.annotation.Nullable;

public interface FingerprintCallback {
    void onPasswordEntered(@Nullable String pass, boolean isFromDialog);

    void onRetryRequested();

    void onCancelled();
}
