/*
 * Bundles one popup entry's title, resource id, tag and StockDetailDialog click listener into
 * public fields, all set once by the constructor.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.market.widget.StockDetailDialog;

public class PopClickBean implements IBean {

    public String tittle;
    public int resID;
    public int tag;
    public StockDetailDialog.ItemClickListener listener;


    public PopClickBean(String tittle, int resID, int tag, StockDetailDialog.ItemClickListener listener) {

        this.tittle = tittle;
        this.tag = tag;
        this.resID = resID;
        this.listener = listener;
    }


}
