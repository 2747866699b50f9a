package com.dordevo.encrypt;

public final class R {
    private R() {
    }
}
