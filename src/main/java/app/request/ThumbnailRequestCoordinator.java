/*
 * Pairs a full-size request with a thumbnail request and presents them to a parent coordinator as
 * one Request2. Each child calls back into canSetImage, canNotifyCleared, canNotifyStatusChanged
 * and the success and failure hooks, and those rules let the thumbnail show only until the full
 * request has a resource. setRequests must run before begin, clear, isResourceSet and most other
 * methods, which use both requests without null checks. isRunning, isFailed and isCleared follow
 * only the full request, while isComplete and isResourceSet accept either one.
 */
package app.request;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * 用来连接两个{@link Request2}实现缩略图加载请求功能
 */
public class ThumbnailRequestCoordinator implements RequestCoordinator, Request2 {

    /**
     * May be null; a null parent permits every image set and notification, but counts as having no
     * resource set.
     */
    @Nullable
    private final RequestCoordinator parentCoordinator;
    private Request2 fullRequest;
    private Request2 thumbRequest;
    private boolean isStarted;

    @VisibleForTesting
    ThumbnailRequestCoordinator() {
        this(null);
    }

    public ThumbnailRequestCoordinator(
            @Nullable RequestCoordinator parentCoordinator) {
        this.parentCoordinator = parentCoordinator;
    }

    /**
     * Which role a calling request plays is decided by equals against these two fields, so the
     * same instances must be passed here and used as the children.
     */
    public void setRequests(Request2 full, Request2 thumb) {
        this.fullRequest = full;
        this.thumbRequest = thumb;
    }

    private boolean parentCanSetImage() {
        return parentCoordinator == null || parentCoordinator.canSetImage(this);
    }

    private boolean parentCanNotifyCompleted() {
        return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
    }

    private boolean parentCanNotifyCleared() {
        return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
    }

    private boolean parentIsAnyResourceSet() {
        return parentCoordinator != null && parentCoordinator.isAnyResourceSet();
    }

    @Override
    public boolean isAnyResourceSet() {
        // Checks the parent chain first, so a resource set anywhere above this coordinator also
        // counts.
        return parentIsAnyResourceSet() || isResourceSet();
    }

    @Override
    public boolean canSetImage(Request2 request) {
        // The full request may always set its image; the thumbnail may set it only while the full
        // request has no resource set. Both also need the parent, if any, to allow it.
        return parentCanSetImage() && (request.equals(fullRequest) || !fullRequest.isResourceSet());
    }

    @Override
    public void begin() {
        isStarted = true;
        // The thumbnail is started before the full request, and not at all once the full request
        // has completed; a thumbnail already running is not begun again.
        if (!fullRequest.isComplete() && !thumbRequest.isRunning()) {
            thumbRequest.begin();
        }

        if (isStarted && !fullRequest.isRunning()) {
            fullRequest.begin();
        }
    }

    @Override
    public boolean isEquivalentTo(Request2 other) {
        if (!(other instanceof ThumbnailRequestCoordinator)) {
            return false;
        }

        ThumbnailRequestCoordinator that = (ThumbnailRequestCoordinator) other;
        // A null field matches only a null field; otherwise equivalence is delegated to the child
        // requests pairwise.
        return (fullRequest == null ? that.fullRequest == null : fullRequest.isEquivalentTo(that.fullRequest))
                && (thumbRequest == null ? that.thumbRequest == null : thumbRequest.isEquivalentTo(that.thumbRequest));
    }

    @Override
    public void clear() {
        isStarted = false;
        // isStarted is reset first, then the thumbnail is cleared before the full request.
        thumbRequest.clear();
        fullRequest.clear();
    }

    @Override
    public boolean isResourceSet() {
        return fullRequest.isResourceSet() || thumbRequest.isResourceSet();
    }

    @Override
    public boolean canNotifyCleared(Request2 request) {
        // Same rule as canSetImage: the thumbnail may report being cleared only while the full
        // request has no resource.
        return parentCanNotifyCleared() && (request.equals(fullRequest) || !fullRequest.isResourceSet());
    }

    @Override
    public boolean isCleared() {
        return fullRequest.isCleared();
    }

    @Override
    public boolean isComplete() {
        // Either child finishing counts, so a finished thumbnail alone makes the pair complete.
        return fullRequest.isComplete() || thumbRequest.isComplete();
    }

    @Override
    public void onRequestFailed(Request2 request) {
        // Thumbnail failures are dropped; only a full-request failure is passed up, reporting this
        // coordinator rather than the child.
        if (request.equals(fullRequest)) {
            if (parentCoordinator != null) {
                parentCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override
    public boolean isFailed() {
        return fullRequest.isFailed();
    }

    @Override
    public boolean isRunning() {
        return fullRequest.isRunning();
    }

    @Override
    public boolean canNotifyStatusChanged(Request2 request) {
        // Only the full request may notify, and only while nothing here or in any parent has a
        // resource; once the thumbnail has set one, isAnyResourceSet is true and the full
        // request's notification is refused.
        return parentCanNotifyCompleted() && request.equals(fullRequest) && !isAnyResourceSet();
    }

    @Override
    public void onRequestSuccess(Request2 request) {
        // If the full request completes and the thumb request hasn't finished running yet, stop it from running.
        if (!request.equals(thumbRequest)) {
            // Any request other than the thumbnail reports success upward as this coordinator; a
            // thumbnail success is never propagated.
            if (parentCoordinator != null) {
                parentCoordinator.onRequestSuccess(this);
            }

            if (!thumbRequest.isComplete()) {
                thumbRequest.clear();
            }
        }
    }

    @Override
    public void recycle() {
        fullRequest.recycle();
        thumbRequest.recycle();
    }
}
