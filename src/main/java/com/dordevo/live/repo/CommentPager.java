/*
 * Pages live-stream comments in two directions through the live API, keeping cursors between calls
 * so each request continues from where the last non-empty page ended. loadComments picks the
 * direction, and the private loaders send the request and update the cursors from the response.
 * Each response or failure ends in deliverComments, which hands a non-null list to the single
 * registered PageCallback.
 */
package com.dordevo.live.repo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.live.bean.LiveComment;
import com.draledor.common.tools.CollectionUtils2;

import callback.ResultObserver;
import app.api3.ApiProvider;

import java.util.Collections;
import java.util.List;

public final class CommentPager {
    public interface PageCallback {
        void onComments(@NonNull List<LiveComment.CloudCustomData> comments, boolean isUp);
    }

    /**
     * Cursor of the first non-empty downward page. It is set once and kept until reset, and while
     * it is set, upward loading is allowed.
     */
    private String firstCursor;
    /**
     * Last cursor from the latest non-empty upward page. Upward loads start here and fall back to
     * firstCursor when it is null.
     */
    private String lastCursor;
    /**
     * Downward position. Null asks for the start, and each non-empty downward page moves it to
     * that page's last cursor.
     */
    private String cursor;

    private PageCallback callback;

    public CommentPager() {
    }

    public void loadComments(long liveId, boolean isUp) {
        // Upward loading needs an anchor, so until a downward page has set firstCursor, an up
        // request is served as a down request and delivered with isUp false.
        if (firstCursor == null || !isUp) {
            loadDown(liveId);
        } else {
            loadUp(liveId);
        }
    }

    /**
     * Clearing all cursors makes the next load start downward from a null cursor.
     */
    public void reset() {
        firstCursor = null;
        lastCursor = null;
        cursor = null;
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    private void loadDown(long liveId) {
        ApiProvider.getLiveApi().getLiveComments(liveId, "down", cursor,
                3, true,
                0, 3).subscribe(new ResultObserver<LiveComment>() {

                    @Override
                    public void onResult(@NonNull LiveComment comment) {
                        List<LiveComment.CloudCustomData> comments = comment.getComments();

                        // An empty page leaves every cursor unchanged, so the next downward call
                        // asks for the same position again.
                        if (!CollectionUtils2.isEmptyCollection(comments)) {
                            if (firstCursor == null) {
                                firstCursor = comment.getFirstCursor();
                            }

                            cursor = comment.getLastCursor();
                        }

                        deliverComments(comments, false);
                    }

                    @Override
                    public void onFailed(String errCode, String throwable) {
                        deliverComments(null, false);
                    }
                }
        );
    }

    private void loadUp(long liveId) {
        String cursor = lastCursor;

        cursor = cursor == null ? firstCursor : cursor;

        // Reached only when both cursors are null; then nothing is requested and no callback
        // fires.
        if (cursor == null) {
            return;
        }

        ApiProvider.getLiveApi().getLiveComments(liveId, "up", cursor,
                3, false,
                0, 3).subscribe(new ResultObserver<LiveComment>() {

                    @Override
                    public void onResult(@NonNull LiveComment comment) {
                        List<LiveComment.CloudCustomData> comments = comment.getComments();

                        if (!CollectionUtils2.isEmptyCollection(comments)) {
                            lastCursor = comment.getLastCursor();
                        }

                        deliverComments(comments, true);
                    }

                    @Override
                    public void onFailed(String errCode, String throwable) {
                        deliverComments(null, true);
                    }
                }
        );
    }

    /**
     * A failed request arrives here as null and becomes an empty list, so listeners always get a
     * non-null list; with no callback set, the result is dropped.
     */
    private void deliverComments(@Nullable List<LiveComment.CloudCustomData> comments, boolean isUp) {
        if (callback != null) {
            if (comments == null) {
                comments = Collections.emptyList();
            }

            callback.onComments(comments, isUp);
        }
    }
}
