// Stand-in for the Tencent Cloud UGC video upload module (TXUGCPublish), which no registry here serves.
// No cloud video service can be reached here: every publish ends in a failed result (see TXUGCPublish).
package com.tencent.liteav.demo.play.videoupload;

public class TXUGCPublishTypeDef {
    /** retCode of a publish whose video file can't be read. */
    public static final int PUBLISH_RESULT_FILE_NOT_EXIST = 1003;
    /** retCode of a publish that could not reach the upload service. */
    public static final int PUBLISH_RESULT_UPLOAD_FAILED = 1006;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
