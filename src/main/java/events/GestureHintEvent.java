package events;

/**
 * Posted on the default bus by the option chain pan when a touch lands on the top of its list while the gesture
 * switch hint is still due ("qt_key_switch_gesture" false).
 */
public class GestureHintEvent {
}
