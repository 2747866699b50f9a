/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): names a stream bitrate by its height.
 */
package com.tencent.liteav.demo.play.utils;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.rtmp.TXBitrateItem;

public final class TCVideoQualityUtil {
    private TCVideoQualityUtil() {
    }

    public static TCVideoQuality convertToVideoQuality(TXBitrateItem item, int index) {
        TCVideoQuality quality = new TCVideoQuality();
        quality.index = item.index;
        quality.bitrate = item.bitrate;
        int side = Math.min(item.width, item.height);
        quality.name = side >= 1080 ? "FHD" : side >= 720 ? "HD" : side >= 480 ? "SD" : "LD";
        quality.title = quality.name;
        return quality;
    }
}
