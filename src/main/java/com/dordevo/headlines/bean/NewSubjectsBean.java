/*
 * Holds a list of entries, each pairing a combId with an int news value.
 */
package com.dordevo.headlines.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class NewSubjectsBean extends BaseBean {

    /**
     * Stays null until assigned.
     */
    public List<DataBean> data;

    public static class DataBean extends BaseBean {

        public String combId;
        public int news;
    }
}
