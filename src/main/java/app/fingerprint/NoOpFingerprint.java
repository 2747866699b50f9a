/*
 * Passes null for every base constructor argument, so the base returns early with all fields
 * unset. It reports availability 0, and identify, cancel, prepare and startListening do nothing.
 */
package app.fingerprint;

public class NoOpFingerprint extends BaseFingerprint {

    public NoOpFingerprint() {
        super(null, null, null, null);
    }

    @Override
    public int getAvailability() {
        return 0;
    }

    @Override
    protected void prepare() {

    }

    @Override
    public void cancel() {
    }

    @Override
    protected void startListening() {
    }

    @Override
    public void identify() {
    }
}
