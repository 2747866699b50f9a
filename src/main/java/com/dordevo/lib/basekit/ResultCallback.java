/*
 * Generic callback that receives one result value of type T.
 */
package com.dordevo.lib.basekit;

public interface ResultCallback<T> {
    void onResult(T value);
}
