/*
 * Groups recommended stocks into a Hong Kong list and a US list, each entry keeping its type,
 * limit, order, code and name as strings.
 */
package com.dordevo.stock.watchlist.bean;

import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

import java.util.List;

public class RecommendList extends BaseBean {
    public List<RecommendStock> stockListHK;
    public List<RecommendStock> stockListUS;

    public static class RecommendStock extends BaseBean {
        public String dataType;
        public String highAndLowLimit;
        public String orderNum;//排序序号
        public String stockCode;
        public String stockName;

        /**
         * Two entries are equal when data type and stock code match, even if name, order number or
         * limit differ, so contains and remove treat such entries as one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RecommendStock stock = (RecommendStock) o;
            return Objects.equals(dataType, stock.dataType) && Objects.equals(stockCode, stock.stockCode);
        }

        /**
         * Hashes the same two fields that equals compares, so equal entries get equal hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(dataType, stockCode);
        }
    }
}
