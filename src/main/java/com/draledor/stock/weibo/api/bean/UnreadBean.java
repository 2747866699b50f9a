/*
 * A single flag telling whether unread items exist; it defaults to false.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

public class UnreadBean implements IBean {
    public boolean unread;
}
