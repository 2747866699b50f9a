/*
 * Share destinations; ShareParams2 and ChannelListenerPair each carry one of them.
 */
package com.draledor.stock.ui.share.entity;

public enum  ShareChannel {
    QQ,
    SINA,
    DORDEVO,
    FACEBOOK,
    TWITTER,
    WHATSAPP,
    WEIXIN,
    WEIXIN_CIRCLE,
    @Deprecated
    MORE;
}
