/*
 * Holds one opportunity card: its type, title, id and redirect target, plus the stocks it lists as
 * Stockcode entries.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class ChanceinfoBean extends BaseBean {
	public String cardType;
	public String redirectType;
	public String title;
	public String redirectValue;
	public int id;
	public String redirectUrl;
	public List<Stockcode> stockCodes;
	
	public List<Stockcode> getStockCodes() {
		return stockCodes;
	}
	public void setStockCodes(List<Stockcode> stockCodes) {
		this.stockCodes = stockCodes;
	}

	/**
	 * Stockcode is a non-static inner class, so creating one needs an enclosing ChanceinfoBean
	 * instance, as in outer.new Stockcode().
	 */
	public class Stockcode extends BaseBean {
		public int dataType;
		public String stockCode;
		public String name;
		public String price;
		public String highAndLowLimited;
	}
}
