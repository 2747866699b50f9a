/*
 * A process-wide list of change listeners: addListener keeps duplicates, and notifyChanged calls
 * each entry in turn. eventbus.EventBus2 registers here when it is created. The copy-on-write list
 * lets a listener add or remove listeners during a notification.
 */
package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners that the app's look changed (skin or language), on the calling thread.
 */
public final class EventBus2 {
    public interface Listener {
        void onChanged();
    }

    private static final EventBus2 INSTANCE = new EventBus2();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }
}
