/*
 * Wraps a nullable list of DataBeanTransferItem modules as one bean.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class FutureDataBeanTransfer(val modules: List<DataBeanTransferItem>?) : IBean
