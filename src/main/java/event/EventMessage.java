package event;

/**
 * EventBus message between the stock-selection screens (screener and IPO selection): type tells
 * what happened (0 saved, 3 total changed, 4 count changed, 5 reset), value carries the number.
 */
public class EventMessage {
    public final int type;
    public int value;

    public EventMessage(int type) {
        this.type = type;
    }
}
