/*
 * Pairs a long URL with its short form, tagged with an object id, an object type and a type.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;

public class WeiboUrlBean extends BaseBean {
	public String objectId;
	public String objectType;
	public String type;
	public String urlLong;
	public String urlShort;
}
