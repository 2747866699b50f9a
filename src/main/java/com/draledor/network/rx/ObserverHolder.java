/*
 * Keeps only a weak reference to the most recently registered observer in one static instance, so
 * registering never keeps an observer alive.
 */
package com.draledor.network.rx;

import io.reactivex.Observer;

import java.lang.ref.WeakReference;

public class ObserverHolder {

    private static ObserverHolder instance = new ObserverHolder();

    public static boolean isEnabled() {
        return true;
    }

    public static void register(Observer ro) {
        instance.observerRef = new WeakReference<>(ro);
    }

    private ObserverHolder() {

    }

    private WeakReference<Observer> observerRef;
}
