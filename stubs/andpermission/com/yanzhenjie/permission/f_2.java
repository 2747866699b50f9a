/*
 * Stand-in for AndPermission's request executor (com.yanzhenjie.permission, in the minified names the
 * app calls): execute() goes on with the permission request a rationale paused.
 */
package com.yanzhenjie.permission;

public interface f_2 {
    void execute();
}
