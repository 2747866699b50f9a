package com.dordevo.core.utils;

public final class R {
    private R() {
    }
}
