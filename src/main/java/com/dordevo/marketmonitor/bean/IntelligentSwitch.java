package com.dordevo.marketmonitor.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 智能提示开关
 */
public class IntelligentSwitch implements IBean {
    /**
     * 开关名字
     */
    public String name;
    /**
     * 该开关下的子开关列表
     */
    public List<Switch> list;
}
