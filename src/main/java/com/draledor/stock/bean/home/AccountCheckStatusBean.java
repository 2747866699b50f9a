/*
 * Holds account state as three flags, a name, a title, a link and a list of reasons, all public
 * fields with no accessor logic.
 */
package com.draledor.stock.bean.home;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class AccountCheckStatusBean extends BaseBean {
    public boolean activated;
    public String name;
    public boolean opened;
    public List<String> reasons;
    public boolean rejected;
    public String title;
    public String url;
}
