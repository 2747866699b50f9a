package routing;

/**
 * A request for ProvidersHub.dispatch: the data and the handlers it is offered to.
 */
public interface HandlerRequest<H extends RouteHandler<T>, T> {
    T getData();

    Iterable<H> getHandlers();
}
