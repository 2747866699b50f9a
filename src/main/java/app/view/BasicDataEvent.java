package app.view;

/**
 * Posted on the event bus for a clearing notice; the type names what the quote pages must query
 * again.
 */
public class BasicDataEvent {
    private final String type;

    public BasicDataEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
