/*
 * Stand-in for AndPermission's rationale callback (com.yanzhenjie.permission, in the minified names the
 * app calls): told which permissions are about to be asked for, it goes on through the executor.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface e_2<T> {
    void a(Context context, T data, f_2 executor);
}
