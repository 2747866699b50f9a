/*
 * Returns the leg's local stock name, or an empty string when no record exists or the lookup
 * throws.
 */
package com.draledor.stock.ui.market.optionchain

import com.draledor.stock.db.StockDao
import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegRow

suspend fun localUnderlyingName(leg: OptionComboLegRow): String = runCatching {
  StockDao.findByCode(leg.securityCode)?.stockName.orEmpty()
}.getOrDefault("")
