/*
 * Holds a strategy payload: an outer object with data, tags and type, and a nested DataBean
 * carrying an image, corner mark, title, release date, an int redirect type with a string redirect
 * value, and a list of CmsContent.CmsStocksBean. Each getter returns the stored reference and each
 * setter overwrites it, with no checks or copying in between. No field has a default, so the
 * getters return null, or 0 for redirectType, until the matching setter runs.
 */
package com.dordevo.headlines.bean;

import com.dordevo.platformcomm.platform.bean.CmsContent;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class FeatureStrategyBean extends BaseBean {

    private DataBean data;

    private List<String> tags;
    private String type;

    /**
     * Returns null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * redirectType is an int here while redirectValue is a String; callers pair the two to decide
     * where an entry leads.
     */
    public static class DataBean implements IBean {

        private String bottomImg;
        private String cornerMark;
        private int redirectType;
        private String redirectValue;
        private String releasedDate;
        private String title;
        private List<CmsContent.CmsStocksBean> cmsStocks;

        public String getBottomImg() {
            return bottomImg;
        }

        /**
         * Returns the list set through setCmsStocks, or null if none was set.
         */
        public List<CmsContent.CmsStocksBean> getCmsStocks() {
            return cmsStocks;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        /**
         * Defaults to 0 until set.
         */
        public int getRedirectType() {
            return redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public String getReleasedDate() {
            return releasedDate;
        }

        public String getTitle() {
            return title;
        }

        public void setBottomImg(String bottomImg) {
            this.bottomImg = bottomImg;
        }

        public void setCmsStocks(List<CmsContent.CmsStocksBean> cmsStocks) {
            this.cmsStocks = cmsStocks;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public void setReleasedDate(String releasedDate) {
            this.releasedDate = releasedDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
