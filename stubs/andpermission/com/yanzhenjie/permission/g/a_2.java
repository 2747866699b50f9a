/*
 * Stand-in for AndPermission's settings-return callback (com.yanzhenjie.permission.g, in the minified
 * names the app calls): called once the app's system settings page is opened (the stand-in sees no return).
 */
package com.yanzhenjie.permission.g;

public interface a_2 {
    void a();
}
