/*
 * Serializable public-field bean; all four values, including calculationType's codes, are Strings,
 * so comparisons must use strings.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class StrategyBean implements IBean, Serializable {
    public String strategyId;   //策略id
    public String strategyName; //策略名字
    public String strategyType; //策略类型
    public String calculationType;  // 策略结算类型 0 收益率 ,1 积分占比
}
