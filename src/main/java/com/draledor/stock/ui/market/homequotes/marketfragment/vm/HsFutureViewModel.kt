/*
 * Loads futures market info and republishes it as a list of titled groups. The response holds
 * seven category lists, and each one that is non-null and non-empty becomes a DataBeanTransferItem
 * titled from a string resource, in a fixed order. The whole list is wrapped in a
 * FutureDataBeanTransfer and set on hsFutureDataBean. A failed request sets null instead.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.market.ApiLocator
import callback.ResultObserver
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils

class HsFutureViewModel : ViewModel() {
    /**
     * Null means the last request failed, while an empty group list means it succeeded with no
     * data in any category.
     */
    val hsFutureDataBean = MutableLiveData<FutureDataBeanTransfer?>()

    /**
     * The defaults ask for the hkFutures market sorted by volume in descending order, and all
     * three strings go to the API unchanged.
     */
    fun loadFutureDataBeanData(
        marketType: String = "hkFutures",
        orderBy: String = "volume",
        order: String = "desc"
    ) {
        ApiLocator.getIpoApi().queryFuturesMarketInfo(marketType, orderBy, order).execute(object : ResultObserver<WrapItem?>() {
            public override fun onResult(data: WrapItem) {
                // Groups appear in the order index, stock, forex, metal, energy, treasury bond,
                // farm product, and empty ones are skipped, so positions shift. For example, if
                // only stockList and energyList have items, the result is [stocks, energy] at
                // indexes 0 and 1.
                val dataTransferList = ArrayList<DataBeanTransferItem>()
                if (!data.indexList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(
                            ResourceUtils.getStringById(R.string.qt_future_equity_index),
                            data.indexList
                        )
                    )
                }
                if (!data.stockList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(ResourceUtils.getStringById(R.string.qt_future_stocks), data.stockList)
                    )
                }
                if (!data.forexList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(
                            ResourceUtils.getStringById(R.string.qt_future_foreign_Exchange),
                            data.forexList
                        )
                    )
                }
                if (!data.exMetalList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(ResourceUtils.getStringById(R.string.qt_future_metals), data.exMetalList)
                    )
                }
                if (!data.energyList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(ResourceUtils.getStringById(R.string.qt_future_energy), data.energyList)
                    )
                }
                if (!data.treasuryBondList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(
                            ResourceUtils.getStringById(R.string.qt_future_interest_rates),
                            data.treasuryBondList
                        )
                    )
                }
                if (!data.farmProductList.isNullOrEmpty()) {
                    dataTransferList.add(
                        DataBeanTransferItem(
                            ResourceUtils.getStringById(R.string.qt_future_agricultural),
                            data.farmProductList
                        )
                    )
                }
                val futureDataBeanTransfer = FutureDataBeanTransfer(dataTransferList)
                hsFutureDataBean.setValue(futureDataBeanTransfer)
            }

            public override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // Setting null instead of keeping the old value lets observers tell a failure
                // apart from an empty result.
                hsFutureDataBean.setValue(null)
            }
        })
    }
}
