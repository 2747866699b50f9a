package com.draledor.bugly;

public final class R {

    private R() {
    }
}
