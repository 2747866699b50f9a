/*
 * Source-retained annotation whose int constants name loading states. Each positive range lines up
 * with one LoadType kind. Because retention is SOURCE, nothing can read the annotation at run
 * time; only the constant values are compiled in.
 */
package com.draledor.network.rx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加载状态码
 * 负值：无类型加载；1-4：默认加载；5-7：下拉刷新；8-12：上拉加载更多
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoadStatusCode {

    int LOAD_STATUS_NULL_ING = -1;
    int LOAD_STATUS_NULL_SUCCESS = -2;
    int LOAD_STATUS_NULL_FAIL = -3;
    int LOAD_STATUS_DEFAULT_LOADING = 1;
    int LOAD_STATUS_DEFAULT_SUCCESS = 2;
    int LOAD_STATUS_DEFAULT_FAIL = 3;
    int LOAD_STATUS_DEFAULT_NO_DATA = 4;
    int LOAD_STATUS_REFRESH_ING = 5;
    int LOAD_STATUS_REFRESH_SUCCESS = 6;
    int LOAD_STATUS_REFRESH_FAIL = 7;
    int LOAD_STATUS_MORE_ING = 8;
    int LOAD_STATUS_MORE_SUCCESS = 9;
    int LOAD_STATUS_MORE_FAIL = 10;
    int LOAD_STATUS_NO_MORE_DATA = 11;
    int LOAD_STATUS_HAS_MORE_DATA = 12;
}
