package em;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import callback.ResultCallback;
import handler.HandlerUtil;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import task.TaskRunner;

/**
 * Two cache layers for JSON answers kept between screens: a memory map and a disk cache that
 * outlives the process. The memory layer answers at once (null = never loaded); the disk layer is
 * read off the main thread and answers on it. Disk entries are filed under the md5 of the key.
 */
public class HsSuspendRequest {
    private static volatile HsSuspendRequest instance;

    private final ConcurrentHashMap<String, String> memory = new ConcurrentHashMap<>();
    private final DiskCache disk = new DiskCache("suspend_request");

    public static HsSuspendRequest getInstance() {
        if (instance == null) {
            synchronized (HsSuspendRequest.class) {
                if (instance == null) {
                    instance = new HsSuspendRequest();
                }
            }
        }
        return instance;
    }

    /** The memory copy of key, or null when it was never put. */
    public String getCache(String key) {
        return key == null ? null : memory.get(key);
    }

    public void putCache(String key, String value) {
        if (key != null && value != null) {
            memory.put(key, value);
        }
    }

    /** Reads the disk copy of key in the background and hands it (null when none) to the main thread. */
    public void readCache(String key, ResultCallback<String> callback) {
        TaskRunner.execute(() -> {
            String value = null;
            InputStream in = disk.openStream(diskKey(key));
            if (in != null) {
                try (BufferedSource source = Okio.buffer(Okio.source(in))) {
                    value = source.readUtf8();
                } catch (Exception ignored) {
                    // an unreadable entry counts as none
                }
            }
            final String result = value;
            HandlerUtil.post(() -> callback.onResult(result));
        });
    }

    public void saveCache(String key, String value) {
        if (value == null) {
            return;
        }
        TaskRunner.execute(() -> disk.put(diskKey(key), value));
    }

    public void removeCache(String key) {
        TaskRunner.execute(() -> disk.remove(diskKey(key)));
    }

    private static String diskKey(String key) {
        return ByteString.encodeUtf8(String.valueOf(key)).md5().hex();
    }
}
