/*
 * Plays the current replay video when the observed data changes. On each change it reads the live
 * details from the shared LiveRepo and acts only when their status is 4. It then looks up the
 * review at the repo's current review index and hands that review's VOD URL to the player view in
 * a VideoInfo2.
 */
package com.dordevo.live;

import android.database.DataSetObserver;

import com.dordevo.live.repo.LiveRepo;
import com.dordevo.live.widget.LiveRoomPlayerViewWrap;
import com.dordevo.platformcomm.platform.bean.ReviewInfo;
import com.dordevo.platformcomm.platform.bean.VideoInfo2;

public final class ReviewInfoObserver extends DataSetObserver {
    private final LiveRepo liveRepo;
    private final LiveRoomPlayerViewWrap playerView;

    public ReviewInfoObserver(LiveRoomPlayerViewWrap playerView) {
        liveRepo = LiveRepo.getOrCreateInstance();
        this.playerView = playerView;
    }

    @Override
    public void onChanged() {
        final int status = liveRepo.getDetails().getStatus();
        if (status != 4) {
            return;
        }
        playCurrentReview();
    }

    private void playCurrentReview() {
        final int index = liveRepo.getReviewIndex();
        ReviewInfo reviewInfo = null;
        try {
            reviewInfo = (ReviewInfo) liveRepo.getDetails().getReviewInfo().get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reviewInfo != null) {
            VideoInfo2 demoModelVideo = new VideoInfo2();
            demoModelVideo.description = reviewInfo.getVodUrl();
            playerView.playWithModel(demoModelVideo);
        }
    }
}
