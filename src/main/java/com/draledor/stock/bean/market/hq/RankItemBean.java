/*
 * Holds one entry of a ranked list: its rank and level, a count, and name, unit and code strings,
 * with plain getters and setters and no checks. Unlike the neighbouring beans it does not
 * implement IBean, and its int fields read as zero when never set.
 */
package com.draledor.stock.bean.market.hq;

public class RankItemBean {
    private int rank;
    private int level;
    private int count;
    private String name;
    private String unit;
    private String code;

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getUnit() {
        return unit;
    }

    public int getCount() {
        return count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
