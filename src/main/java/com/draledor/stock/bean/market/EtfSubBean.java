/*
 * Defines the ETF sub-filter bean as a BaseFilterBean whose options are the nested SubListBean,
 * each a subTypeCode with a display name. Options compare and hash by code alone. Two entries with
 * the same code but different names therefore count as one in sets, maps or list lookups.
 */
package com.draledor.stock.bean.market;

import com.draledor.stock.ui.dialog.filter.BaseFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;

import j$.util.Objects;

/**
 * ETF 其他的筛选子类
 *
 */
public class EtfSubBean extends BaseFilterBean<EtfSubBean.SubListBean> {


    public static class SubListBean implements ISubFilterBean {
        private String subTypeCode;
        private String subTypeName;
        public SubListBean() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // SubListBean.
            if (o == null || getClass() != o.getClass()) return false;
            SubListBean bean = (SubListBean) o;
            return Objects.equals(subTypeCode, bean.subTypeCode);
        }

        @Override
        public String getSubTypeCode() {
            return subTypeCode;
        }

        @Override
        public String getSubTypeName() {
            return subTypeName;
        }

        @Override
        public int hashCode() {
            return Objects.hash(subTypeCode);
        }

        public void setSubTypeCode(String subTypeCode) {
            this.subTypeCode = subTypeCode;
        }

        @Override
        public void setSubTypeName(String subTypeName) {
            this.subTypeName = subTypeName;
        }
    }
}
