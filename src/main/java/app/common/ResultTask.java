/*
 * Supplies one value on demand, so the work runs only when chosen.
 */
package app.common;

public interface ResultTask<R> {

    R run();

}
