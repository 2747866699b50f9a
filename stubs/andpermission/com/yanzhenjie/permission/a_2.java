/*
 * Stand-in for AndPermission's action callback (com.yanzhenjie.permission, in the minified names the app
 * calls; the served 2.0.2 names its members otherwise): receives the result of a request.
 */
package com.yanzhenjie.permission;

public interface a_2<T> {
    void a(T data);
}
