package app.navigation;

/**
 * Asked by a TouchInterceptable activity before it dispatches each touch: true keeps the touch from
 * its views (while a drop-down list is open, for one).
 */
public interface InterceptTouchCallback {
    boolean shouldIntercept();
}
