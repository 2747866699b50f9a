package routing;

/**
 * One handler of a dispatched request; ProvidersHub.dispatch offers the data to each handler in
 * turn and stops at the first that returns true.
 */
public interface RouteHandler<T> {
    boolean handle(T data);
}
