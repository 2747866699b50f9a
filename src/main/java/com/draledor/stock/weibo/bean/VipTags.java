package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * tags stays null until assigned; the type codes 1 through 6 are those listed below.
 */
public class VipTags implements IBean {

    /**
     * Vip类型 1(投顾), 2(股神), 3(私募), 4(V号), 5(社会大V), 6(其他)
     */
    public List<VipTag> tags;

}
