/*
 * Holds one recommendation entry's type, id, title, link and redirect target as public string
 * fields.
 */
package com.dordevo.news.bean;

import com.draledor.common.domain.BaseBean;

/***
 * 精简推荐数据
 */
public class SimpleRecommend extends BaseBean {
	public String recommendType;
	public String id;
	public String redirectType;
	public String redirectValue;
	public String title;
	public String url;
}
