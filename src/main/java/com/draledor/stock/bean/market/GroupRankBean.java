/*
 * Public string fields rank and price; no ordering logic lives here.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class GroupRankBean implements IBean {
    public String rank;
    public String price;
}
