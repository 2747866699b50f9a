package com.dordevo.core.model;

public final class R {
    private R() {
    }
}
