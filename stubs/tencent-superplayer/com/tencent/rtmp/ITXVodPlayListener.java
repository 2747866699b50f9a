/*
 * Stand-in for the Tencent LiteAV player SDK (not served; it decodes and renders video): the on-demand player's event listener.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
