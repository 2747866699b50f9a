package com.draledor.stock.weibo.circle.bean;

/**
 * Posted when a circle's posts are refreshed: id is the circle, isNewStatus whether its newest list
 * (rather than the hot list) is the one shown.
 */
public class RefreshCircleStatus {
    public String id;
    public boolean isNewStatus;
}
