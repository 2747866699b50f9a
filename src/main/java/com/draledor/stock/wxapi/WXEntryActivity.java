/*
 * Empty subclass that inherits all WeChat callback handling from HsWXEntryActivity.
 */
package com.draledor.stock.wxapi;

public final class WXEntryActivity extends HsWXEntryActivity {
}
