/*
 * Wraps a list of study items, each with titles, images, a description, a release date and a
 * source URL.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class InvestmentStudyListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public String contentDescription;
        /**
         * A long here, while the other beans in this package keep content IDs as strings.
         */
        public long contentId;
        public String contentImg;
        public String originUrl;
        public String releasedDate;
        public String shortTitle;
        public String title;
        public String titleImg;
    }
}
