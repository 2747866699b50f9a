/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): the player event codes by name, for logs.
 */
package com.tencent.liteav.demo.play;

public final class SuperPlayerConst {
    private SuperPlayerConst() {
    }

    public static String getEventDesc(int event) {
        switch (event) {
            case 2003: return "PLAY_EVT_RCV_FIRST_I_FRAME";
            case 2004: return "PLAY_EVT_PLAY_BEGIN";
            case 2005: return "PLAY_EVT_PLAY_PROGRESS";
            case 2006: return "PLAY_EVT_PLAY_END";
            case 2013: return "PLAY_EVT_VOD_PLAY_PREPARED";
            default: return event < 0 ? "PLAY_ERR " + event : "PLAY_EVT " + event;
        }
    }
}
