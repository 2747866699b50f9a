package waiter;

/**
 * Work that ConditionRunner runs once its condition holds.
 */
public interface ConditionTask {

    boolean condition();

    void run();
}
