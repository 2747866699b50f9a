package hr;

/** The outcome of a watch-list request: its data, or the server's code and message. */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailed(String code, String msg);
}
