/*
 * Holds one tag as a code and display name, both public strings.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

public class LiveTagData extends BaseBean {
    public String code;
    public String tagName;
}
