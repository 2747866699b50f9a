/*
 * Wraps a list of NewsSimpleInfo items in the public data field.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 新闻简要信息数据
 */
public class NewsSimpleInfoData extends BaseBean {
	public List<NewsSimpleInfo> data;

}
