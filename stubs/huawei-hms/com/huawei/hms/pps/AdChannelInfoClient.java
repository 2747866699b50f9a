// Stand-in for Huawei's PPS ad channel client (ad attribution through HMS Core, not rebuilt): with no HMS
// Core there is no channel information, so it answers null.
package com.huawei.hms.pps;

import android.content.Context;

public class AdChannelInfoClient {
    public static Info getAdChannelInfo(Context context, boolean debug) {
        return null;
    }

    public static class Info {
        private String channelInfo;
        private long installTimestamp;

        public String getChannelInfo() {
            return channelInfo;
        }

        public long getInstallTimestamp() {
            return installTimestamp;
        }
    }
}
