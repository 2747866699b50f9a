package com.draledor.stock.bean;

/** Market data types that the trade checks compare a stock's dataType with. */
public final class DataTypeType {
    public static final int US = 20000;

    private DataTypeType() {
    }
}
