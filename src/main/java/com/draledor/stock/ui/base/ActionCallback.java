/*
 * Declares two no-argument hooks, one for starting and one for finishing.
 */
package com.draledor.stock.ui.base;

public interface ActionCallback {

    void onStart2();

    void onFinish2();

}
