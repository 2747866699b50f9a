/*
 * Unchecked argument error for push client requests; PushClient.getClient throws it for a null
 * client type.
 */
package com.dordevo.push;

public class PushArgumentException extends IllegalArgumentException{
    public PushArgumentException() {
    }

    public PushArgumentException(String s) {
        super(s);
    }
}
