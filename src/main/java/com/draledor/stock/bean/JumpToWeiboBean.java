/*
 * Holds a redirect type and value as two public strings.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class JumpToWeiboBean implements IBean {

    public String redirectType;
    public String redirectValue;

}
