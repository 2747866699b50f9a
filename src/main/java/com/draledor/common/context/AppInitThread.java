/*
 * Thread subclass that runs a given task under the name AppInitializer.
 */
package com.draledor.common.context;

class AppInitThread extends Thread {
    AppInitThread(Runnable target) {
        super(target, "AppInitializer");
    }
}
