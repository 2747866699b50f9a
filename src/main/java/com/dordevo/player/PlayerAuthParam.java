/*
 * Plain public-field holder for playback auth values: app id, file id, timeout, an int named exper
 * and a user signature.
 */
package com.dordevo.player;

public class PlayerAuthParam {
    /**
     * 腾讯云appId
     */
    public String appId;
    /**
     * 视频id
     */
    public String fileId;
    public String timeout;
    public int exper;
    public String userSig;
    @Override
    public String toString() {
        // Prints every field, quoting all but exper; userSig appears under the label us.
        return "TXPlayerAuthParam{" +
                "appId=" + "'" + appId + "'" +
                ", fileId=" + "'" + fileId + "'" +
                ", timeout=" + "'" + timeout + "'" +
                ", exper=" + exper +
                ", us=" + "'" + userSig + "'" +
                "}";
    }
}
