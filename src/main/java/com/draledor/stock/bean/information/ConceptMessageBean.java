/*
 * Wraps a list of concept items, each pairing a stock code, name and logo with a content ID,
 * title, image, release date and tag.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class ConceptMessageBean extends BaseBean {
    public List<DataBean> data;

    /**
     * The list's element type extends BaseBean; dataType is an int that defaults to 0 when absent.
     */
    public static class DataBean extends BaseBean {
        public String contentId;
        public int dataType;
        public boolean isComb;
        public String releasedDate;
        public String securityCode;
        public String showTag;
        public String stockLogo;
        public String stockName;
        public String title;
        public String titleImg;
    }
}
