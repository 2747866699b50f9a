// Stand-in for the Tencent Cloud UGC video upload module (TXUGCPublish), which no registry here serves.
// No cloud video service can be reached here: a readable video is reported as not uploaded
// (PUBLISH_RESULT_UPLOAD_FAILED), a missing one as PUBLISH_RESULT_FILE_NOT_EXIST; no id or URL is given.
package com.tencent.liteav.demo.play.videoupload;

import android.content.Context;

import java.io.File;

public class TXUGCPublish {
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the publish was started (its result goes to the listener), else the error code. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null || param.videoPath == null || !new File(param.videoPath).canRead()) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_EXIST;
        }
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED;
        result.descMsg = "no video upload service";
        if (listener != null) {
            listener.onPublishComplete(result);
        }
        return 0;
    }
}
