// Stand-in for Huawei's task API (see Task.java).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
