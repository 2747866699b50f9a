/*
 * Wraps a nullable list of stock base info in an Android Binder.
 */
package com.dordevo.quotes.bean

import android.os.Binder
import com.draledor.stock.bean.quotation.StockBaseInfo

class DetailBinder(val list: ArrayList<StockBaseInfo>?) : Binder()
