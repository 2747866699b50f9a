package event;

/**
 * Posted on EventBus when the app comes to the foreground (quotes available) or leaves it.
 */
public class QuoteStatusEvent {
    private final boolean available;

    public QuoteStatusEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
