/*
 * Reads and writes JSON-backed beans and strings in per-subclass folders under the app's files
 * directory, delegating file access to one shared PersistentStorageImpl. Reads run inline when no
 * callback is given and through TaskRunner otherwise; writes always go through TaskRunner.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.base.app.BaseApp;
import com.draledor.common.domain.IBean;

import task.TaskRunner;

import java.io.File;
import java.util.List;

import common.json.JsonParser;
import callback.ResultCallback;

/**
 * 存储实现
 */
public abstract class AbstractBeanStore {

    /**
     * Static, so every subclass instance shares the same storage object; only getSubDirs keeps
     * their files apart.
     */
    private final static PersistentStorage storage = new PersistentStorageImpl();

    /**
     * 不同业务的本地存储分开存放
     */
    public abstract String getSubDirs();

    /**
     * For subdirectory ads and name list.json the path is filesDir/ads/list.json.
     */
    private File fileFor(String fileName) {
        return new File(BaseApp.getContext().getFilesDir(), getSubDirs() + File.separator + fileName);
    }

    /**
     * Returns Object so list and single-bean reads share one path; callers cast to List<T> or T
     * according to isList.
     */
    private <T extends IBean> Object readBean(String fileName, Class<T> clazz, boolean isList) {
        final String data = storage.readString(fileFor(fileName));
        if (isList) {
            return JsonParser.parseArray(data, clazz);
        }
        return JsonParser.parseObjectWithDefaults(data, clazz);
    }


    /**
     * 获取对象列表，如果传递callback则异步方式
     */
    @Nullable
    public <T extends IBean> List<T> getList(String fileName, Class<T> clazz,
                                             @Nullable final ResultCallback<List<T>> callback) {
        // With a callback the read is handed to TaskRunner and null is returned at once, so a null
        // return does not mean the file was empty.
        if (callback == null) {
            return (List<T>) readBean(fileName, clazz, true);
        }
        TaskRunner.execute(() -> {
            List<T> result = (List<T>) readBean(fileName, clazz, true);
            callback.onResult(result);
        });
        return null;
    }


    /**
     * 获取对象，如果传递callback则异步方式
     */
    @Nullable
    public <T extends IBean> T getBean(String fileName, Class<T> clazz,
                                       @Nullable final ResultCallback<T> callback) {
        // Same split as getList: inline read and direct return without a callback, null return
        // otherwise.
        if (callback == null) {
            return (T) readBean(fileName, clazz, false);
        }
        TaskRunner.execute(() -> {
            T result = (T) readBean(fileName, clazz, false);
            callback.onResult(result);
        });
        return null;
    }

    /**
     * 获取字符串
     */
    public void getString(String fileName, @NonNull final ResultCallback<String> callback) {
        TaskRunner.execute(() -> {
            String result = storage.readString(fileFor(fileName));
            callback.onResult(result);
        });
    }


    /**
     * 保存对象
     */
    public <T extends IBean> void saveBean(String fileName, T bean) {
        TaskRunner.execute(() -> {
            storage.writeBean(fileFor(fileName), bean);
        });
    }


    /**
     * 保存字符串
     */
    public void saveString(String fileName, String value) {
        TaskRunner.execute(() -> {
            storage.writeString(fileFor(fileName), value);
        });
    }
}
