/*
 * A RecyclerView holder that carries a data item of type C and an ItemExtra alongside its item
 * view.
 */
package com.draledor.stock.ui.market.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder<C> extends RecyclerView.ViewHolder {

    C data;
    ItemExtra extra;


    public GenericViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
