/*
 * Source-retained annotation whose int constants name how a load was started, with 0 meaning
 * unset.
 */
package com.draledor.network.rx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoadType {

    /**
     * 默认值/未初始化值
     */
    int LOAD_TYPE_NULL = 0;
    /**
     * 默认加载类型
     */
    int LOAD_TYPE_DEFAULT = 1;
    /**
     * 刷新类型（下拉刷新）
     */
    int LOAD_TYPE_REFRESH = 2;
    /**
     * 更多类型（上拉加载更多）
     */
    int LOAD_TYPE_MORE = 3;
}
