package com.draledor.common.tools;

/**
 * Marks the places that use locale APIs of Android N and later, after their SDK check.
 */
final class LocaleApiCheck {
    private LocaleApiCheck() {
    }

    static void noOp() {
    }
}
