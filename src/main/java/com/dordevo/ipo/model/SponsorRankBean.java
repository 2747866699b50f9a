/*
 * Wraps a bare String array of rank data in a BaseBean. The array is null when absent.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.BaseBean;

public class SponsorRankBean extends BaseBean {
    public String[] data;
}
