/*
 * Callback that receives the sort key the user picked.
 */
package com.dordevo.stock.watchlist.new_.widget

interface OnItemCheckedListener {
        fun onItemChecked(key: String)
    }
