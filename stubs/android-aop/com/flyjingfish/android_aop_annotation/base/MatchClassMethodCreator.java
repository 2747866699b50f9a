/* Stand-in for AndroidAOP's MatchClassMethodCreator: makes the advice of an @AopClass. */
package com.flyjingfish.android_aop_annotation.base;

public interface MatchClassMethodCreator {
    MatchClassMethod newInstance();
}
