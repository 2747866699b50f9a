/*
 * Keeps a list of skin observers and calls each one in the order they were added when
 * notifySkinChanged runs.
 */
package py;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What skin observers register with; notifySkinChanged tells each of them.
 */
public class SkinSubject {
    /**
     * Because the list is copy-on-write, observers can add or remove themselves during a notify
     * without breaking the loop.
     */
    private final List<SkinObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(SkinObserver observer) {
        // Null observers and duplicates are ignored, so each observer is called once per change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(SkinObserver observer) {
        observers.remove(observer);
    }

    public void notifySkinChanged(Object arg) {
        for (SkinObserver observer : observers) {
            observer.updateSkin(this, arg);
        }
    }
}
