package com.draledor.stock.ui.share.entity;

/**
 * 分享空占位符
 */
public class ShareEmptyPlaceholder {}
