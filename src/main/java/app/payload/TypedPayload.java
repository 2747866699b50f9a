package app.payload;

import java.util.ServiceLoader;

import routing.HandlerRequest;
import routing.RouteHandler;

/**
 * Data for the handlers registered (AutoService) under the given handler type; they are looked up
 * through ServiceLoader each time the request is dispatched.
 */
public class TypedPayload<H extends RouteHandler<T>, T> implements HandlerRequest<H, T> {
    private final Class<H> type;
    private final T data;

    public TypedPayload(Class<H> type, T data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public Iterable<H> getHandlers() {
        return ServiceLoader.load(type, type.getClassLoader());
    }
}
