/*
 * Handles responses to the "up" requests made by loadOlder. Each non-empty page is appended at the
 * bottom and olderCursor moves to its last cursor. A failure shows an error only while the list is
 * empty, and onFinished clears the in-flight flag.
 */
package com.dordevo.live;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.live.bean.LiveComment;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

class OlderCommentsCallback extends BaseFragment.ValueObserver<LiveComment> {

    /**
     * hold fragment 实例, 访问类的field
     */
    final DetailsDiscussFragment fragment;

    OlderCommentsCallback(DetailsDiscussFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull LiveComment data) {
        List<LiveComment.CloudCustomData> list = data.getComments();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            // Copied because renderComments removes special entries from the list it receives,
            // which leaves the response's own list untouched.
            ArrayList<LiveComment.CloudCustomData> newComments = new ArrayList<>();
            newComments.addAll(list);

            fragment.renderCommentsOf(newComments, true);
            if (!CollectionUtils2.isEmptyCollection(list)) {
                fragment.setOlderCursor(data.getLastCursor());
            }
        }
    }

    @Override
    public void onFailed(String code, String message) {
        if (fragment.getComments().isEmpty()) {
            fragment.statusView.failed(message);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        fragment.setLoadingOlder(false);
    }
}
