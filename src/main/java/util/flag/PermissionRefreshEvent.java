package util.flag;

/**
 * Posted on EventBus when a quote permission query finds a requested US quote level not opened,
 * so the quote pages refresh what they show.
 */
public class PermissionRefreshEvent {
}
