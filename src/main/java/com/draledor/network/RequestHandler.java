/*
 * Global slot for one RequestHandler implementation: getInstance returns null until setInstance
 * stores one, and a later call replaces it.
 */
package com.draledor.network;

public abstract class RequestHandler {

    private static RequestHandler instance;

    public static RequestHandler getInstance() {
        return instance;
    }

    public static void setInstance(RequestHandler requestHandler) {
        instance = requestHandler;
    }

    public abstract boolean send(String url, String host, String method, String headers, Object requestTag);

}
