package events;

/**
 * Posted on the EventBus when a user's data model (such as the coupons) changed; the order page reloads its coupons on it.
 */
public class ModelEvent {
}
