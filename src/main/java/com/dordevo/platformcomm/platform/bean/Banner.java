/*
 * Banner list response: a type string plus the entries that BannerAdapter shows one per page.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class Banner extends BaseBean {

    public String type;
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public String redirectType;
        public String redirectValue;
        public String titleImg;
        /**
         * A value of 1 or 2 shows the title over the image in BannerAdapter; other values hide it.
         */
        public int imgType;
        public String title;
        public int type;
    }
}
