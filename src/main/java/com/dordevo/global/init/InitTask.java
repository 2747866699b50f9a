/*
 * A startup task that can be run and carries an integer priority, plus a Priority annotation kept
 * only in source.
 */
package com.dordevo.global.init;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InitTask extends Runnable {

    @Retention(RetentionPolicy.SOURCE)
    @interface Priority {}

    int priority();
}
