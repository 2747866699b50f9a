package listener;

/**
 * The two outcomes of a check: onSuccess with the value when it passes, onFail with the value
 * that did not pass.
 */
public interface SuccessFailCallback<S, F> {
    void onSuccess(S data);

    void onFail(F data);
}
