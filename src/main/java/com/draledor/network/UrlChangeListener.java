/*
 * Callback that ApiClient fires after each build; oldUrl is null on the first one.
 */
package com.draledor.network;

import androidx.annotation.Nullable;

public interface UrlChangeListener {
    void onUrlChanged(String newUrl, @Nullable String oldUrl);
}
