/*
 * Holds one page of notices plus a cursor string for fetching the next page. Notices come back in
 * the order supplied; nothing here sorts or filters them by time or type.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.IBean;

import java.util.List;

public class NoticeListBean implements IBean {
    /**
     * The cursor is passed through untouched; this class does not decide what value marks the last
     * page.
     */
    private String nextCursor;
    /**
     * Null until setNotices runs, so an absent page and an empty one differ.
     */
    private List<NoticeBean> notices;

    /**
     * Declared as a non-static inner class, so each NoticeBean is tied to an enclosing
     * NoticeListBean instance and can't be created without one. Its fields are plain values: the
     * time is a String, and dataType is an int defaulting to 0.
     */
    public class NoticeBean implements IBean {
        private String contentUrl;
        private int dataType;
        private String id;
        private String securityCode;
        private String stockName;
        private String time;
        private String title;

        public String getContentUrl() {
            return this.contentUrl;
        }

        public int getDataType() {
            return this.dataType;
        }

        public String getId() {
            return this.id;
        }

        public String getSecurityCode() {
            return this.securityCode;
        }

        public String getStockName() {
            return this.stockName;
        }

        public String getTime() {
            return this.time;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public List<NoticeBean> getNotices() {
        return this.notices;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
    }
}
