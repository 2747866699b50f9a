package em;

import com.draledor.base.app.BaseApp;
import com.draledor.network.http.CacheEditor;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A DiskLruCache of one value per key under the app's cache directory (cacheDir/name), opened on
 * first use. Keys must already suit DiskLruCache ([a-z0-9_-]{1,64}). Failures leave the cache
 * unchanged: reads give null, writes are dropped.
 */
public class DiskCache {
    private static final long MAX_SIZE = 50L * 1024 * 1024;

    private final String name;
    private DiskLruCache cache;

    public DiskCache(String name) {
        this.name = name;
    }

    private synchronized DiskLruCache cache() throws IOException {
        if (cache == null || cache.isClosed()) {
            File dir = new File(BaseApp.getContext().getCacheDir(), name);
            cache = DiskLruCache.open(dir, 1, 1, MAX_SIZE);
        }
        return cache;
    }

    /** The stored value of key as a stream, or null when there is none. */
    public InputStream openStream(String key) {
        try {
            DiskLruCache.Snapshot snapshot = cache().get(key);
            return snapshot == null ? null : snapshot.getInputStream(0);
        } catch (IOException e) {
            return null;
        }
    }

    /** An editor for key, or null when the entry is being edited already or the cache can't open. */
    public DiskLruCache.Editor edit(String key) {
        try {
            return cache().edit(key);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String content) {
        DiskLruCache.Editor editor = edit(key);
        if (editor == null) {
            return;
        }
        try {
            editor.set(0, content);
            editor.commit();
        } catch (IOException e) {
            try {
                editor.abort();
            } catch (IOException ignored) {
                // nothing more to undo
            }
        }
    }

    /** Drops the stored value of key; a failure leaves it. */
    public void remove(String key) {
        try {
            cache().remove(key);
        } catch (IOException ignored) {
            // the value stays until the cache evicts it
        }
    }

    /**
     * Writes a response body into an entry: the body sink commits the entry when closed, abort
     * drops it. With no editor (null) there is no body sink.
     */
    public static class Writer implements CacheEditor {
        private final DiskLruCache.Editor editor;

        public Writer(DiskLruCache.Editor editor, Object owner) {
            this.editor = editor;
        }

        @Override
        public Sink body() throws IOException {
            if (editor == null) {
                return null;
            }
            return new ForwardingSink(Okio.sink(editor.newOutputStream(0))) {
                @Override
                public void close() throws IOException {
                    super.close();
                    editor.commit();
                }
            };
        }

        @Override
        public void abort() {
            if (editor == null) {
                return;
            }
            try {
                editor.abort();
            } catch (IOException ignored) {
                // the entry is dropped either way
            }
        }
    }
}
