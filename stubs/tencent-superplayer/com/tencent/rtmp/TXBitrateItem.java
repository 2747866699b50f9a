/*
 * Stand-in for the Tencent LiteAV player SDK (not served; it decodes and renders video): one bitrate of a multi-bitrate stream, ordered by bitrate.
 */
package com.tencent.rtmp;

public class TXBitrateItem implements Comparable<TXBitrateItem> {
    public int index;
    public int width;
    public int height;
    public int bitrate;

    @Override
    public int compareTo(TXBitrateItem other) {
        return Integer.compare(bitrate, other.bitrate);
    }
}
