package target;

/**
 * The object an action is run on (ActionInfo keeps it and prints it with the action); ActionInfo
 * calls no member of it.
 */
public interface ActionTarget {
}
