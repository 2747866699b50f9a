/*
 * Per-user string key-value store backed by the key_values table through KeyValueDao. One cached
 * instance is kept and swapped whenever a different uid is requested, so reads and writes are
 * scoped to that uid. The synchronous getters and put hit the database on the calling thread. The
 * Async variants run the same calls on BackgroundExecutor, and the async getters post their result
 * back through a Handler on the caller's Looper, parsing JSON for list and object reads.
 */
package app.cache;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.draledor.stock.db.HsDatabase;
import com.draledor.stock.global.AppGlobals;

import callback.ResultCallback;
import common.json.JsonParser;
import executor.BackgroundExecutor;
import router.ProviderHub;

import java.util.List;

public final class KeyValueStore {

    /**
     * Holds only the latest uid's store; a caller asking for another uid replaces it.
     */
    private static KeyValueStore instance = null;

    private final int uid;
    private final KeyValueDao dao;

    private KeyValueStore(int uid, KeyValueDao dao) {
        this.uid = uid;
        this.dao = dao;
    }

    public static KeyValueStore forCurrentUser() {
        int uid = 0;
        try {
            // A uid that is not a decimal integer, including null, falls back to 0, the same uid
            // that forGuest uses.
            uid = Integer.parseInt(ProviderHub.getUserinfoProvider().getUid());
        } catch (NumberFormatException e) {
            uid = 0;
        }
        return forUid(uid);
    }

    public static KeyValueStore forGuest() {
        return forUid(0);
    }

    public synchronized static KeyValueStore forUid(int uid) {
        // For example, forUid(5) then forUid(7) builds a new store for 7, and a later forUid(5)
        // builds yet another one.
        if (instance == null || instance.uid != uid) {
            KeyValueDao dao = HsDatabase.getInstance(AppGlobals.getContext()).keyValDao();
            instance = new KeyValueStore(uid, dao);
        }
        return instance;
    }

    @Nullable
    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    /**
     * dft is returned only when no row exists; a stored row whose value is null yields null.
     */
    public String getStringOrDefault(String key, String dft) {
        KeyValueEntity entity = dao.query(uid, key);
        if (entity != null) {
            return entity.value;
        }
        return dft;
    }

    private void postString(String key, String dft, Handler h, ResultCallback<String> callback) {
        String value = getStringOrDefault(key, dft);
        h.post(() -> callback.onResult(value));
    }

    private void postList(String key, Class tClass, Handler h, ResultCallback callback) {
        List list = JsonParser.parseArray(getStringOrDefault(key, null), tClass);
        h.post(() -> callback.onResult(list));
    }

    private void postObject(String key, Class tClass, Handler h, ResultCallback callback) {
        Object value = JsonParser.parseObjectWithDefaults(getStringOrDefault(key, null), tClass);
        h.post(() -> callback.onResult(value));
    }

    public void put(String key, String value) {
        KeyValueEntity entity = new KeyValueEntity(this.uid, key, value);
        // Reusing the existing row's id makes the REPLACE overwrite that row; with rowId 0 the
        // insert would add a second row for the same uid and key.
        KeyValueEntity old = dao.query(this.uid, key);
        if (old != null) {
            entity.rowId = old.rowId;
        }
        dao.insert(entity);
    }

    private void putInternal(String key, String value) {
        put(key, value);
    }

    private void remove(String key) {
        dao.delete(uid, key);
    }

    public void putAsync(String key, String value) {
        BackgroundExecutor.executor().execute(() -> {
            putInternal(key, value);
        });
    }


    public void removeAsync(String key) {
        BackgroundExecutor.executor().execute(() -> {
            remove(key);
        });
    }

    public void getStringAsync(String key, String dft, ResultCallback<String> callback) {
        // The result is delivered on this thread's Looper, so the caller must be a Looper thread,
        // or this throws before any work is queued.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Should have a looper already");
        }
        Handler h = new Handler(looper);
        BackgroundExecutor.executor().execute(() -> {
            postString(key, dft, h, callback);
        });
    }

    public <T> void getListAsync(String key, Class<T> type, ResultCallback<List<T>> callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Should have a looper already");
        }
        Handler h = new Handler(looper);
        BackgroundExecutor.executor().execute(() -> {
            postList(key, type, h, callback);
        });
    }

    public <T> void getObjectAsync(String key, Class<T> type, ResultCallback<T> callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Should have a looper already");
        }
        Handler h = new Handler(looper);
        BackgroundExecutor.executor().execute(() -> {
            postObject(key, type, h, callback);
        });
    }
}
