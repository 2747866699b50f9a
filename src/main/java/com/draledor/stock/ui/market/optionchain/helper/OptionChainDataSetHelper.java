/*
 * Static entry points that pass a DataSetOPCallback from dispatchDataSet on to notifyDataSet.
 */
package com.draledor.stock.ui.market.optionchain.helper;

public final class OptionChainDataSetHelper {

    public static void notifyDataSet(DataSetOPCallback op) {

    }

    public static void dispatchDataSet(DataSetOPCallback op) {

        notifyDataSet(op);
    }

}
