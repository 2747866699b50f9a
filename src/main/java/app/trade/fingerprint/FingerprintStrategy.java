package app.trade.fingerprint;

/**
 * Takes the biometric.FingerprintCallback events itself and reports through the callbacks set on
 * it.
 */
public interface FingerprintStrategy extends biometric.FingerprintCallback {
    boolean isAvailable();

    void showFingerprintDialog();

    void showErrorFlowDialog();

    void showNoFingerprintDialog();

    boolean isVerifying();

    void release();

    void setCallback(FingerprintCallback callback);

    void setDialogCallback(biometric.FingerprintCallback dialogCallback);

    void dismissAll();
}
