/*
 * Holds one knowledge-base item: its id, name and redirect URL.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.IBean;

public class KnowledgeBean implements IBean {
	public String id;
	public String name;
	public String redirectUrl;
}
