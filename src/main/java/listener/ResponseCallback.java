package listener;

/** The outcome of a request that yields either a result or an error value. */
public interface ResponseCallback<S, E> {
    void onSuccess(S data);

    void onError(E error);
}
