/*
 * Holds one sub-switch of an intelligent-alert setting: its code, name and status.
 */
package com.dordevo.marketmonitor.bean;

import com.draledor.common.domain.IBean;

/**
 * 智能提示子开关
 */
public class Switch implements IBean {
    public String code;
    /**
     * 开关名称
     */
    public String name;
    /**
     * 开关状态
     */
    public int status;
}
