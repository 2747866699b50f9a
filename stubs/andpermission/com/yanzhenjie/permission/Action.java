/*
 * Stand-in for AndPermission's Action (com.yanzhenjie.permission, under the served library's own name,
 * as the mainland restriction provider calls it): receives the permissions of an answered request.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
