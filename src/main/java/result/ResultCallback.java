package result;

/**
 * Receives the result of an asynchronous job (a loaded list, a confirmed setting, a support check).
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
