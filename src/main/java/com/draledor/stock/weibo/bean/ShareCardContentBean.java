/*
 * Holds title, desc and img strings for a share card, all public.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class ShareCardContentBean implements IBean, Serializable {
    public String title;
    public String desc;
    public String img;
}
