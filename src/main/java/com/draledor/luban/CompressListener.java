package com.draledor.luban;

import java.io.File;

/** Hears one image's compression, on the main thread. */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
