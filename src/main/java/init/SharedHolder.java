/*
 * Eagerly created singleton; the private constructor leaves getInstance as the only way to reach
 * the single instance.
 */
package init;

public final class SharedHolder {
    private static SharedHolder instance = new SharedHolder();

    private SharedHolder() {
    }

    public static SharedHolder getInstance() {
        return instance;
    }

    public void refresh() {
    }
}
