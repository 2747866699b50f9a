/*
 * Carries a single url string as a bean value.
 */
package com.dordevo.feed.bean;

import com.draledor.common.domain.IBean;

public class H5HomeBean implements IBean {
    public String url;
}
