/*
 * Holds typed entries whose value is a JSON string; each entry reports itself for statistics, and
 * only contentUnit entries yield a non-empty ID and type.
 */
package com.dordevo.watchlists.bean;

import com.draledor.common.domain.BaseBean;

import statistics.StatisticsReporter;

import java.util.List;

import common.json.JsonParser;

public class OptionalMessageBean extends BaseBean {

	public List<DataBean>	data;

	public static class DataBean extends BaseBean implements StatisticsReporter.StatisticsItem
	{
		public String type;
		public String value;

		@Override
		public String getStatisticsID() {
			// For contentUnit the value is parsed as an OptionalMessageItemBean and that item's ID
			// is used; a null parse result or any other type gives an empty string.
			if(type.equals("contentUnit")) {
				OptionalMessageItemBean item = JsonParser.parseObjectWithDefaults(value, OptionalMessageItemBean.class);
				if(item != null)
					return item.getStatisticsID();
			}
			return "";
		}

		@Override
		public String getStatisticsType() {
			// Matches the fixed type that OptionalMessageItemBean reports.
			if(type.equals("contentUnit"))
				return "1";
			return "";
		}
	}
}
