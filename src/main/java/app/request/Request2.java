package app.request;

/**
 * One image load that can be started, cleared and recycled, and asked for its state
 * (ThumbnailRequestCoordinator pairs two of them).
 */
public interface Request2 {
    void begin();

    void clear();

    void recycle();

    boolean isRunning();

    boolean isComplete();

    boolean isResourceSet();

    boolean isCleared();

    boolean isFailed();

    boolean isEquivalentTo(Request2 other);
}
