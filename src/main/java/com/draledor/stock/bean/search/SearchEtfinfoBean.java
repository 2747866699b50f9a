/*
 * Holds ETF relations for one security: holdingValues and belongValues, both lists of EtfInfoBean
 * entries.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.TextFormatUtils;

import java.util.List;

public class SearchEtfinfoBean extends BaseBean {
	public String securityCode;
	public List<EtfInfoBean> holdingValues;
	public List<EtfInfoBean> belongValues;
	
	public class EtfInfoBean extends BaseBean {
		public String securityCode;
		public String name;
		public String delay;
		public String portfolioPer;
		public String highAndLowLimited;
		public int dataType;
		
		/**
		 * Strips one trailing percent sign per call and writes the result back to the field, e.g.
		 * "3.25%" becomes "3.25", so later direct field reads also see it. Values for which
		 * isNonBlank is false come back unchanged.
		 */
		public String getHighAndLowLimited() {
			if (TextFormatUtils.isNonBlank(this.highAndLowLimited)
					&& this.highAndLowLimited.endsWith("%")) {
				this.highAndLowLimited = this.highAndLowLimited.substring(0,
						this.highAndLowLimited.length() - 1);
			}
			return highAndLowLimited;
		}
	}
	
	
}
