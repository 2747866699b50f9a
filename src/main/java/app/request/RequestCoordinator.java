package app.request;

/**
 * Decides for a parent which of its requests may set the image or report a state change, and is
 * told when one succeeds or fails.
 */
public interface RequestCoordinator {
    boolean canSetImage(Request2 request);

    boolean canNotifyStatusChanged(Request2 request);

    boolean canNotifyCleared(Request2 request);

    boolean isAnyResourceSet();

    void onRequestSuccess(Request2 request);

    void onRequestFailed(Request2 request);
}
