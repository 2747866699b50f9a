/*
 * Stand-in for PtrRefresh of the pull-to-refresh library the app uses (package in.srain.cube.views.ptr;
 * the served ultra-ptr 1.0.11 has no such type), which no registry serves: a page that a pull-to-refresh
 * container asks to reload.
 */
package in.srain.cube.views.ptr;

public interface PtrRefresh {
    void onPtrRefresh();
}
