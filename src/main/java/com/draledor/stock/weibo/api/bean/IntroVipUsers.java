/*
 * Extends the paged user list with showType: "1" means show, "2" means show with the more option,
 * and null or any other value means neither.
 */
package com.draledor.stock.weibo.api.bean;

import android.text.TextUtils;

public class IntroVipUsers extends WeiboUsers {
	public String showType;

	public boolean isShow() {
		return TextUtils.equals("1", showType) || TextUtils.equals("2", showType);
	}

	public boolean isShowMore() {
		return TextUtils.equals("2", showType);
	}
}
