/*
 * Pairs one share channel with the listener to notify for it; both are set once in the constructor
 * and only read afterward, and neither is checked for null.
 */
package com.draledor.stock.ui.share.entity;

import share.ShareListener;

/**
 * 渠道-监听器 持有对象
 */

public class ChannelListenerPair {
    private ShareListener listener;

    private ShareChannel channel;

    public ChannelListenerPair(ShareChannel channel, ShareListener listener) {
        this.listener = listener;
        this.channel = channel;
    }

    public ShareListener getListener() {
        return listener;
    }

    public ShareChannel getChannel() {
        return channel;
    }
}
