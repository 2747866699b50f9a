/*
 * Stand-in for the Tencent LiteAV player SDK (not served; it decodes and renders video): the live-stream player, named by the player callbacks only.
 */
package com.tencent.rtmp;

public class TXLivePlayer {
}
