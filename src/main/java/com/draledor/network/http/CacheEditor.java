/*
 * Write handle for one cache entry: a body sink, or abort.
 */
package com.draledor.network.http;

import java.io.IOException;

import okio.Sink;

public interface CacheEditor {
    Sink body() throws IOException;

    void abort();
}
