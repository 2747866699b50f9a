/*
 * Stand-in for j$.util.concurrent.ConcurrentHashMap, the renamed copy of
 * java.util.concurrent.ConcurrentHashMap that Android's library desugaring puts into an app:
 * the JDK's map under that name.
 */
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
}
