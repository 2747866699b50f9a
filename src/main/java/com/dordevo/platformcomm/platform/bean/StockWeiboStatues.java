/*
 * Adds a public isBind flag, false by default, to the fields inherited from WeiboStatues.
 */
package com.dordevo.platformcomm.platform.bean;

public class StockWeiboStatues extends WeiboStatues {
    public boolean isBind;
}
