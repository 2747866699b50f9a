/*
 * warmUp has an empty body, so calling it before authenticate does nothing.
 */
package app.fingerprint;

public final class FingerprintUtils {

    public static void warmUp() {
    }
}
