// Stand-in for Huawei's task API (com.huawei.hmf.tasks), as far as HmsInstanceId's stand-in hands it out:
// nothing completes or fails the task, so no listener is called.
package com.huawei.hmf.tasks;

public class Task<T> {
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
