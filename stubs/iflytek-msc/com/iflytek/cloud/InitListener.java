/*
 * Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud, not served): told when a synthesizer is ready.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
