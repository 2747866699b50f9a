/*
 * Holds a circle id and its last time as two public strings.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class CircleLastRequestTime implements IBean, Serializable {
    public String circleId;
    public String circleLastTime;
}
