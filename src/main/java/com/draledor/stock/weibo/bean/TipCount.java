/*
 * IBean wrapping one public count, set by its constructor.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

public class TipCount implements IBean {
    public int count;

    public TipCount(int count) {
        this.count = count;
    }
}
