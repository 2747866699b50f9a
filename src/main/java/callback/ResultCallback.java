package callback;

/**
 * Hands one result to its caller; the same contract as com.dordevo.lib.basekit.ResultCallback,
 * under the name most of the code imports.
 */
public interface ResultCallback<T> extends com.dordevo.lib.basekit.ResultCallback<T> {
}
