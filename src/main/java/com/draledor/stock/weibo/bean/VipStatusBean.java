/*
 * Public-field bean for VIP display: an icon reference and a list of Status entries, both null
 * until assigned.
 */
package com.draledor.stock.weibo.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;

import java.util.List;

public class VipStatusBean extends BaseBean {

    /**
     * VIP的图标,这个图标的位置为动态列表用户名的右侧,如若, icon为空时不需要显示
     */
    public String icon;
    /**
     * VIP认证的信息
     */
    public List<Status> status;
}
