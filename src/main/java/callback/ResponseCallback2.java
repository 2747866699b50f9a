package callback;

/**
 * Marks the ResponseCallback kinds that parse the app's JSON envelope (ro, data) themselves.
 */
public interface ResponseCallback2 {
}
