/*
 * Supplies the Class launched for a route that ServiceRegistry resolves.
 */
package app.nav;

public interface RouteTarget {
    Class<?> getLaunchClass();
}
