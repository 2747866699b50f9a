/*
 * Holds a list of search hints, each pairing display text with a redirect type and value, along
 * with a modify ID for the whole set. The list is kept in the order received; displayNo is carried
 * but not used for sorting here.
 */
package com.draledor.stock.bean.home;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class SearchHintRedirectBean implements IBean {
    private String modifyId;
    /**
     * Null until setRets runs, so callers must handle the absent case as well as an empty list.
     */
    private List<HintRedirect> rets;

    /**
     * Only this nested type implements Serializable, so single hints can be passed through
     * serialization while the outer wrapper cannot.
     */
    public static class HintRedirect implements IBean, Serializable {
        private String content;
        /**
         * An int defaulting to 0 when absent, so a missing order and an explicit first position
         * read the same.
         */
        private int displayNo;
        private int id;
        /**
         * Interpreting redirectValue depends on this integer, but no mapping of its values is kept
         * in this class.
         */
        private int redirectType;
        private String redirectValue;

        public String getContent() {
            return this.content;
        }

        public int getDisplayNo() {
            return this.displayNo;
        }

        public int getId() {
            return this.id;
        }

        public int getRedirectType() {
            return this.redirectType;
        }

        public String getRedirectValue() {
            return this.redirectValue;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDisplayNo(int displayNo) {
            this.displayNo = displayNo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }
    }

    public String getModifyId() {
        return this.modifyId;
    }

    public List<HintRedirect> getRets() {
        return this.rets;
    }

    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    public void setRets(List<HintRedirect> rets) {
        this.rets = rets;
    }
}
