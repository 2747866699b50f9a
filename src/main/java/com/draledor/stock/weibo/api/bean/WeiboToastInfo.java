/*
 * Carries one general-purpose count, which reads 0 when not set.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class WeiboToastInfo implements Serializable, IBean {
	public int count; // 通用数量字段。

}
