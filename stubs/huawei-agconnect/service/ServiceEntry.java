/*
 * Stand-in for AppGallery Connect's service registration (minified package service): one service an
 * instance can hand out, by the type it is asked for.
 */
package service;

public final class ServiceEntry {
    private final Class<?> type;
    private final Object instance;

    public ServiceEntry(Class<?> type, Object instance) {
        this.type = type;
        this.instance = instance;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getInstance() {
        return instance;
    }
}
