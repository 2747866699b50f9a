/*
 * Stand-in for AndPermission's settings request (com.yanzhenjie.permission.g, in the minified names the
 * app calls): opens the app's system settings page; a_2 is called once the user comes back.
 * The app's own permission.PermissionRequest2 implements it.
 */
package com.yanzhenjie.permission;

public interface g {
    g a(a_2 comeBack);

    void start();

    interface a_2 {
        void a();
    }
}
