/*
 * Plain data holder implementing IBean; other code sets and reads its public fields directly, and
 * it has no logic of its own.
 */
package com.draledor.stock.net.bean;

import com.draledor.common.domain.IBean;

public class SimpleFinanceCalBean implements IBean {
    public String id;
    public int type;
    public String description;
    public String time;
    public String date;
    public String redirectType;
    public String redirectValue;
    public int beginLength;
    public int endLength;
}
