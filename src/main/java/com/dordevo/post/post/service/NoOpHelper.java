/*
 * Offers a static method whose body is empty, so calling it does nothing.
 */
package com.dordevo.post.post.service;

public final class NoOpHelper {
    public static void noOp() {

    }
}
