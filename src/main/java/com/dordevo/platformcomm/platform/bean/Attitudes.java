/*
 * A page of like records, with the total count and the cursor for the next page.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class Attitudes implements IBean {

    public List<Attitude> attitudes;
    public int totalNumber;
    public String nextCursor;

}
