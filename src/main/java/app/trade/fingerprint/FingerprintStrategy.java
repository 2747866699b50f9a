package app.trade.fingerprint;

/**
 * Takes the app.fingerprint.FingerprintCallback events itself and reports through the callbacks set on
 * it.
 */
public interface FingerprintStrategy extends app.fingerprint.FingerprintCallback {
    boolean isAvailable();

    void showFingerprintDialog();

    void showErrorFlowDialog();

    void showNoFingerprintDialog();

    boolean isVerifying();

    void release();

    void setCallback(FingerprintCallback callback);

    void setDialogCallback(app.fingerprint.FingerprintCallback dialogCallback);

    void dismissAll();
}
