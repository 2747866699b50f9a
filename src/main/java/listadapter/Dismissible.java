package listadapter;

/**
 * 可以 dismiss 的接口
 */
public interface Dismissible {
    /**
     * Closes or hides the implementer; the effect is up to each implementation.
     */
    void dismiss();
}
