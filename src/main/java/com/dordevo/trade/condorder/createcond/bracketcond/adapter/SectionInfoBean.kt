/*
 * Wraps `CellShowInfoBean` rows for a sectioned list, giving one constructor for header entries
 * and one for data entries.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.adapter

import com.chad.library.adapter.base.entity.SectionEntity

class SectionInfoBean : SectionEntity<CellShowInfoBean> {
  constructor(isHeader: Boolean = true, header: String = "") : super(isHeader, header)
  constructor(cellShowInfoBean: CellShowInfoBean) : super(cellShowInfoBean)
}
