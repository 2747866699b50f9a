/*
 * Kinds of content a share can carry; ShareParams2's builder adds one for each content setter
 * called.
 */
package com.draledor.stock.ui.share.entity;

public enum ShareContentType {
    SHARE_TEXT,
    SHARE_IMAGE,
    SHARE_WEBPAGE,
    SHARE_MUSIC,
    SHARE_VIDEO,
    SHARE_APPS,
    SHARE_FILE,
    SHARE_EMOJI,
    SHARE_ZHIFUBAO
}
