package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

/**
 * One quick entry of the community home (AppApi.queryQuickEntries); nothing reads its fields yet.
 */
public class QuickEntryBean implements IBean {
}
