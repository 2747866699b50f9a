/*
 * Holds one ranking entry: its ranking type, divider flag, stock code and name, ranking list and
 * query type. Equality and hashing use only rankingType, stockCode and stockName, so two keys that
 * differ only in showDivider, rankings or queryType count as the same key in sets and maps.
 */
package com.dordevo.positionchange;

import j$.util.Objects;

import java.util.List;

public class TopConcentrationKey {
    // 类型
    public int rankingType;
    public boolean showDivider;
    // 股票信息
    public String stockCode;
    public String stockName;
    public List<Integer> rankings;
    public int queryType;

    public TopConcentrationKey(int type, boolean showDivider, String code, String name,List<Integer> rankings,int queryType) {
        this.rankingType = type;
        this.showDivider = showDivider;
        this.stockCode = code;
        this.stockName = name;
        this.rankings = rankings;
        this.queryType = queryType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TopConcentrationKey)) {
            return false;
        }

        TopConcentrationKey key = (TopConcentrationKey) o;

        // rankingType、stockCode 和 stockName 相同被认为是相同的对象
        return this.rankingType == key.rankingType &&
                Objects.equals(this.stockCode,key.stockCode)&&
                Objects.equals(this.stockName,key.stockName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so equal keys always share a hash;
        // a null code or name is accepted here as in equals.
        return Objects.hash(rankingType, stockCode, stockName);
    }
}
