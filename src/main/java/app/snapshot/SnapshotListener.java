/*
 * Callback through which SnapshotProvider hands each converted snapshot or push item to a
 * subscriber.
 */
package app.snapshot;

/**
 * 快照数据监听器
 */
public interface SnapshotListener<T> {
    void onSnapshot(T data);
}
