package com.hs.kmp.trade.analysis;

public final class R {

    private R() {
    }
}
