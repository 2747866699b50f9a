/*
 * Names the two modes, LIVE and REPLAY.
 */
package com.dordevo.live.repo;

public enum LiveMode {
    LIVE, REPLAY
}
