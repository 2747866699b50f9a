/*
 * A bean that hands its stored body query string back as the page parameter required by
 * PageParamProvider.
 */
package com.draledor.common.domain;

import app.page.PageParamProvider;

public class PageBean implements IBean,PageParamProvider {
	/**
	 * 在这里存放body的入参
	 */
	public String queryParamStr;

	@Override
	public String getPageParam() {
		return queryParamStr;
	}
}
