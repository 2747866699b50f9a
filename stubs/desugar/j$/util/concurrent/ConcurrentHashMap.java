/*
 * Stand-in for j$.util.concurrent.ConcurrentHashMap of Android's library desugaring (no registry
 * serves it under that name): java.util.concurrent.ConcurrentHashMap itself.
 */
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
    public ConcurrentHashMap() {
        super();
    }

    public ConcurrentHashMap(int initialCapacity) {
        super(initialCapacity);
    }
}
