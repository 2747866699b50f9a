package event;

/**
 * Posted on EventBus when the trade login page asks for the trade settings; the trade tab opens
 * the account security page on it.
 */
public class TradeSettingEvent {
}
