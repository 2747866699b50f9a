/*
 * Holds refresh settings in one lazily created, process-wide instance: pending, selected and
 * hidden key lists, a last key and an auto-refresh switch. Getters return the stored list objects,
 * and setters store the given list itself, so edits through either reference change the shared
 * state. No access is synchronized.
 */
package refresh.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新设置 数据类
 */
public class RefreshSettings {
    /**
     * volatile lets the double-checked lazy creation below publish a fully built instance to other
     * threads.
     */
    private static volatile RefreshSettings instance;

    // 数据类
    private List<String> pendingKeys = new ArrayList<>();
    private String lastKey;

    private List<String> selectedKeys = new ArrayList<>();
    private List<String> hiddenKeys = new ArrayList<>();

    private boolean autoRefresh;

    private RefreshSettings() {
    }

    public static RefreshSettings getInstance() {
        // The second null check, inside the lock, stops two racing callers from each creating an
        // instance.
        if (instance == null) {
            synchronized (RefreshSettings.class) {
                if (instance == null) {
                    instance = new RefreshSettings();
                }
            }
        }
        return instance;
    }

    public List<String> getPendingKeys() {
        return pendingKeys;
    }

    public String getLastKey() {
        return lastKey;
    }

    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    public List<String> getHiddenKeys() {
        return hiddenKeys;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setPendingKeys(List<String> keys) {
        this.pendingKeys = keys;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }


    public void setLastKey(String key) {
        this.lastKey = key;
    }

    public void setSelectedKeys(List<String> selectedKeys) {
        this.selectedKeys = selectedKeys;
    }

    public void setHiddenKeys(List<String> hiddenKeys) {
        this.hiddenKeys = hiddenKeys;
    }
}
