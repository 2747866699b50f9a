/*
 * Wraps a list of KnowledgeBean items in the public data field.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 知识库数据
 */
public class KnowledgeData extends BaseBean {
	public List<KnowledgeBean> data;
}
