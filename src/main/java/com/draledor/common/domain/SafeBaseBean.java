/*
 * Combines BaseBean's public response fields with the ParseFinishListener callback, which does
 * nothing at this level.
 */
package com.draledor.common.domain;

import app.page.ParseFinishListener;

/**
 * 解析完成后会回调onFinishParse的基础类。
 */
public class SafeBaseBean extends BaseBean implements ParseFinishListener{
	@Override
	public void onFinishParse() {
		//预留的解析完成方法，子类可覆盖
	}
}
