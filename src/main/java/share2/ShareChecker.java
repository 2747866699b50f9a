/*
 * Declares a per-platform permission test and a check reporting through Listener.
 */
package share2;

public interface ShareChecker {

    boolean isAllowed(String platform);
    boolean check(String platform, Listener listener);

    interface Listener {
        void onSuccess();
        void onResult(boolean result, Object msg);
    }
}
