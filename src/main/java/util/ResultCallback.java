package util;

/** Hands on one result, e.g. a view's size change or a check's outcome, to whoever set it. */
public interface ResultCallback<T> {
    void onResult(T result);
}
