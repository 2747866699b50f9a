/*
 * Callback that receives a response's data after it has succeeded.
 */
package com.draledor.network.rx;

import androidx.annotation.NonNull;

public interface ResultListener<T> {

    void onResult(@NonNull T data);
}
