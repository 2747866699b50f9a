/*
 * Repost, comment and like counts for the item with this id.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;

public class WeiboCountInfo extends BaseBean {
	public String id;
	public int reposts;
	public int comments;
	public int attitudes;
}
