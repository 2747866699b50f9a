/*
 * Lists fund products, each identified by public id and name fields, and lets two products be
 * compared by those values.
 */
package com.dordevo.trade.fund.account.bean;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;

import j$.util.Objects;

import java.util.ArrayList;

public class FundProductListBean implements IBean {

    public ArrayList<FundProductBean> hisProductList;

    public static class FundProductBean implements IBean {
        /** 基金代码 */
        public String id;
        /** 基金名称 */
        public String name;

        /**
         * Equal only to another FundProductBean whose id and name both match; Objects.equals
         * treats two null fields as equal, and a null or different-typed argument gives false.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof FundProductBean) {
                FundProductBean productBean = (FundProductBean) obj;
                return Objects.equals(productBean.id, this.id) && Objects.equals(productBean.name, this.name);
            }
            return false;
        }
    }
}
