package eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered screens that the app's skin (theme) changed, so they can restyle what they drew
 * themselves. It hears of the change from events.EventBus2, which the locale/skin sync notifies.
 */
public final class EventBus2 {
    /** Both hooks are told of each change; a screen overrides the one it uses. */
    public interface EventListener {
        default void onSkinChanged() {
        }

        default void onThemeChanged() {
        }
    }

    private static final EventBus2 INSTANCE = new EventBus2();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private EventBus2() {
        events.EventBus2.getInstance().addListener(this::notifySkinChanged);
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void notifySkinChanged() {
        for (EventListener listener : listeners) {
            listener.onSkinChanged();
            listener.onThemeChanged();
        }
    }
}
