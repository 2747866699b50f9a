/*
 * Holds the two columns of one portfolio group answer, each with a title and a redirect type and
 * value. The left column also has a list of items, each with its own id, title and redirect pair.
 * The right column has a summary text in place of a list. Every field is private, with plain
 * getters and setters, and nothing here fills in defaults, so a column, list or string that was
 * never set stays null and readers must check for it.
 */
package com.draledor.stock.weibo.circle.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * Answer bean of the asset-management portfolio groups (/cms/etf/getContentCombGroup); its fields join with the ETF pages that read them.
 */
public class ContentCombGroupBean implements IBean {
    /**
     * Null until set. getLeft returns this same object, so changes made through it change this
     * bean.
     */
    private LeftBean left;
    private RightBean right;

    public LeftBean getLeft() {
        return left;
    }

    public void setLeft(LeftBean left) {
        this.left = left;
    }

    public RightBean getRight() {
        return right;
    }

    public void setRight(RightBean right) {
        this.right = right;
    }

    /** The news column: its title and items. */
    public static class LeftBean {
        private String combTitle;

        public String getCombTitle() {
            return combTitle;
        }

        public void setCombTitle(String combTitle) {
            this.combTitle = combTitle;
        }

        /**
         * Held as plain text beside redirectValue. This class neither checks nor parses either
         * one.
         */
        private String redirectType;

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        private String redirectValue;

        public String getRedirectValue() {
            return redirectValue;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        /**
         * The setter keeps the list it is given, not a copy, so later changes to that list show
         * through getContentList. The list may be null or empty.
         */
        private List<ContentListBean> contentList;

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
        }

        /** One news item. */
        public static class ContentListBean {
            /**
             * The id is kept as a String, and nothing here reads it as a number.
             */
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            private String redirectType;

            public String getRedirectType() {
                return redirectType;
            }

            public void setRedirectType(String redirectType) {
                this.redirectType = redirectType;
            }

            private String redirectValue;

            public String getRedirectValue() {
                return redirectValue;
            }

            public void setRedirectValue(String redirectValue) {
                this.redirectValue = redirectValue;
            }
        }
    }

    /** The lesson column. */
    public static class RightBean {
        /**
         * Has the same title and redirect fields as LeftBean but is a separate class, so a change
         * to one does not reach the other.
         */
        private String combTitle;

        public String getCombTitle() {
            return combTitle;
        }

        public void setCombTitle(String combTitle) {
            this.combTitle = combTitle;
        }

        private String redirectType;

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        private String redirectValue;

        public String getRedirectValue() {
            return redirectValue;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        /**
         * Only this column has a summary. The left column has its item list in its place.
         */
        private String combSummary;

        public String getCombSummary() {
            return combSummary;
        }

        public void setCombSummary(String combSummary) {
            this.combSummary = combSummary;
        }
    }
}
