package com.dordevo.common.utils;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The implementations of a service interface that the class path registers
 * (META-INF/services), in the loader's order.
 */
public final class ServiceLoaderUtils {
    private ServiceLoaderUtils() {
    }

    public static <T> Iterator<T> loadServices(Class<T> service) {
        return ServiceLoader.load(service).iterator();
    }
}
