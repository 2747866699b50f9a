/*
 * Stand-in for PtrRefresh, which the app's copy of android-Ultra-Pull-To-Refresh adds to the library's
 * package (in.srain.cube.views.ptr) and the served ultra-ptr 1.0.11 lacks: a screen that a pull-to-refresh
 * reaches (containers call onPtrRefresh on each child that implements it).
 */
package in.srain.cube.views.ptr;

public interface PtrRefresh {
    void onPtrRefresh();
}
