/*
 * Pairs a title string with a list of broker items, both held in public mutable fields.
 */
package com.draledor.stock.ui.market.detail;

import broker.BrokerItem;

import java.util.List;

public class BrokerGroup {

	public String title;
	public List<BrokerItem> brokers;

	public BrokerGroup(String title, List<BrokerItem> brokers) {
		this.title = title;
		this.brokers = brokers;
	}

}
