package model;

/** EventBus event of an app-level change; a stock page closes its history popup on any. */
public class AppEvent {
}
