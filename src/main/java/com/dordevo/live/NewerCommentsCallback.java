/*
 * Handles responses to the "down" comment requests made by DetailsDiscussFragment.loadNewer. The
 * first response only seeds the older cursor and triggers a second request. Later responses are
 * inserted in front of the list and advance the newer cursor.
 */
package com.dordevo.live;

import androidx.annotation.NonNull;

import com.dordevo.live.bean.LiveComment;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class NewerCommentsCallback extends BaseFragment.ValueObserver<LiveComment> {

    /**
     * hold 实例, 访问类的field
     */
    final DetailsDiscussFragment fragment;

    final int count;
    final int requestCount;

    NewerCommentsCallback(DetailsDiscussFragment fragment, int count, int requestCount) {
        // Qualified superclass constructor call that binds this inner ValueObserver to the given
        // fragment.
        fragment.super();
        this.fragment = fragment;
        this.count = count;
        this.requestCount = requestCount;
    }

    @Override
    public void onResult(@NonNull LiveComment data) {
        if (!fragment.getHasLoadedOnce()) {
            fragment.setHasLoadedOnce(true);
            fragment.setOlderCursor(data.getFirstCursor());
            // Cleared first because loadNewer returns early while the flag is set; hasLoadedOnce
            // is now true, so the repeat request uses type 3.
            fragment.setLoadingNewer(false);
            fragment.requestNewerOf(count);
            return;
        }

        List<LiveComment.CloudCustomData> list = data.getComments();
        // A next cursor of 0 removes the list's header view.
        if (data.getNextCursor() == 0) {
            fragment.getDiscussAdapter().setHeaderView(null);
        }

        fragment.renderCommentsOf(list, false);

        if (!CollectionUtils2.isEmptyCollection(list)) {
            if (fragment.getFirstCursor() == null) {
                fragment.setFirstCursor(data.getFirstCursor());
            }
            fragment.setNewerCursor(data.getLastCursor());
        }
        // 30 is the count onFirstVisible requests for status 2 or 3, so only that load scrolls to
        // the end.
        if (requestCount == 30) {
            fragment.scrollToBottom();
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        fragment.setLoadingNewer(false);
    }
}
