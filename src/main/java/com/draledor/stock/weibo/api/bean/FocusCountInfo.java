/*
 * Single int count, 0 unless set.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

public class FocusCountInfo implements IBean {
    public int count;
}
