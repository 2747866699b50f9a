/*
 * Holds one static method whose empty body does nothing when called.
 */
package com.draledor.common.tools;

/**
 * 什么都不做的方法类
 */
public final class Stub {

    public static void noOp() {
    }
}
