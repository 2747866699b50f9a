/*
 * Holds a named list of videos and tracks which one is current.
 */
package app.player;

import com.dordevo.player.model.VideoInfo;

import java.util.ArrayList;

public class VideoPlaylist {
    private ArrayList<VideoInfo> videoList;
    private VideoInfo currentVideo;
    private String name;

    public VideoInfo getCurrentVideo() {
        return currentVideo;
    }

    public String getName() {
        return name;
    }

    public ArrayList<VideoInfo> getVideoList() {
        return videoList;
    }

    /**
     * Indices outside 0 to size-1 are ignored and leave the current video unchanged; for a
     * three-item list, index 3 does nothing.
     */
    public void selectVideo(int index) {
        if (index >= 0 && index < videoList.size()) {
            setCurrentVideo(videoList.get(index));
        }
    }

    public void setCurrentVideo(VideoInfo currentVideo) {
        this.currentVideo = currentVideo;
    }
}
