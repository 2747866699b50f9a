/*
 * Extra share-menu entries; CustomShareMenu uses their ordinals as SparseArray keys, so reordering
 * them changes those keys.
 */
package com.draledor.stock.ui.share.entity;

public enum ShareMenuType {
    CREATE_LONG_BITMAP,  // 长图
    LINK_COPY,  // 复制链接
    FAVORITE, // 收藏
    DELETE,
    REPORT,
    MORE,
    PULL_BLACK,
    BROWSER,
    SAVE_IMAGE,
    CUSTOM
}
