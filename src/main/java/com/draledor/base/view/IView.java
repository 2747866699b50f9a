/*
 * Declares a view interface holding a source-retained timer start mode annotation.
 */
package com.draledor.base.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IView {

    @Retention(RetentionPolicy.SOURCE)
    @interface TimerStartMode {
    }

}
